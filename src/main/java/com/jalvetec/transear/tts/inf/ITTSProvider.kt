/*
 * Abstract contract for a speech provider: subclasses implement setup, suspending speak by id,
 * stop, release, and a protected content-to-string helper.
 */
package com.jalvetec.transear.tts.inf

abstract class ITTSProvider {
    /**
     * Starts null and stays null until a caller assigns it, so subclasses must null-check before
     * invoking.
     */
    var onTTSPlayingChange: ((String, Boolean, Long, Long, ByteArray) -> Unit)? = null

    abstract fun init()

    abstract fun currentPlayId(): String?

    @Throws(InterruptedException::class)
    abstract suspend fun speak(
        id: String,
        content: String,
        voiceName: String?
    )

    abstract fun stop()

    abstract fun release()

    @Throws(InterruptedException::class)
    protected abstract fun speakFromLanguage(content: String): String
}
