/*
 * Maps a provider name to a new ITTSProvider, accepting only "Microsoft" and throwing
 * IllegalArgumentException otherwise.
 */
package com.jalvetec.iot.mod.innaio.tts

import com.jalvetec.iot.mod.innaio.tts.inf.ITTSProvider

object TTSFactory {
    /**
     * Matching is exact and case-sensitive; each call returns a fresh instance.
     */
    fun getTTSProvider(provider:String): ITTSProvider {
        return when (provider) {
            "Microsoft" -> MicrosoftTTS()
            else -> throw IllegalArgumentException("Unsupported TTS provider")
        }
    }
}
