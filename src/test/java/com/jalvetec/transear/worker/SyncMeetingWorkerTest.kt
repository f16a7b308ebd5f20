/*
 * Signs in, waits for the start-up sync, then builds meeting record "m1" through
 * MeetingRecordManager and pushes it with SyncMeetingWorker until Room marks it IN_CLOUD. It asks
 * the cloud API for a mind map of the pushed record and deletes the local copy. It then runs a
 * full sync, collecting ServiceEventBus events until the meeting-record SyncEvent with IN_CLOUD
 * arrives. The pulled row, found by cloudId, must match the pushed one, hold the cloud's mind-map
 * URL and show it on the details screen's mind-map tab.
 */
package com.jalvetec.transear.worker

import android.content.Intent
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.realUrl
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.createAuthedApi
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.meeting.MeetingRecordDetailsActivity
import com.jalvetec.transear.api.TranslateAPI
import com.jalvetec.transear.api.bean.CreateMindRequest
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.cfg.CreativeType
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.closeOpened
import com.jalvetec.transear.cloudWav
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.MeetingItem
import com.jalvetec.transear.event.SyncEvent
import com.jalvetec.transear.fragment.mind.RecordMindFragment
import com.jalvetec.transear.manger.CreativeContentManager
import com.jalvetec.transear.manger.MeetingRecordManager
import com.jalvetec.transear.open
import com.jalvetec.transear.signInAndStartMain
import com.jalvetec.transear.waitFor
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import standin.StandInsRule

/** Meeting records: a record with a mind map made in the cloud, pulled back into Room and shown. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: its screens and syncs leave nothing to the other tests
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.syncmeeting"])
class SyncMeetingWorkerTest {
    @get:Rule val standIns = StandInsRule()

    /**
     * Runs after the test whether it passed or failed, so no opened screen or signed-in user is
     * left behind.
     */
    @After
    fun end() { closeOpened(); UserInfoManager.clear() }

    @Test
    fun pullsMeetingRecordsWithTheirMindMaps() {
        val app = RuntimeEnvironment.getApplication()
        signInAndStartMain("13900000401")
        // The sign-in starts a sync of its own, and the record is built and enqueued only after
        // that sync reports done.
        waitFor(60, "the sync at start") { SyncMeetingWorker.isSyncOnce() }
        val dao = RoomDB.get(app).meetingRecordDao()
        val manager = MeetingRecordManager.newInstance()
        runBlocking {
            // A title, a cloud audio URL and one transcript line are set so the pull can be
            // checked field by field against them.
            manager.load("m1", false).apply {
                title = "Standup"
                data.audioUrl = cloudWav(2)
                data.content = mutableListOf(MeetingItem("0", "Hello team", "Hello team", "en-US", 0, 900, 0, 0, "Speaker 1", null))
            }
            manager.save("m1")
        }
        SyncMeetingWorker.enqueue(app, "m1")
        // Polls Room directly. The record counts as pushed once its syncStatus is IN_CLOUD, and
        // the lines below rely on its cloudId by then.
        waitFor(90, "push") { runBlocking { dao.getRecordById("m1") }?.syncStatus == SyncStatus.IN_CLOUD }
        val pushed = runBlocking { dao.getRecordById("m1") }!!
        // The mind map is made in the cloud from the record's cloudId, so only a copy pulled from
        // the cloud can carry it.
        val mindUrl = runBlocking { createAuthedApi<TranslateAPI>().recordToMind(CreateMindRequest("common", null, pushed.cloudId!!, "Standup", API_APP_NAME)) }.data!!.url

        // With the local record gone, the pull must recreate it. That is why it is looked up by
        // cloudId and not by "m1".
        runBlocking { manager.delete("m1") }
        val events = Collections.synchronizedList(mutableListOf<ServiceEvent>())
        // Collection starts before syncAllSafely so the completion event cannot be missed. The
        // list is synchronized because the IO thread appends while waitFor reads it.
        val collector = CoroutineScope(Dispatchers.IO).launch { ServiceEventBus.events.collect { events += it } }
        SyncMeetingWorker.syncAllSafely(app)
        waitFor(60, "pull") { events.contains(SyncEvent(FunctionMode.MEETING_RECORD.businessName, null, SyncStatus.IN_CLOUD)) }
        // Stops the collector, which would otherwise keep running on Dispatchers.IO after the
        // test.
        collector.cancel()
        val pulled = runBlocking { dao.getRecordByCloudId(pushed.cloudId!!) }!!
        // The four fields are compared as one list, so a failure shows all of them at once.
        assertEquals(listOf("Standup", SyncStatus.IN_CLOUD, pushed.data.audioUrl, pushed.data.content),
            listOf(pulled.title, pulled.syncStatus, pulled.data.audioUrl, pulled.data.content))
        // The latest MIND_MAP entry's JSON must hold the same url that recordToMind returned.
        assertEquals(mindUrl, runBlocking { CreativeContentManager(app).getLatest(pulled.id, CreativeType.MIND_MAP) }!!.data.get("url").asString)

        // the pulled mind map shows on the record's mind-map tab
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(pulled.data.audioUrl.realUrl(InnAIOConfig.getResourceUrl())), ShadowMediaPlayer.MediaInfo(2000, 0))
        // The line above registers the record's resolved audio URL with Robolectric's
        // ShadowMediaPlayer as 2000 ms long, because the shadow refuses data sources it has no
        // media info for.
        val screen = open(MeetingRecordDetailsActivity::class.java, Intent(app, MeetingRecordDetailsActivity::class.java).putExtra("id", pulled.id)).get()
        screen.layout.tvTabMind.performClick()
        val mind = screen.supportFragmentManager.fragments.first { it is RecordMindFragment } as RecordMindFragment
        // Three conditions must hold together: the fragment has data, its no-data image is hidden,
        // and the web view's URL ends with the cloud's mind-map URL.
        waitFor(what = "the mind map") { mind.hasData() && !mind.layout.ivNoData.isShown && mind.layout.webview.getWebUrl()?.endsWith(mindUrl) == true }
    }
}
