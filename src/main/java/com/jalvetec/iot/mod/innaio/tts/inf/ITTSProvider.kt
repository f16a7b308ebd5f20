/*
 * Declares a text-to-speech provider contract: lifecycle methods, a suspending speak keyed by id,
 * and an optional callback reporting play state, timestamps and audio.
 */
package com.jalvetec.iot.mod.innaio.tts.inf

abstract class ITTSProvider {
    // 参数说明：promptId, onPlaying, startTs, endTs, audioData
    var onTTSPlayingChange: ((String, Boolean, Long, Long, ByteArray) -> Unit)? = null

    abstract fun init()

    abstract fun stop()

    abstract fun release()

    abstract fun currentPlayId(): String?

    abstract suspend fun speak(id: String, content: String, voiceName: String?)
}
