/*
 * Drives AudioRecognitionService only through ServiceEventBus, with a generated tone as the voice.
 * Every bus event is copied into a queue by a collector on the IO dispatcher, and await consumes
 * that queue in order. startRecognition creates the service, pauses briefly before emitting the
 * start request, then waits for the START status. stopsReading tells whether the service is still
 * pulling audio by counting reads of the Voice. tearDown destroys the created services before the
 * collector is cancelled and the user is cleared.
 */
package com.jalvetec.transear.service

import android.Manifest
import android.content.Context
import android.os.Looper
import android.telephony.TelephonyManager
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.libs.voice.rec.inf.InfInputStream
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.base.BaseTranslateActivity
import com.jalvetec.transear.act.mine.SessionInvalidActivity
import com.jalvetec.transear.event.AudioRecognitionFatal
import com.jalvetec.transear.event.AudioRecognizedResult
import com.jalvetec.transear.event.AudioRecognizingResult
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.RequestPauseRecognition
import com.jalvetec.transear.event.RequestResumeRecognition
import com.jalvetec.transear.event.RequestStartRecognition
import com.jalvetec.transear.event.RequestStopRecognition
import com.jalvetec.transear.event.TelephoneCallIn
import com.jalvetec.transear.signInNewUser
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import standin.StandInsRule

/** Recognition through the service, and an incoming call that pauses it. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: no service or static state of the screen tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.recognition"])
class AudioRecognitionServiceTest {
    @get:Rule val standIns = StandInsRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Filled from the IO thread and drained by the test thread, hence a blocking queue.
     */
    private val events = LinkedBlockingQueue<ServiceEvent>()
    /**
     * Starts collecting when the test instance is built, so no event emitted during a test is
     * missed; cancelled in tearDown.
     */
    private val collector: Job = CoroutineScope(Dispatchers.IO).launch { ServiceEventBus.events.collect { events += it } }
    private val en = Language("en", "en-US", "en", "en", "en", "1")

    private val services = mutableListOf<ServiceController<*>>()

    @After
    fun tearDown() {
        services.forEach { it.destroy() } // no service of this test goes on hearing the event bus
        collector.cancel()
        UserInfoManager.clear()
    }

    /** A voice: 1 s of a 200 Hz tone every 2 s, read in 100 ms pieces at about real time. */
    private class Voice : InfInputStream {
        /**
         * Written on the service's reading thread and read by stopsReading on the test thread.
         */
        @Volatile var reads = 0
        override fun read(bytes: ByteArray): Int {
            Thread.sleep(100)
            // The reads count modulo 20 decides the piece. Reads 0 to 9 are voiced and reads 10 to
            // 19 are silent, which gives 10 pieces of 100 ms with tone, then 1 s of silence,
            // repeating.
            val voiced = reads++ % 20 < 10
            // 1600 samples at 16000 Hz is 100 ms. As 16-bit samples that is 3200 bytes, so the
            // buffer must hold at least 3200 bytes.
            for (i in 0 until 1600) {
                // A 200 Hz period is 80 samples, so 1600 samples are exactly 20 cycles and
                // restarting i at 0 on each read keeps the wave continuous; the amplitude is 8000
                // of the 16-bit range.
                val s = if (voiced) (8000 * sin(2 * PI * 200 * i / 16000)).toInt() else 0
                // Little-endian: low byte first, then the high byte.
                bytes[2 * i] = s.toByte(); bytes[2 * i + 1] = (s shr 8).toByte()
            }
            return 3200
        }
        override fun close() {}
    }

    /**
     * Any event that is not a T, or that fails ok, is consumed and lost, so awaits must follow the
     * order in which events arrive. The main looper is idled between 100 ms polls so that work the
     * service posts there can run. After 30 s the check throws IllegalStateException naming the
     * missing type.
     */
    private inline fun <reified T : ServiceEvent> await(ok: (T) -> Boolean = { true }): T {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            val e = events.poll(100, TimeUnit.MILLISECONDS)
            if (e is T && ok(e)) return e
            check(System.currentTimeMillis() < end) { "no ${T::class.simpleName}" }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** True when the service stopped reading the voice for a second. */
    private fun stopsReading(voice: Voice): Boolean {
        // The first half second lets a read already in flight finish.
        Thread.sleep(500)
        val reads = voice.reads
        // A service still reading would make about 10 reads of 100 ms in this second.
        Thread.sleep(1000)
        return voice.reads == reads
    }

    private fun startRecognition(): Voice = Voice().also { voice ->
        services += Robolectric.buildService(AudioRecognitionService::class.java).create()
        // Gives the new service time to start hearing the bus before the start request is emitted.
        Thread.sleep(300)
        runBlocking { ServiceEventBus.emit(RequestStartRecognition(listOf(en), null, null, null, null, voice)) }
        await<RecognitionEventChange> { it.event == SPEECH_STATUS.START }
    }

    @Test
    fun recognizesPausesResumesAndStops() = runBlocking<Unit> {
        signInNewUser("13900000054")
        val voice = startRecognition()
        val partial = await<AudioRecognizingResult>()
        val final = await<AudioRecognizedResult>()
        // The partial and the final result must carry the same id.
        assertEquals(partial.id, final.id)
        // The recognized text must mention the tone's frequency; that text is also the failure
        // message.
        assertTrue(final.source, final.source.contains("200 Hz"))

        ServiceEventBus.emit(RequestPauseRecognition())
        assertTrue(stopsReading(voice))
        ServiceEventBus.emit(RequestResumeRecognition())
        assertFalse(stopsReading(voice))
        ServiceEventBus.emit(RequestStopRecognition())
        await<RecognitionEventChange> { it.event == SPEECH_STATUS.STOP }
    }

    @Test
    fun aRefusedTokenIsFatalAndSignsOut() = runBlocking<Unit> {
        val user = signInNewUser("13900000055")
        // The saved user now carries a token that the recognition request is expected to be
        // refused with.
        UserInfoManager.save(user.copy(token = "stale-token"))
        services += Robolectric.buildService(AudioRecognitionService::class.java).create()
        Thread.sleep(300)
        ServiceEventBus.emit(RequestStartRecognition(listOf(en), null, null, null, null, Voice()))
        await<AudioRecognitionFatal>()
        assertFalse(UserInfoManager.isLoggedIn())
        // Lets the main-thread start of SessionInvalidActivity run before it is read back.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(SessionInvalidActivity::class.java.name, shadowOf(app).nextStartedActivity.component?.className)
    }

    @Test
    fun anIncomingCallPausesRecognition() = runBlocking<Unit> {
        signInNewUser("13900000056")
        // Granted before initCallUtil, so the call listener can read the phone state.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE)
        val voice = startRecognition()
        await<AudioRecognizingResult>()
        BaseTranslateActivity.telephonyCallUtil = null // the listener of an earlier test's application
        BaseTranslateActivity.initCallUtil(app)
        val telephony = app.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // Ringing must lead to a TelephoneCallIn event, and after it the Voice must stop being
        // read.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        await<TelephoneCallIn>()
        assertTrue(stopsReading(voice))
    }
}
