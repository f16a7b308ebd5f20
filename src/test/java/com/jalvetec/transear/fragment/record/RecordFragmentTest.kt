/*
 * Drives the records tab end to end against Room and StandIns.api. The sign-in block saves 20
 * meetings and one translation record for each of three translation modes. After the app's
 * start-up sync, a 21st meeting with audio is saved, so it is still local when the lists load. The
 * test checks that each translation list shows its one record and that the meeting list pages 20
 * then 21. It then walks the item menu through sync, rename and delete, checking each step in
 * Room, in the list and in the last API request. It ends by opening a row and firing the
 * pull-to-refresh listener.
 */
package com.jalvetec.transear.fragment.record

import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.act.meeting.MeetingRecordDetailsActivity
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.clickText
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.manger.MeetingRecordManager
import com.jalvetec.transear.manger.TranslateRecordManager
import com.jalvetec.transear.signInAndStartMain
import com.jalvetec.transear.closeOpened
import com.jalvetec.transear.open
import com.jalvetec.transear.rowOf
import com.jalvetec.transear.texts
import com.jalvetec.transear.waitFor
import com.jalvetec.transear.worker.SyncMeetingWorker
import com.jalvetec.transear.cloudWav
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import com.jalvetec.transear.WavMetadataRetriever
import org.junit.After
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
// a sandbox of its own (instrumentedPackages): the app's static state (RoomDB, CLS, workers) stays apart from other tests
@Config(shadows = [WavMetadataRetriever::class], instrumentedPackages = ["com.jalvetec.transear.apart.records"])
class RecordFragmentTest {
    @get:Rule val standIns = StandInsRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so each read fetches the DAO from RoomDB.get again.
     */
    private val dao get() = RoomDB.get(app).meetingRecordDao()

    @After fun end() = closeOpened()

    private fun recordTab(main: MainActivity): RecordFragment {
        // Position 1 of the bottom bar is the records tab; idling lets the fragment transaction
        // commit before the fragment is looked up.
        main.layout.mainNavBar.root.setCurrentPosition(1, true)
        shadowOf(Looper.getMainLooper()).idle()
        return main.supportFragmentManager.fragments.first { it is RecordFragment } as RecordFragment
    }

    /**
     * Finds the first child fragment that is an instance of cls and returns it cast to that type.
     */
    private fun <F> RecordFragment.list(cls: Class<F>) = cls.cast(childFragmentManager.fragments.first { cls.isInstance(it) })!!

    /** Time for the screens' double-tap guards. */
    private fun later() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    /**
     * Waits out the double-tap guard, taps the menu icon of the row titled title, then waits for
     * the dialog tagged menu.
     */
    private fun <F : BaseRecordListFragment<*>> F.menuOf(title: String) {
        later()
        rowOf(layout.rvContent, title).findViewById<android.view.View>(R.id.iv_menu)!!.performClick()
        waitFor { childFragmentManager.findFragmentByTag("menu") != null }
    }

    /**
     * Clicks the menu option whose text is the string resource option, after the guard delay.
     */
    private fun <F : BaseRecordListFragment<*>> F.choose(option: Int) {
        later()
        clickText(childFragmentManager.findFragmentByTag("menu")!!.requireView(), getString(option))
    }

