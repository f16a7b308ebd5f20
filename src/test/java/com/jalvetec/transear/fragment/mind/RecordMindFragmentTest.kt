/*
 * Opens the mind-map tab of a freshly saved local record and drives generation through it. mindTab
 * signs in, saves a meeting or translation record under a random id and opens the matching details
 * screen. It waits for the empty state, then presses the bottom button twice: the first press
 * leads to a cloud sync, and the second, once a cloud id is stored, starts generation. The tests
 * wait for the icon dialog's failure or success drawable. On success, they read the stored mind
 * map back through CreativeContentManager and check that the web view loads its url.
 */
package com.jalvetec.transear.fragment.mind

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import android.provider.MediaStore
import com.jalvetec.iot.base.dialog.IconTipDialog
import com.jalvetec.transear.R
import com.jalvetec.transear.act.meeting.MeetingRecordDetailsActivity
import com.jalvetec.transear.act.translate.TranslateRecordDetailsActivity
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.manger.TranslateRecordManager
import com.jalvetec.transear.cfg.CreativeType
import com.jalvetec.transear.clickText
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.MeetingItem
import com.jalvetec.transear.manger.CreativeContentManager
import com.jalvetec.transear.manger.MeetingRecordManager
import com.jalvetec.transear.closeOpened
import com.jalvetec.transear.open
import com.jalvetec.transear.signInAndStartMain
import com.jalvetec.iot.base.ext.realUrl
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import org.junit.After
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import com.jalvetec.transear.waitFor
import com.jalvetec.transear.cloudWav
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import com.jalvetec.transear.WavMetadataRetriever
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
// a sandbox of its own (instrumentedPackages): the app's static state (RoomDB, CLS, workers) stays apart from other tests
@Config(shadows = [WavMetadataRetriever::class], instrumentedPackages = ["com.jalvetec.transear.apart"])
class RecordMindFragmentTest {
    @get:Rule val standIns = StandInsRule()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * One random record id per test instance, shared by mindTab and generatedStoredAndShown so
     * both find the same record.
     */
    private val id = UUID.randomUUID().toString()
    /**
     * A getter, so each use fetches the DAO from RoomDB.get again.
     */
    private val dao get() = RoomDB.get(app).meetingRecordDao()

    @After fun end() = closeOpened()

