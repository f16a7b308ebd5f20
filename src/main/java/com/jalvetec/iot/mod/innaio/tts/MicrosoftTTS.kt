/*
 * Speaks text through the Azure Speech SDK and picks a voice from the text's detected language
 * when none is given. speak stops any active playback and rebuilds the config and synthesizer when
 * the voice changes, the token is reported expired or an earlier synthesis was canceled. It then
 * records the play id and starts synthesis. Listeners on each new synthesizer report start and end
 * through onTTSPlayingChange for the id current at that moment. A 401 cancellation marks the token
 * expired, so the next speak rebuilds with a fresh token.
 */
package com.jalvetec.iot.mod.innaio.tts

import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.utils.LanguageID
import com.jalvetec.iot.mod.innaio.config.MicrosoftTokenManger
import com.jalvetec.iot.mod.innaio.tts.inf.ITTSProvider
import com.microsoft.cognitiveservices.speech.SpeechConfig
import com.microsoft.cognitiveservices.speech.SpeechSynthesisCancellationDetails
import com.microsoft.cognitiveservices.speech.SpeechSynthesizer
import java.util.Locale

class MicrosoftTTS : ITTSProvider() {
    /**
     * Its voice name is compared in speak to decide whether the synthesizer must be rebuilt; null
     * until the first rebuild.
     */
    private var speechConfig: SpeechConfig? = null

    private var synthesizer: SpeechSynthesizer? = null

    /**
     * Written by speak and read or cleared inside SDK event callbacks.
     */
    @Volatile
    private var currentPlayId: String? = null

    override fun init() {

    }

    /**
     * Set by the cancel listener and cleared in speak, so any cancellation forces a rebuild on the
     * next speak.
     */
    private var isError = false
    private fun registerEvent() {
        // Listeners belong to one synthesizer instance, so this runs after every rebuild.
        synthesizer?.SynthesisStarted?.addEventListener { it, args ->
            val id = currentPlayId
            // 播放开始了
            println("TTS开始播放, playId = $id")
            if (id != null) {
                val time = args.result.audioDuration
                val length = args.result.audioLength
                val audioData = args.result.audioData
                onTTSPlayingChange?.invoke(id, true, time, length, audioData)
            }
        };
        synthesizer?.SynthesisCompleted?.addEventListener { it, args ->
            val id = currentPlayId
            CLSLogger.writeToLog("TTS播放完毕, playId = ${id}, ${args.result.reason}")
            // 播放结束了
            if (id != null) {
                val time = args.result.audioDuration
                val length = args.result.audioLength
                val audioData = args.result.audioData
                onTTSPlayingChange?.invoke(id, false, time, length, audioData)
            }
            // Clears only if speak has not stored a newer id since this callback captured its own.
            if (currentPlayId == id) {
                currentPlayId = null
            }
        };
        synthesizer?.SynthesisCanceled?.addEventListener { it, args ->
            val id = currentPlayId
            isError = true
            val cancellation = SpeechSynthesisCancellationDetails.fromResult(args.result)
            CLSLogger.writeToLog("TTS播放取消, playId = ${id}, Reason ${cancellation.reason},err ${cancellation.errorDetails},code ${cancellation.errorCode}")
            // A 401 means the authorization token was rejected; marking it expired makes the next
            // speak fetch a new one.
            if (cancellation.errorCode.value == 401) {
                MicrosoftTokenManger.makeTokenExpire()
            }
            if (id != null) {
                val time = args.result.audioDuration
                val length = args.result.audioLength
                val audioData = args.result.audioData
                onTTSPlayingChange?.invoke(id, false, time, length, audioData)
            }
            if (currentPlayId == id) {
                currentPlayId = null
            }

        }
    }

    override suspend fun speak(id: String, content: String, voiceName: String?) {
        // stop waits until the SDK has finished stopping.
        if (currentPlayId != null) {
            // 停止之前正在播放的播放行为
            stop()
        }
        var finalVoicesName = if (voiceName.isNullOrBlank()) {
            speakFromLanguageAsync(content)
        } else {
            voiceName
        }

        CLSLogger.writeToLog("播放TTS $content - $voiceName")

        // On the first call speechConfig is null, so its null voice name differs from
        // finalVoicesName and a synthesizer is built.
        if (speechConfig?.speechSynthesisVoiceName != finalVoicesName
            || MicrosoftTokenManger.isTokenExpire() || isError
        ) {
            isError = false
            CLSLogger.writeToLog("需要重新初始化TTS ${MicrosoftTokenManger.isTokenExpire()},$isError")
            reCreateTTSPlayer(finalVoicesName)
        }
        // Set after any stop or rebuild, so callbacks fired by stopping the old synthesis see the
        // earlier id.
        currentPlayId = id
        // The returned future is not awaited, so speak returns while audio is produced and
        // progress arrives through the listeners.
        synthesizer?.SpeakTextAsync(content)
    }

    private suspend fun reCreateTTSPlayer(voiceName: String?) {
        release()
        val token = MicrosoftTokenManger.getToken()
        val region = MicrosoftTokenManger.getRegion()
        if (token == null || region == null) {
            // Throws before any new synthesizer is built, leaving no synthesizer until a later
            // speak succeeds.
            throw RuntimeException("Fetch token failed")
        }

        speechConfig = SpeechConfig.fromAuthorizationToken(token, region)
        speechConfig?.speechSynthesisVoiceName = voiceName
        synthesizer = SpeechSynthesizer(speechConfig)
        registerEvent()
    }

    override fun stop() {
        try {
            // get() blocks until stopping completes; errors are printed and swallowed so release
            // can still close resources.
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
        // With both null, the next speak sees a voice mismatch and rebuilds.
        synthesizer = null
        speechConfig = null
    }

    override fun currentPlayId(): String? {
        return currentPlayId
    }

    //判断文本语言发音人
    private suspend fun speakFromLanguageAsync(content: String): String {
        val languagePrefix = LanguageID.identifyLanguage(content)
        var language: String? = null
        if (languagePrefix != null) {
            // Example: a prefix starting "ZH" becomes "zh" and selects zh-CN-XiaoxiaoNeural; a
            // null prefix leaves language null and falls to the multilingual voice.
            language = languagePrefix.substring(0, 2).lowercase(Locale.ROOT)
        }
        val voiceName = when (language) {
            "zh" -> "zh-CN-XiaoxiaoNeural"
            "ja" -> "ja-JP-AoiNeural"
            "en" -> "en-US-AvaNeural"
            else -> {
                //其它语言用这个
                "en-US-AdamMultilingualNeural"
            }
        }
        println("使用发音人 ${voiceName} -- ${languagePrefix} -- ${content}")
        return voiceName
    }
}