    @Test
    fun theFourListsPageFromRoomAndTheItemMenuSyncsRenamesAndDeletes() {
        // Meetings m1 to m20 are titled by number; each translation record is keyed and titled by
        // its mode's name and holds one item.
        val main = signInAndStartMain("13900000110") {
            runBlocking {
                for (i in 1..20) MeetingRecordManager.newInstance().apply { load("m$i", false).title = "Meeting $i"; save("m$i") }
                for (mode in listOf(FunctionMode.TRANSLATE_SPEAKER, FunctionMode.TRANSLATE_TOUCH, FunctionMode.TRANSLATE_VIDEO)) {
                    TranslateRecordManager(app, mode.businessName).apply {
                        load(mode.name, false).apply {
                            title = "${mode.name} record"
                            data.content = mutableListOf(TranslationItem("1", "Hello", "[zh-CN] Hello", "en-US", "zh-CN", System.currentTimeMillis()))
                        }
                        save(mode.name)
                    }
                }
            }
        }
        // after the app's own sync at start, one more meeting is recorded
        waitFor(60, "the sync at start") { SyncMeetingWorker.isSyncOnce() }
        Thread.sleep(2000)
        // Saved only after the start-up sync has run, m21 stays local, which the badge check below
        // relies on.
        runBlocking { MeetingRecordManager.newInstance().apply { load("m21", false).apply { title = "Meeting 21"; data.audioUrl = cloudWav(2) }; save("m21") } }
        val records = recordTab(main.get())
        for ((cls, mode) in listOf(SpeakerTranslateRecordListFmg::class.java to FunctionMode.TRANSLATE_SPEAKER,
            TapTranslateRecordListFmg::class.java to FunctionMode.TRANSLATE_TOUCH, VideoTranslateRecordListFmg::class.java to FunctionMode.TRANSLATE_VIDEO)) {
            // Each translation list fills with exactly its mode's single record.
            waitFor(what = "the ${mode.name} list") { records.list(cls).layout.rvContent.adapter!!.itemCount == 1 }
        }
        records.selectTab(RecordTab.MEETING)
        val meetings = records.list(MeetingRecordListFmg::class.java)
        // (the syncs of the others refresh the list now and then: each time back to the first page)
        waitFor(60, "the first page") { meetings.layout.rvContent.adapter!!.itemCount == 20 }
        // Scrolling to row 19, the last of the first page, loads the next page, which brings the
        // count to 21.
        waitFor(60, "the next page") { meetings.layout.rvContent.scrollToPosition(19); meetings.layout.rvContent.adapter!!.itemCount == 21 }
        // Scrolls back to the top until Meeting 21 is among the bound rows.
        waitFor { meetings.layout.rvContent.scrollToPosition(0); texts(meetings.layout.rvContent).contains("Meeting 21") }
        // m21's row shows the local sync badge.
        assertEquals(true, texts(rowOf(meetings.layout.rvContent, "Meeting 21")).contains(app.getString(R.string.sync_status_local)))

        // the badge's tip
        later()
        // Tapping the badge opens a tip dialog, which this fragment also tags delete; it is
        // dismissed so the later delete dialog is the only one with that tag.
        rowOf(meetings.layout.rvContent, "Meeting 21").findViewById<android.view.View>(R.id.tv_cloud_status)!!.performClick()
        waitFor { (meetings.childFragmentManager.findFragmentByTag("delete") as? CenterTipFragment)?.content == app.getString(R.string.sync_status_tip) }
        (meetings.childFragmentManager.findFragmentByTag("delete") as CenterTipFragment).dismiss()

        // sync, then rename at the API and in Room
        meetings.menuOf("Meeting 21")
        meetings.choose(R.string.common_sync_to_cloud)
        // Choosing sync uploads m21; the stored cloud id confirms it, with the longest wait of the
        // test.
        waitFor(120, "the record in the cloud") { runBlocking { dao.getRecordById("m21") }?.cloudId != null }
        waitFor(what = "the cloud badge") { texts(meetings.layout.rvContent).contains(app.getString(R.string.sync_status_cloud)) }
        meetings.menuOf("Meeting 21")
        meetings.choose(R.string.common_rename)
        waitFor { meetings.childFragmentManager.findFragmentByTag("modify_title") != null }
        val rename = meetings.childFragmentManager.findFragmentByTag("modify_title") as InputTextDialog
        // The new title is typed straight into the rename dialog's field before confirming.
        rename.binding.edText.setText("Roadmap")
        later()
        rename.binding.centerTipConfirm.performClick()
        // The cloud id is read now so it can be matched against the delete request's uid list
        // later.
        val cloudId = runBlocking { dao.getRecordById("m21") }!!.cloudId!!
        waitFor(what = "the rename") { runBlocking { dao.getRecordById("m21") }!!.title == "Roadmap" && texts(meetings.layout.rvContent).contains("Roadmap") }
        // The rename reaches the API as a record/update request whose body title is the new name.
        assertEquals("Roadmap", StandIns.api.lastRequest("record/update")!!.body["title"])

        // delete at the API, then in Room
        meetings.menuOf("Roadmap")
        meetings.choose(R.string.common_del)
        waitFor { meetings.childFragmentManager.findFragmentByTag("delete") != null }
        later()
        (meetings.childFragmentManager.findFragmentByTag("delete") as CenterTipFragment).binding.centerTipConfirm.performClick()
        waitFor(what = "the delete") { runBlocking { dao.getRecordById("m21") } == null && !texts(meetings.layout.rvContent).contains("Roadmap") }
        // The delete request carries the cloud id, not the local id m21, as a list of one uid.
        assertEquals(listOf(cloudId), StandIns.api.lastRequest("record/delete")!!.body["uid"])

        // a row opens its details
        later()
        // The details start is seen on the application's queue rather than the main screen's, with
        // the local id as its id extra.
        rowOf(meetings.layout.rvContent, "Meeting 20").performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(MeetingRecordDetailsActivity::class.java.name to "m20", opened.component!!.className to opened.getStringExtra("id"))

        // pull to refresh starts the cloud sync
        SyncMeetingWorker.syncOnce = false
        // Reflection reaches SwipeRefreshLayout's private listener so that onRefresh can be called
        // directly, as a pull gesture would.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").run { isAccessible = true; get(meetings.layout.refreshLayout) as SwipeRefreshLayout.OnRefreshListener }.onRefresh()
        waitFor(90, "the cloud sync") { SyncMeetingWorker.isSyncOnce() }
    }
}
