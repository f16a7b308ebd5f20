/*
 * Speaks text through the Microsoft Cognitive Services Speech SDK and reports when each play
 * starts and ends, by play id, through onTTSPlayingChange. speak picks a voice, either the one
 * given or one chosen from the text's detected language. It rebuilds the config and synthesizer
 * when the voice changes, the token has expired or an earlier synthesis was canceled, then starts
 * synthesis without waiting for it. The SDK event listeners share currentPlayId and isError with
 * speak.
 */
package com.jalvetec.transear.tts

import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.utils.LanguageID
import com.jalvetec.transear.cfg.MicrosoftTokenManger
import com.jalvetec.transear.tts.inf.ITTSProvider
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer

import java.util.Locale

import kotlinx.coroutines.runBlocking

class MicrosoftTTS : ITTSProvider() {

    private var speechConfig: SpeechConfig? = null
    private var synthesizer: SpeechSynthesizer? = null
    /**
     * Set by speak and read or cleared by the SDK event listeners, so it is shared across threads;
     * null means no play is tracked.
     */
    @Volatile
    private var currentPlayId: String? = null

    /**
     * Set by a cancellation so that the next speak rebuilds the synthesizer instead of reusing it.
     */
    private var isError: Boolean = false
    override fun init() {
    }

    /**
     * Listeners belong to one synthesizer instance, so this must run again after every new
     * synthesizer is built.
     */
    private fun registerEvent() {
        synthesizer?.SynthesisStarted?.addEventListener { o, e ->
            val id = currentPlayId
            println("TTS开始播放, playId = $id")
            if (id != null) {
                onTTSPlayingChange?.invoke(
                    id,
                    true,
                    e.result.audioDuration,
                    e.result.audioLength,
                    e.result.audioData
                )
            }
        }
        synthesizer?.SynthesisCompleted?.addEventListener { o, e ->
            val id = currentPlayId
            CLSLogger.writeToLog("TTS播放完毕, playId = $id, ${e.result.reason}")
            if (id != null) {
                onTTSPlayingChange?.invoke(
                    id,
                    false,
                    e.result.audioDuration,
                    e.result.audioLength,
                    e.result.audioData
                )
            }
            // Cleared only if it still holds the id captured above, so a newer id set by speak in
            // between is kept.
            if (currentPlayId == id) {
                currentPlayId = null
            }
        }
        synthesizer?.SynthesisCanceled?.addEventListener { o, e ->
            val id = currentPlayId
            isError = true
            val cancellation = SpeechSynthesisCancellationDetails.fromResult(e.result)
            CLSLogger.writeToLog("TTS播放取消, playId = $id, Reason ${cancellation.reason},err ${cancellation.errorDetails},code ${cancellation.errorCode}")
            // A 401 error code marks the token expired, so the next speak fetches a fresh token
            // and rebuilds.
            if (cancellation.errorCode.value == 401) {
                MicrosoftTokenManger.makeTokenExpire()
            }
            if (id != null) {
                //强制返回播放false
                onTTSPlayingChange?.invoke(
                    id,
                    false,
                    e.result.audioDuration,
                    e.result.audioLength,
                    e.result.audioData
                )
            }
            if (currentPlayId == id) {
                currentPlayId = null
            }
        }
    }

    override suspend fun speak(id: String, content: String, voiceName: String?) {
        if (currentPlayId != null) {
            stop()
        }
        // A null or blank voiceName falls back to language detection; for example, Japanese text
        // gives ja-JP-AoiNeural.
        val speaker = voiceName?.takeIf { it.isNotBlank() } ?: speakFromLanguage(content)
        CLSLogger.writeToLog("播放TTS $content - $voiceName")
        // Example: the last voice was zh-CN-XiaoxiaoNeural and English text now arrives with no
        // voice given, so the speaker becomes en-US-AvaNeural and the player is rebuilt.
        if (speechConfig?.speechSynthesisVoiceName != speaker
            || MicrosoftTokenManger.isTokenExpire()
            || isError
        ) {
            isError = false
            CLSLogger.writeToLog("需要重新初始化TTS ${MicrosoftTokenManger.isTokenExpire()},$isError")
            reCreateTTSPlayer(speaker)
        }
        // Set before starting so the SynthesisStarted listener reports this id; the returned
        // future is not awaited, so speak returns while synthesis runs.
        currentPlayId = id
        synthesizer?.SpeakTextAsync(content)
    }

    private suspend fun reCreateTTSPlayer(voiceName: String) {
        // Closes the old synthesizer and config first; a missing token or region throws out of
        // speak.
        release()
        val token = MicrosoftTokenManger.getToken()
        val location = MicrosoftTokenManger.getRegion()
        if (token == null || location == null) {
            throw  RuntimeException("Fetch token failed")
        }
        speechConfig = SpeechConfig.fromAuthorizationToken(token, location)
        speechConfig?.setSpeechSynthesisVoiceName(voiceName)
        synthesizer = SpeechSynthesizer(speechConfig)
        registerEvent()
    }

    override fun stop() {
        try {
            // get() blocks until stopping completes; any failure is printed and swallowed.
            synthesizer?.StopSpeakingAsync()?.get()
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun release() {
        stop()
        try {
            synthesizer?.close()
            speechConfig?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun currentPlayId(): String? {
        return currentPlayId
    }

    override fun speakFromLanguage(content: String): String {
        val bcp47 = runBlocking { LanguageID.identifyLanguage(content) }
        // Only the first two letters of the tag are used, so "en-GB" becomes "en" and gets
        // en-US-AvaNeural; a null result or any unlisted language gets the multilingual voice.
        val language = bcp47?.substring(0, 2)?.lowercase(Locale.ROOT)
        val vocal = when (language) {
            "zh" -> "zh-CN-XiaoxiaoNeural"
            "en" -> "en-US-AvaNeural"
            "ja" -> "ja-JP-AoiNeural"
            else -> "en-US-AdamMultilingualNeural"
        }
        println("使用发音人 ${vocal} -- $bcp47 -- $content")
        return vocal
    }
}
