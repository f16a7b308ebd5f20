package com.jalvetec.transear.service

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.service.BaseService
import com.jalvetec.iot.mod.innaio.tts.TTSFactory
import com.jalvetec.transear.event.RequestStopTTS
import com.jalvetec.transear.event.RequestTTS
import com.jalvetec.transear.event.TTSResult
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/**
 * Speaks RequestTTS through the Microsoft provider, one utterance at a time, and reports its playback as
 * TTSResult (playing, then finished). RequestStopTTS with no id, or an empty one, stops any playback;
 * with an id it stops only that utterance.
 */
class TextToSpeechService : BaseService() {

    private val tts = TTSFactory.getTTSProvider("Microsoft")
    private val mutex = Mutex()
    /**
     * Keeps each id's byUser flag, because the playback callback gets only the id. Entries are
     * never removed.
     */
    private val byUser = ConcurrentHashMap<String, Boolean>()

    override fun onCreate() {
        super.onCreate()
        tts.init()
        tts.onTTSPlayingChange = { id, isPlaying, duration, length, data ->
            serviceScope.launch {
                // An id that never went through speak reports byUser false.
                ServiceEventBus.emit(TTSResult(id, isPlaying, duration, length, data, byUser[id] ?: false))
            }
        }
    }

    override fun handleEvent(event: ServiceEvent) {
        when (event) {
            is RequestTTS -> speak(event)
            is RequestStopTTS -> serviceScope.launch {
                // A stop does not wait for the mutex, so it is not queued behind pending speak
                // requests.
                if (event.id.isNullOrEmpty() || event.id == tts.currentPlayId()) tts.stop()
            }
        }
    }

    private fun speak(event: RequestTTS) {
        serviceScope.launch {
            // Speak requests run one at a time, so each one checks currentPlayId before the next
            // starts.
            mutex.withLock {
                // The same id asked again while it plays stops it instead, when the caller says so.
                if (event.stopWhenSameId && tts.currentPlayId() == event.id) {
                    tts.stop()
                    return@withLock
                }
                // Stored before speaking so that the first playing callback already finds the
                // flag.
                byUser[event.id] = event.byUser
                try {
                    tts.speak(event.id, event.message, event.voiceName)
                } catch (e: Exception) {
                    logger("TTS ${event.id} failed: ${e.localizedMessage}")
                    // A failure still ends with a not-playing result, so listeners waiting for the
                    // end get one.
                    ServiceEventBus.emit(TTSResult(event.id, false, 0, 0, ByteArray(0), event.byUser))
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        tts.release()
    }
}
