/*
 * Seeds a saved 4 s meeting with two speakers through MeetingRecordManager, tells
 * ShadowMediaPlayer about the audio's resolved URL and opens MeetingRecordDetailsActivity on the
 * meeting's id. The single test plays and pauses, seeks by tapping a transcript row and sets the
 * speed from a popup. It renames a speaker in a dialog and checks both the view and RoomDB, then
 * exports WAV and text through MediaStore. Finally it expects sync work once the screen is
 * destroyed. Dialogs and menus are found in the child fragment manager of each of the screen's
 * fragments.
 */
package com.jalvetec.transear.act.meeting

import android.content.Intent
import android.provider.MediaStore
import androidx.work.WorkManager
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.transear.R
import com.jalvetec.transear.clickText
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.MeetingItem
import com.jalvetec.transear.manger.MeetingRecordManager
import com.jalvetec.transear.signInAndStartMain
import com.jalvetec.transear.closeOpened
import com.jalvetec.transear.open
import com.jalvetec.transear.rowOf
import com.jalvetec.transear.texts
import com.jalvetec.transear.waitFor
import com.jalvetec.transear.cloudWav
import com.jalvetec.iot.base.ext.realUrl
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import java.util.UUID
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
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
// a sandbox of its own (instrumentedPackages): the app's static state (RoomDB, CLS, workers) stays apart from other tests
@Config(shadows = [WavMetadataRetriever::class], instrumentedPackages = ["com.jalvetec.transear.apart"])
class MeetingRecordDetailsActivityTest {
    @get:Rule val standIns = StandInsRule()
    private val app = RuntimeEnvironment.getApplication()

    /** A saved meeting of 4 s with two speakers whose audio is in the cloud. */
    private fun savedMeeting(id: String, audio: String) = runBlocking {
        val manager = MeetingRecordManager.newInstance()
        // load returns the record object, which is edited in place here, and save(id) then stores
        // it; the 2000 that opens the second item's times is what the seek check relies on.
        manager.load(id, false).apply {
            title = "Standup"
            duration = 4000
            data.audioUrl = audio
            data.content = mutableListOf(
                MeetingItem("a", "Hello all", "Hello all", "en-US", 0, 1000, 0, 1000, "Speaker 1", "Speaker 1"),
                MeetingItem("b", "Hi there", "Hi there", "en-US", 2000, 3000, 2000, 3000, "Speaker 2", "Speaker 2"))
        }
        manager.save(id)
    }

    @After fun end() = closeOpened()

    @Test
    fun aMeetingIsPlayedSeekedAtItsRowsSpedUpItsSpeakerRenamedAndExported() {
        signInAndStartMain("13900000104")
        val id = UUID.randomUUID().toString()
        val audio = cloudWav(4)
        // the media framework plays the audio from the resource host
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio.realUrl(InnAIOConfig.getResourceUrl())), ShadowMediaPlayer.MediaInfo(4000, 0))
        savedMeeting(id, audio)
        val controller = open(MeetingRecordDetailsActivity::class.java, Intent(app, MeetingRecordDetailsActivity::class.java).putExtra("id", id))
        val screen = controller.get()
        val play = screen.layout.clPlay
        waitFor(what = "the transcript and the player") {
            // The wait needs all four texts and an enabled play button before any click.
            texts(screen.layout.fragment).containsAll(listOf("Speaker 1", "Hello all", "Speaker 2", "Hi there")) && play.ivPlay.isEnabled
        }
        assertEquals("Standup", screen.layout.tvTitle.text.toString())

        play.ivPlay.performClick()
        // ivPlay's selected state is the playing state the test reads; a second click clears it.
        waitFor(what = "playing") { play.ivPlay.isSelected }
        play.ivPlay.performClick()
        waitFor(what = "paused") { !play.ivPlay.isSelected }
        // tapping the second row plays from its start
        val transcript = screen.supportFragmentManager.fragments.first { it is com.jalvetec.transear.fragment.meeting.MeetingRecordDetailsFragment }.requireView()
            .findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rv_result)!!
        rowOf(transcript, "Hi there").performClick()
        // Tapping the row must start playback and move progress to at least 2000, where the second
        // item starts.
        waitFor(what = "the seek") { play.ivPlay.isSelected && play.sbProgress.progress >= 2000 }

        play.tvSpeed.performClick()
        // The speed choices are in a PopupWindow, so the test takes the latest one from the shadow
        // application.
        shadowOf(app).latestPopupWindow.contentView.findViewById<android.view.View>(R.id.tv_speed_1_5)!!.performClick()
        assertEquals("x1.5", play.tvSpeed.text.toString())

        rowOf(transcript, "Speaker 1").findViewById<android.view.View>(R.id.cl_speaker)!!.performClick()
        // The rename dialog is hosted by one of the screen's fragments, so the search flattens the
        // child fragment managers of the top-level fragments.
        waitFor { screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it is InputTextDialog } }
        val rename = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.first { it is InputTextDialog } as InputTextDialog
        rename.binding.edText.setText("Alice")
        rename.binding.centerTipConfirm.performClick()
        // Both the list text and the first stored item's speakerRemark must change.
        waitFor(what = "the stored name") {
            texts(screen.layout.fragment).contains("Alice") &&
                runBlocking { RoomDB.get(app).meetingRecordDao().getRecordById(id) }!!.data.content[0].speakerRemark == "Alice"
        }

        val resolver = shadowOf(app.contentResolver)
        // Each option is paired with the RELATIVE_PATH its MediaStore insert must carry, WAV to
        // Music and text to Download, and the toast must name the same folder.
        for ((option, folder) in listOf(R.string.down_opt_wav to "Music", R.string.down_opt_txt to "Download")) {
            screen.layout.tvExport.performClick()
            waitFor { screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.any { it.tag == "menu" } }
            val menu = screen.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.first { it.tag == "menu" }
            clickText(menu.requireView(), screen.getString(option))
            waitFor(what = "the export to $folder") {
                resolver.insertStatements.any { it.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) == folder } &&
                    ShadowToast.getTextOfLatestToast()?.contains(folder) == true
            }
        }

        // leaving the screen syncs the renamed speaker
        controller.pause().stop().destroy()
        waitFor(what = "the sync") { WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_meeting_$id").get().isNotEmpty() }
    }
}
