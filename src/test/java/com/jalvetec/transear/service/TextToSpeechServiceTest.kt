/*
 * Drives TextToSpeechService through ServiceEventBus and reads TTSResult events from an unlimited
 * channel filled on the IO dispatcher. A short text is first reported playing, then finished with
 * its audio duration. A long text is reported playing and then ended early by RequestStopTTS. The
 * signed-in user is cleared after each test.
 */
package com.jalvetec.transear.service

import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.transear.event.RequestStopTTS
import com.jalvetec.transear.event.RequestTTS
import com.jalvetec.transear.event.TTSResult
import com.jalvetec.transear.signInNewUser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import org.junit.Test
import org.junit.runner.RunWith
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: no service or static state of the screen tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.tts"])
class TextToSpeechServiceTest {
    @get:Rule val standIns = StandInsRule()

    @After
    fun signOut() = UserInfoManager.clear()

    @Test
    fun speaksThenFinishesAndStopsOnRequest() = runBlocking<Unit> {
        signInNewUser("13900000051")
        val controller = Robolectric.buildService(TextToSpeechService::class.java).create()
        // Unlimited, so the collector's send never suspends while the test thread is polling.
        val results = Channel<TTSResult>(Channel.UNLIMITED)
        val collector = launch(Dispatchers.IO) { ServiceEventBus.events.filterIsInstance<TTSResult>().collect { results.send(it) } }
        // Lets the collector and the service subscribe before the first request.
        delay(300)
        // the language of a text without a voice is told through an ML Kit task, whose listener runs on
        // the main looper: idle it while waiting
        fun next(): TTSResult {
            val end = System.currentTimeMillis() + 15_000
            while (true) {
                // tryReceive does not block, so the main looper can be idled between checks;
                // results come back in the order they were sent.
                results.tryReceive().getOrNull()?.let { return it }
                check(System.currentTimeMillis() < end) { "no TTS result within 15 s" }
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
        }

        ServiceEventBus.emit(RequestTTS("a", "Hello there", true, false, null))
        // The third request argument, true, comes back as byUser.
        assertTrue(next().let { it.id == "a" && it.isPlaying && it.byUser })
        val done = next()
        // 880 ms for "Hello there" works out to 80 ms for each of its 11 characters.
        assertEquals(Triple("a", false, 880L), Triple(done.id, done.isPlaying, done.audioDuration)) // 11 characters

        // 300 characters keep the speech playing long enough for the stop to arrive, and a named
        // voice is given.
        ServiceEventBus.emit(RequestTTS("b", "x".repeat(300), false, false, "en-US-AvaNeural"))
        assertTrue(next().isPlaying)
        ServiceEventBus.emit(RequestStopTTS("b"))
        val stopped = next()
        // The stop yields one more result for "b", with isPlaying false.
        assertEquals("b" to false, stopped.id to stopped.isPlaying)
        collector.cancel()
        controller.destroy()
    }
}