    /** The mind-map tab of a saved record of [mode] (a meeting, or a translation) with [lines], not yet in the cloud, on its details screen. */
    private fun mindTab(phone: String, vararg lines: String, mode: FunctionMode = FunctionMode.MEETING_RECORD): Pair<FragmentActivity, RecordMindFragment> {
        signInAndStartMain(phone)
        // Any mode other than MEETING_RECORD saves a translation record through
        // TranslateRecordManager under the mode's business name.
        val meeting = mode == FunctionMode.MEETING_RECORD
        runBlocking {
            if (!meeting) TranslateRecordManager(app, mode.businessName).run {
                // Each line becomes an item whose id is its index and whose translation is the
                // text prefixed with the target language tag.
                load(id, false).apply { title = "Dinner"; data.content = lines.mapIndexed { i, text -> TranslationItem("$i", text, "[zh-CN] $text", "en-US", "zh-CN", 0) }.toMutableList() }
                save(id)
            } else {
                val manager = MeetingRecordManager.newInstance()
                manager.load(id, false).apply {
                    title = "Planning"
                    // With no lines the audio is silent, which is the setup the failing-generation
                    // test relies on.
                    data.audioUrl = cloudWav(2, silent = lines.isEmpty())
                    // The resolved audio url is registered with ShadowMediaPlayer as 2000 ms long,
                    // since the shadow player needs media info for any data source it is given.
                    ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(data.audioUrl.realUrl(InnAIOConfig.getResourceUrl())), ShadowMediaPlayer.MediaInfo(2000, 0))
                    data.content = lines.mapIndexed { i, text -> MeetingItem("$i", text, text, "en-US", 0, 0, 0, 0, "Speaker 1", null) }.toMutableList()
                }
                manager.save(id)
            }
        }
        val cls = if (meeting) MeetingRecordDetailsActivity::class.java else TranslateRecordDetailsActivity::class.java
        // The details screen finds the record through the id and mode extras.
        val screen = open(cls, Intent(app, cls).putExtra("id", id).putExtra("mode", mode)).get()
        screen.findViewById<View>(R.id.tv_tab_mind)!!.performClick()
        val mind = screen.supportFragmentManager.fragments.first { it is RecordMindFragment } as RecordMindFragment
        // The empty state means the no-data image is shown and no progress indicator is visible.
        waitFor(what = "no mind map yet") { mind.isVisible && mind.layout.ivNoData.isShown && !mind.layout.ivProgress.isShown }
        // a record not yet in the cloud is synced first
        mind.layout.tvBottom.performClick()
        // The first press only leads to the sync, which this toast confirms.
        waitFor(what = "the sync message") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.mind_wait_sync) }
        // Waits with a longer limit until the record, looked up in the meeting or the translation
        // table by mode, has a cloud id.
        waitFor(90, "the record in the cloud") { runBlocking { if (meeting) dao.getRecordById(id) else RoomDB.get(app).translateHistoryDao().getRecordById(id) }?.cloudId != null }
        // With a cloud id stored, this second press starts the generation.
        mind.layout.tvBottom.performClick()
        return screen to mind
    }

    @Test
    fun aGenerationThatFailsShowsFailure() {
        val (_, mind) = mindTab("13900000106")
        // The silent record with no text ends with the icon dialog showing the failure drawable.
        waitFor(90, "the failure") { (mind.childFragmentManager.findFragmentByTag("icon") as? IconTipDialog)?.resId == com.jalvetec.iot.base.R.drawable.ic_failed }
        assertEquals("the record has no text", (mind.childFragmentManager.findFragmentByTag("icon") as IconTipDialog).message)
    }

    @Test
    fun generatesShowsAndExportsAMindMap() {
        val (screen, mind) = mindTab("13900000400", "Hello team", "Ship on Friday")
        generatedStoredAndShown(mind)

        // Export opens a child menu tagged menu; choosing the xmind option saves a file.
        screen.findViewById<View>(R.id.tv_export)!!.performClick()
        waitFor { mind.childFragmentManager.findFragmentByTag("menu") != null }
        clickText(mind.childFragmentManager.findFragmentByTag("menu")!!.requireView(), screen.getString(R.string.down_opt_xmind))
        waitFor(what = "the export") {
            // The export counts as done once a content-resolver insert carries Download as its
            // relative path.
            shadowOf(app.contentResolver).insertStatements.any { it.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) == "Download" }
        }
    }

    /** A translation record's mind map too (creative_content holds no meeting-only key). */
    @Test
    fun generatesAndShowsATranslationRecordsMindMap() = generatedStoredAndShown(mindTab("13900000700", "Good evening", "See you tomorrow", mode = FunctionMode.TRANSLATE_SPEAKER).second)

    /** The generation succeeds, its mind map is stored in creative_content under the record's local id and shown. */
    private fun generatedStoredAndShown(mind: RecordMindFragment) {
        waitFor(60, "the success") { (mind.childFragmentManager.findFragmentByTag("icon") as? IconTipDialog)?.resId == com.jalvetec.iot.base.R.drawable.ic_success }
        // The latest MIND_MAP entry for the record's local id must exist; its url field is what
        // the web view's address has to end with.
        val url = runBlocking { CreativeContentManager(app).getLatest(id, CreativeType.MIND_MAP) }!!.data.get("url").asString
        // Shown means the no-data image is hidden and the web view's url ends with the stored url.
        waitFor(what = "the mind map shown") { !mind.layout.ivNoData.isShown && mind.layout.webview.getWebUrl()?.endsWith(url) == true }
    }
}
