/*
 * Exercises the SocketIO speech engine from SpeechRecFactory against the socket URL from
 * InnAIOConfig, with StandInsRule supplying the servers and signUpAndIn a fresh token. Listener
 * callbacks become strings in a blocking queue. next waits up to 30 s for each one and answers
 * "nothing" on timeout, so the failed assertion shows the gap. The tests cover streamed
 * recognition with a WAV copy of the audio, a refused token, and recovery after the servers stop
 * and start again.
 */
package com.jalvetec.iot.libs.voice.rec.socket

import android.os.Bundle
import com.jalvetec.iot.libs.voice.rec.SpeechRecFactory
import com.jalvetec.iot.libs.voice.rec.inf.InfInputStream
import com.jalvetec.iot.libs.voice.rec.inf.OnEngineListener
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_ERROR
import com.jalvetec.iot.mod.innaio.InnAIOTestApp
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.signUpAndIn
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.StandIns
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
@Config(application = InnAIOTestApp::class)
class SocketIOSpeechRecEngineTest {
    @get:Rule val standIns = StandInsRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * It is filled on the engine's callback threads and drained on the test thread, hence a
     * thread-safe queue.
     */
    private val events = LinkedBlockingQueue<String>()

    private val listener = object : OnEngineListener {
        override fun onTokenExpiredListener() { events += "token expired" }
        override fun onStartRecording() { events += "start" }
        override fun onStopRecording() { events += "stop" }
        override fun onRecognitionResult(text: String, sourceLanguage: String?, translations: Map<String, String>?,
                                         speakerId: String?, sessionId: String, isFinish: Boolean) {
            // Each result line holds the finish flag, source language, text and zh-CN translation,
            // or null when no translation is given.
            events += "${if (isFinish) "final" else "partial"} $sourceLanguage $text | ${translations?.get("zh-CN")}"
        }
        override fun onFatalError(error: SPEECH_ERROR, message: String) { events += "fatal $error" }
        override fun onDebugOut(msg: String) {}
    }

    private fun engine(token: String) = SpeechRecFactory.getSpeechRec("SocketIO", Bundle().apply {
        putString("socketUrl", "${InnAIOConfig.webSocketUrl}/api/v1/translate")
        putString("userToken", token)
    })

    /** Silence, with a 1 s 200 Hz tone from [toneAt] (a sample), read in 100 ms pieces at about real time. */
    private class TonePcm(@Volatile var toneAt: Int) : InfInputStream {
        @Volatile var sample = 0
        override fun read(bytes: ByteArray): Int {
            Thread.sleep(100)
            // 1600 samples of 16-bit mono are 3200 bytes, which is 100 ms at 16 kHz and matches
            // the sleep above.
            for (i in 0 until 1600) {
                val t = sample++
                val s = if (t - toneAt in 0 until 16000) (8000 * sin(2 * PI * 200 * (t + 0.25) / 16000)).toInt() else 0
                // Little-endian: the low byte first, then the high byte.
                bytes[2 * i] = s.toByte(); bytes[2 * i + 1] = (s shr 8).toByte()
            }
            return 3200
        }
        override fun close() {}
    }

    /** The results up to the first final one, after [first]; none may arrive twice. */
    private fun resultsUntilFinal(first: String = next()): List<String> {
        val results = mutableListOf(first)
        while (results.last().startsWith("partial")) results += next()
        // Comparing the list with its distinct copy fails the test if any event came twice.
        assertEquals(results.distinct(), results)
        return results
    }

    private fun next(): String = events.poll(30, TimeUnit.SECONDS) ?: "nothing"

    @Test
    fun pcmIsAnsweredWithPartialAndFinalResultsAndKeptAsWav() = runBlocking {
        val engine = engine(signUpAndIn("speech@example.com").token)
        engine.init(app, arrayOf("en-US"), arrayOf("zh-CN"), listener)
        val wav = File(app.cacheDir, "rec.wav")
        engine.setParams(mapOf("recordFile" to wav.path))
        // TonePcm(8000) starts the tone half a second into the stream.
        engine.startRecording(TonePcm(8000))
        assertEquals("start", next())
        val results = resultsUntilFinal()
        // The backreference requires the translation to equal the recognized text.
        val final = Regex("final en-US (\\d\\.\\d s of speech at 200 Hz) \\| \\[zh-CN] \\1")
        assertTrue(results.toString(), results.size > 1 && results.last().matches(final))
        engine.stopRecording()
        assertEquals("stop", next())
        val bytes = wav.readBytes()
        assertEquals("RIFF", String(bytes, 0, 4))
        // Bytes 40 to 42 are the low three bytes of the little-endian data size, which must equal
        // the file length less the 44-byte header.
        assertEquals(bytes.size - 44, (bytes[40].toInt() and 255) or ((bytes[41].toInt() and 255) shl 8) or ((bytes[42].toInt() and 255) shl 16))
        // At least two seconds of 16 kHz 16-bit audio, which is 64,000 bytes.
        assertTrue(bytes.size - 44 >= 2 * 16000 * 2)
        engine.release()
    }

    @Test
    fun aRefusedConnectionIsReportedAsExpiredTokenAndFatalError() = runBlocking {
        engine("no-such-token").init(app, arrayOf("en-US"), null, listener)
        assertEquals("token expired", next())
        var fatal = next()
        // Expired-token events may repeat before the fatal one arrives.
        while (fatal == "token expired") fatal = next()
        assertEquals("fatal CONNECT", fatal)
    }

    @Test
    fun afterADroppedConnectionTheEngineReconnectsAndAnswersOnce() = runBlocking {
        val engine = engine(signUpAndIn("drop@example.com").token)
        engine.init(app, arrayOf("en-US"), null, listener)
        val pcm = TonePcm(16000)
        engine.startRecording(pcm)
        assertEquals("start", next())
        resultsUntilFinal()
        // down for longer than SocketManager's own 3 retries (5 s apart) last
        StandIns.stop()
        assertEquals("fatal CONNECT", next())
        Thread.sleep(20_000)
        StandIns.start()
        Thread.sleep(8000)
        events.clear()
        // The tone restarts at the current sample, so recognition after reconnecting hears fresh
        // speech.
        pcm.toneAt = pcm.sample
        assertTrue(resultsUntilFinal().last().startsWith("final en-US"))
        engine.release()
    }
}
