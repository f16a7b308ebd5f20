/*
 * Tests MeetingRecordAddActivity against MeetingRecordService with a granted microphone whose
 * ShadowAudioRecord reads from TwoVoices, StandIns for the API, and a SystemServices helper that
 * runs services the screen starts. The first meeting is transcribed per speaker, paused by hand
 * and by a lost network, and kept running while the screen is gone; it is then saved to RoomDB
 * with queued sync work. The second hits a 6 s maximum and is discarded, which removes its record
 * and WAV. The third account is past its deadline and cannot start. Each test uses one random id
 * as intent extra, WAV name, database key and work name.
 */
package com.jalvetec.transear.act.meeting

import android.Manifest
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.work.WorkManager
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.transear.WavMetadataRetriever
import com.jalvetec.transear.fragment.record.RecordFragment
import com.jalvetec.transear.SystemServices
import com.jalvetec.transear.TwoVoices
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.service.meeting.MEETING_STATUS
import com.jalvetec.transear.service.meeting.MeetingRecordService
import com.jalvetec.transear.signInAndStartMain
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.transear.closeOpened
import com.jalvetec.transear.open
import com.jalvetec.transear.texts
import com.jalvetec.transear.waitFor
import java.io.File
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
// a sandbox of its own (instrumentedPackages): the app's static state (RoomDB, CLS, workers) stays apart from other tests
@Config(shadows = [WavMetadataRetriever::class], qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.jalvetec.transear.apart"])
class MeetingRecordAddActivityTest {
    @get:Rule val standIns = StandInsRule()
    private val app = RuntimeEnvironment.getApplication()
    private val services = SystemServices()
    /**
     * JUnit builds one instance per test method, so every test gets its own id, and its WAV,
     * record and unique work stay apart.
     */
    private val id = UUID.randomUUID().toString()

    @Before fun microphone() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val voices = TwoVoices()
        ShadowAudioRecord.setSourceProvider { voices }
    }

    /**
     * Read at construction, before any test changes it, so end() can put the stored maximum back.
     */
    private val maxDuration = SPUtil.maxRecordDurationMs()

    @After fun end() {
        // Closes what open() opened and stops the services the helper ran, then restores the
        // maximum that the duration test lowers to 6000 ms.
        closeOpened()
        services.stopAll()
        SPUtil.setMaxRecordDurationMs(maxDuration)
    }

    private fun openScreen(): ActivityController<MeetingRecordAddActivity> {
        val screen = open(MeetingRecordAddActivity::class.java, Intent(app, MeetingRecordAddActivity::class.java).putExtra("meetingId", id))
        // Called after every open, including the reopen in the first test, so services started by
        // that launch are run too.
        services.runStarted()
        return screen
    }

    @Test
    fun aMeetingIsTranscribedWithSpeakersPausedResumedKeptAwayFromTheScreenAndSaved() {
        val main = signInAndStartMain("13900000101")
        val meeting = services.bindable(MeetingRecordService::class.java)
        var controller = openScreen()
        var screen = controller.get()
        screen.layout.clRecord.tvRecodingButton.performClick()
        waitFor(what = "the meeting to start") { meeting.getMeetingStatus() == MEETING_STATUS.START }
        val transcript = screen.layout.fragment
        waitFor(30, "both speakers' lines") {
            texts(transcript).containsAll(listOf("Speaker 1", "Speaker 2", "1.0 s of speech at 200 Hz", "1.0 s of speech at 400 Hz"))
        }
        screen.layout.clRecord.tvRecodingButton.performClick()
        // A pause must both set the service to PAUSE and show the continue and finish controls.
        waitFor(what = "pause") { meeting.getMeetingStatus() == MEETING_STATUS.PAUSE && screen.layout.clRecord.llRecordingControl.isShown }
        screen.layout.clRecord.tvRecodingContinue.performClick()
        waitFor(what = "resume") { meeting.getMeetingStatus() == MEETING_STATUS.START }
        // losing the network pauses the meeting
        val cm = app.getSystemService(ConnectivityManager::class.java)!!
        // Every registered callback gets onAvailable and then onLost for the active network; the
        // network is reported available again before the continue click.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!); it.onLost(cm.activeNetwork!!) }
        waitFor(what = "the pause offline") { meeting.getMeetingStatus() == MEETING_STATUS.PAUSE && screen.layout.noConTip.isShown }
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        screen.layout.clRecord.tvRecodingContinue.performClick()
        waitFor(what = "resume online") { meeting.getMeetingStatus() == MEETING_STATUS.START }

        // leaving the screen keeps the meeting in the service; coming back shows its elapsed time
        controller.pause().stop().destroy()
        // Real time passes with no screen, so the elapsed time shown after reopening has to come
        // from the service that kept running.
        Thread.sleep(3000)
        assertEquals(MEETING_STATUS.START, meeting.getMeetingStatus())
        controller = openScreen()
        screen = controller.get()
        // Zero-padded mm:ss strings of equal length compare like numbers, so "00:07" >= "00:05"
        // holds and "00:04" does not.
        waitFor(what = "the elapsed time") { screen.layout.clRecordDuration.tvDuration.text.toString() >= "00:05" }

        screen.layout.clRecord.tvRecodingFinish.performClick()
        waitFor { screen.supportFragmentManager.findFragmentByTag("input_save") != null }
        val save = screen.supportFragmentManager.findFragmentByTag("input_save") as InputTextDialog
        save.binding.edText.setText("Weekly meeting")
        save.binding.centerTipConfirm.performClick()
        waitFor(what = "the saved meeting") { screen.isFinishing }

        val record = runBlocking { RoomDB.get(app).meetingRecordDao().getRecordById(id) }!!
        val wav = File(record.data.audioUrl!!)
        assertEquals("Weekly meeting", record.title)
        // Duration in ms equals the audio bytes after the 44-byte WAV header at 32 bytes per ms: a
        // 160,044-byte file gives 160,000 / 32 = 5000.
        assertEquals((wav.length() - 44) / 32, record.duration)
        assertTrue(record.duration > 5000)
        assertTrue(record.data.content.any { it.speakerId == "Speaker 2" })
        // Saving must have queued unique work named after the meeting id.
        assertFalse(WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_meeting_$id").get().isEmpty())
        val records = main.get().supportFragmentManager.fragments.first { it is RecordFragment } as RecordFragment
        // After the save, the main screen shows RecordFragment with its pager on the second page,
        // index 1.
        waitFor(what = "the meeting list") { !records.isHidden && records.layout.viewPager.currentItem == 1 }
    }

    @Test
    fun theMaximumDurationPausesAndOffersToSaveAndDiscardDeletesRecordAndWav() {
        signInAndStartMain("13900000102")
        // 6000 ms caps this recording at 6 s; end() restores the previous value.
        SPUtil.setMaxRecordDurationMs(6000)
        val meeting = services.bindable(MeetingRecordService::class.java)
        val screen = openScreen().get()
        screen.layout.clRecord.tvRecodingButton.performClick()
        waitFor(what = "the maximum duration") {
            meeting.getMeetingStatus() == MEETING_STATUS.PAUSE && screen.supportFragmentManager.findFragmentByTag("showTimeOutTipDialog") != null
        }
        (screen.supportFragmentManager.findFragmentByTag("showTimeOutTipDialog") as DialogFragment).dismiss()
        // The WAV is in filesDir under the meeting id before the discard, so its absence
        // afterwards shows that the discard removed it.
        assertTrue(File(app.filesDir, "$id.wav").exists())
        screen.onBackPressed()
        waitFor { screen.supportFragmentManager.findFragmentByTag("exit") != null }
        (screen.supportFragmentManager.findFragmentByTag("exit") as com.jalvetec.iot.base.dialog.CenterTipFragment).binding.centerTipConfirm.performClick()
        waitFor(what = "discard") { screen.isFinishing && !File(app.filesDir, "$id.wav").exists() }
        waitFor { runBlocking { RoomDB.get(app).meetingRecordDao().getRecordById(id) } == null }
    }

    @Test
    fun pastTheUseDeadlineAMeetingDoesNotStart() {
        // With deadlinePassed, the start click only shows showTimeEndTipDialog, and the service
        // stays in STOP.
        signInAndStartMain("13900000103", deadlinePassed = true)
        val meeting = services.bindable(MeetingRecordService::class.java)
        val screen = openScreen().get()
        screen.layout.clRecord.tvRecodingButton.performClick()
        waitFor(what = "the deadline dialog") { screen.supportFragmentManager.findFragmentByTag("showTimeEndTipDialog") != null }
        assertEquals(MEETING_STATUS.STOP, meeting.getMeetingStatus())
    }
}
