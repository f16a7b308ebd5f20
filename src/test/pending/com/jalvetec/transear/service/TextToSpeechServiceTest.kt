package com.jalvetec.transear.service

import org.robolectric.RobolectricTestRunner
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.mod.innaio.InnAIOTestApp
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
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
@Config(application = InnAIOTestApp::class)
class TextToSpeechServiceTest {
    @get:Rule val standIns = StandInsRule()

    @After
    fun signOut() = UserInfoManager.clear()

    @Test
    fun speaksThenFinishesAndStopsOnRequest() = runBlocking<Unit> {
        signInNewUser("13900000031")
        val controller = Robolectric.buildService(TextToSpeechService::class.java).create()
        val results = Channel<TTSResult>(Channel.UNLIMITED)
        val collector = launch(Dispatchers.IO) { ServiceEventBus.events.filterIsInstance<TTSResult>().collect { results.send(it) } }
        delay(300)
        suspend fun next() = withTimeout(15_000) { results.receive() }

        ServiceEventBus.emit(RequestTTS("a", "Hello there", true, false, null))
        assertTrue(next().let { it.id == "a" && it.isPlaying && it.byUser })
        val done = next()
        assertEquals("a" to false, done.id to done.isPlaying)
        // 11 characters of 80 ms at 16 kHz, 16 bit
        assertEquals(11 * 1280 * 2L, done.audioLength)
        assertEquals(880L, done.audioDuration)

        ServiceEventBus.emit(RequestTTS("b", "x".repeat(300), false, false, "en-US-AvaNeural"))
        assertTrue(next().isPlaying)
        ServiceEventBus.emit(RequestStopTTS("b"))
        val stopped = next()
        assertFalse(stopped.isPlaying)
        assertTrue(stopped.audioDuration in 1 until 24_000)
        collector.cancel()
        controller.destroy()
    }
}
