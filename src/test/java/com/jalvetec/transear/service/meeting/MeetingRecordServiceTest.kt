/*
 * Records a meeting end to end under Robolectric. ShadowAudioRecord is fed a tone as the
 * microphone, AudioRecognitionService and MeetingRecordService are created, and meeting changes
 * and bus events are merged into one queue that waitFor polls. The meeting is started, paused,
 * resumed, paused again by a fatal recognition error, resumed, stopped and saved. The test then
 * checks the stored row against the WAV file and follows the queued sync work until the record is
 * in the cloud.
 */
package com.jalvetec.transear.service.meeting

import android.media.MediaMetadataRetriever
import android.os.Looper
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.event.AudioRecognitionFatal
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.SyncEvent
import com.jalvetec.transear.service.AudioRecognitionService
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.worker.reportNetwork
import com.jalvetec.transear.worker.startWorkManager
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import standin.StandInsRule

/** A meeting recorded from the microphone, paused, resumed, saved with its WAV's duration, sync queued and pushed. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: no service or static state of the screen tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.meeting"])
class MeetingRecordServiceTest {
    @get:Rule val standIns = StandInsRule()
    /**
     * Holds both MeetingChange values and bus events, in arrival order.
     */
    private val seen = LinkedBlockingQueue<Any>()
    private val scope = CoroutineScope(Dispatchers.IO)

    @After
    fun tearDown() {
        ShadowAudioRecord.clearSource()
        UserInfoManager.clear()
    }

    /** The microphone: a 200 Hz voice for 1 s of every 2 s, at real time. */
    private val microphone = object : ShadowAudioRecord.AudioRecordSource {
        // Counts samples across reads, so the tone's phase and its on/off timing carry over from
        // one read to the next.
        var sample = 0
        override fun readInByteArray(b: ByteArray, off: Int, len: Int, blocking: Boolean): Int {
            // 16 kHz 16-bit mono is 32 bytes per millisecond, so a 3200-byte read sleeps 100 ms,
            // as a real microphone would.
            Thread.sleep(len / 32L)
            for (i in 0 until len / 2) {
                val t = sample++
                val s = if (t % 32000 < 16000) (8000 * sin(2 * PI * 200 * t / 16000)).toInt() else 0
                b[off + 2 * i] = s.toByte(); b[off + 2 * i + 1] = (s shr 8).toByte()
            }
            // Every read fills the whole requested length.
            return len
        }
    }

    /**
     * Consumes and drops items that do not match, so waits must follow the order of events. With
     * network set, the network is reported again on each round while the main looper is idled; the
     * wait fails after 30 s.
     */
    private fun waitFor(what: String, network: Boolean = false, ok: (Any) -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            seen.poll(100, TimeUnit.MILLISECONDS)?.let { if (ok(it)) return }
            check(System.currentTimeMillis() < end) { "no $what" }
            if (network) reportNetwork(RuntimeEnvironment.getApplication())
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun recordsPausesResumesSavesWithTheWavDurationAndQueuesTheSync() = runBlocking<Unit> {
        val app = RuntimeEnvironment.getApplication()
        signInNewUser("13900000057")
        // Started before any sync work is queued.
        startWorkManager(app)
        ShadowAudioRecord.setSource(microphone)
        val recognition = Robolectric.buildService(AudioRecognitionService::class.java).create()
        val meetingService = Robolectric.buildService(MeetingRecordService::class.java).create()
        val meeting = meetingService.get()
        scope.launch { MeetingRecordService.meetingChanges.collect { seen += it } }
        scope.launch { ServiceEventBus.events.collect { seen += it } }
        // Lets both collectors and both services subscribe before the meeting starts.
        Thread.sleep(300)

        meeting.startMeeting("m1", Language("en", "en-US", "en", "en", "en", "1"))
        // The first transcript update carrying the tone's description shows that audio reached
        // recognition.
        waitFor("a transcript item") { it is MeetingChange.Update && "200 Hz" in it.item.content }
        meeting.pauseMeeting()
        assertEquals(MEETING_STATUS.PAUSE, meeting.getMeetingStatus())
        meeting.resumeMeeting()
        // a fatal recognition error more than five seconds into the meeting pauses it, to be resumed and saved
        Thread.sleep(5200)
        ServiceEventBus.emit(AudioRecognitionFatal(-1, "lost"))
        // Polls for up to 5 s, 50 rounds of 100 ms, for the fatal error to pause the meeting.
        for (i in 0 until 50) if (meeting.getMeetingStatus() != MEETING_STATUS.PAUSE) Thread.sleep(100)
        assertEquals(MEETING_STATUS.PAUSE, meeting.getMeetingStatus())
        meeting.resumeMeeting()
        Thread.sleep(1000)
        meeting.stopMeeting()
        // Stopping must end the recognition too.
        waitFor("the end of recognition") { it == RecognitionEventChange(SPEECH_STATUS.STOP) }

        val wav = File(app.filesDir, "m1.wav")
        // Drops the 44-byte WAV header and divides by 32000 bytes per second; for example, 64044
        // bytes gives (64000 * 1000) / 32000 = 2000 ms.
        val ms = (wav.length() - 44) * 1000 / 32000
        assertTrue(ms > 500)
        // the device's media retriever reads the WAV's header
        ShadowMediaMetadataRetriever.addMetadata(wav.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "$ms")
        meeting.saveMeeting("Weekly")
        val row = RoomDB.get(app).meetingRecordDao().getRecordById("m1")!!
        // The saved duration must equal the one worked out from the file, and the audio URL must
        // be the WAV's path.
        assertEquals(listOf("Weekly", ms, wav.path), listOf(row.title, row.duration, row.data.audioUrl))
        assertTrue(row.data.content.any { "200 Hz" in it.content })
        // One unique work per meeting, named after its id, must exist.
        val sync = WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_meeting_m1").get().single()
        // Still ENQUEUED here, before any network has been reported.
        assertEquals(WorkInfo.State.ENQUEUED, sync.state)
        // with a network the worker uploads the WAV and the transcript and creates the cloud record
        waitFor("the push", network = true) { it == SyncEvent(row.mode, "m1", SyncStatus.IN_CLOUD) }
        val pushed = RoomDB.get(app).meetingRecordDao().getRecordById("m1")!!
        // (the WAV itself is uploaded only from a device path, /data or /storage; here it is under /tmp)
        assertTrue(pushed.cloudId != null && pushed.syncStatus == SyncStatus.IN_CLOUD)
        scope.cancel()
        recognition.destroy()
        meetingService.destroy()
    }
}
