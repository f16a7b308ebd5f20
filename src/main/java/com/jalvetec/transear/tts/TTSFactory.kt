/*
 * Maps a provider name to a TTS implementation; only "Microsoft" is accepted, and any other name
 * throws.
 */
package com.jalvetec.transear.tts

import com.jalvetec.transear.tts.inf.ITTSProvider

object TTSFactory {
    fun getTTSProvider(provider: String): ITTSProvider {
        return when (provider) {
            "Microsoft" -> MicrosoftTTS()
            else -> throw IllegalArgumentException("Unsupported TTS provider")
        }
    }
}
