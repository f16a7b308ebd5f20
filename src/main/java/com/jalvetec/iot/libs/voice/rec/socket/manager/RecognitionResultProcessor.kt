/*
 * Turns socket recognition events into result and error callbacks. handleResult checks the JSON
 * payload and reports the first non-success status as an error. Otherwise it parses the text,
 * reason, id, source, translations and speakerId, then either sends a final result or caches and
 * sends an intermediate one. The cached intermediate result is shared state: a timeout coroutine,
 * a disconnect or a pause turns it into a final result and clears it. Once an error is reported,
 * further errors stay silent until resetErrorState is called.
 */
package com.jalvetec.iot.libs.voice.rec.socket.manager

import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_ERROR
import com.jalvetec.xlog.LogUtils
import java.util.Arrays
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 识别结果处理器
 * 负责处理Socket返回的识别结果，并通知上层
 */
class RecognitionResultProcessor(
    private val scope: CoroutineScope,
    private val onResult: (String, String?, Map<String, String>?, String?, String, Boolean) -> Unit,
    private val onError: (SPEECH_ERROR, String, Boolean) -> Unit,
    private val onDebug: (String) -> Unit,
    private val recognizingTimeout: Long = RECOGNIZING_TIMEOUT
) {
    companion object {
        /**
         * Delay in milliseconds, so intermediate results are finalised after 3 seconds without a
         * newer one.
         */
        private const val RECOGNIZING_TIMEOUT = 3000L
        /**
         * Selects which reason counts as final: this event finishes on "transcribed", while any
         * other event finishes on "recognized".
         */
        private const val DEFAULT_SOCKET_EVENT = "ctr"
    }

    /**
     * Written by handleResult and read inside the timeout coroutine, which may run on another
     * thread.
     */
    @Volatile
    private var lastRecognizingResult: LastRecognizingResult? = null
    /**
     * At most one pending timeout exists, because each new intermediate result cancels the
     * previous job before starting another.
     */
    private var recognizingTimeoutJob: Job? = null
    /**
     * A latch that lets only one error reach onError until resetErrorState clears it; clear() does
     * not reset it.
     */
    private var hasReportedError = AtomicBoolean(false)


    /**
     * 处理识别结果
     */
    fun handleResult(args: Array<Any>, socketEvent: String) {
        LogUtils.i("收到socket返回事件:$socketEvent ${Arrays.toString(args)}")
        // A missing first argument, or one that is not a JSONObject, gives null, and the event is
        // then ignored without any callback.
        val data = args.getOrNull(0) as? JSONObject
        try {
            if (data == null) {
                return
            }
            // getString throws if "status" is absent; the catch below sends that failure only to
            // onDebug.
            if (data.getString("status") != "success") {
                // 识别返回错误，只报告一次
                if (hasReportedError.compareAndSet(false, true)) {
                    val errorMessage = data.optString("message", "Unknown error")
                    CLSLogger.writeToLog("handleResult: error: $errorMessage")
                    // Every non-success status is reported as QUOTA, whatever the message says.
                    onError(SPEECH_ERROR.QUOTA, errorMessage, true)
                }
                return
            }
            // Null means a required field is missing or parsing failed, and the payload is dropped
            // without a callback.
            val recognitionData = parseRecognitionResponse(data, socketEvent) ?: return
            processRecognitionResult(recognitionData)
        } catch (e: Exception) {
            e.printStackTrace()
            onDebug("Error processing recognition result: ${e.message}")
        }
    }

    /**
     * 处理Socket断开连接
     */
    fun handleDisconnect() {
        // Flushes any cached intermediate result as final; does nothing when nothing is cached.
        sendFinishResult()
    }

    /**
     * 处理Socket暂停
     */
    fun handlePause() {
        sendFinishResult()
    }

    /**
     * 发送最终结果
     */
    private fun sendFinishResult() {
        lastRecognizingResult?.let { result ->
            sendFinalResult(result.text, result.sourceLanguage, result.translations, result.speakerId, result.id)
            // Clearing also cancels the pending timeout, so the timer cannot send the same result
            // a second time.
            clear()
        }
    }

    /**
     * 重置错误状态
     */
    fun resetErrorState() {
        hasReportedError.set(false)
    }

    /**
     * 清理状态
     */
    fun clear() {
        lastRecognizingResult = null
        recognizingTimeoutJob?.cancel()
        recognizingTimeoutJob = null
    }

    /**
     * 解析识别响应
     */
    private fun parseRecognitionResponse(data: JSONObject, socketEvent: String): RecognitionResponse? {
        return try {
            val res = "Socket返回 $socketEvent -- $data"
            println(res)
            
            // All three fields must be present; a payload lacking any of them is ignored.
            val hasRequiredFields = data.has("text") && data.has("reason") && data.has("id")
            
            if (!hasRequiredFields) return null
            
            val currentSid = data.getString("id")
            val text = data.getString("text")
            val reason = data.getString("reason")
            
            // 根据Socket事件类型判断是否为最终结果
            val isFinish = if (DEFAULT_SOCKET_EVENT == socketEvent) {
                // Example: event "ctr" with reason "recognized" is treated as intermediate, and
                // another event with reason "transcribed" is also intermediate.
                reason == "transcribed"
            } else {
                reason == "recognized"
            }
            
            // optString returns an empty string for a missing key, which takeIf turns into null.
            val sourceLanguage = data.optString("source").takeIf { it.isNotEmpty() }
            val translations = parseTranslations(data)
            val speakerId = data.optString("speakerId").takeIf { it.isNotEmpty() }
            
            RecognitionResponse(
                text = text,
                reason = reason,
                sourceLanguage = sourceLanguage,
                translations = translations,
                speakerId = speakerId,
                isFinish = isFinish,
                currentSid = currentSid
            )
        } catch (e: Exception) {
            onDebug("Error parsing recognition response: ${e.message}")
            null
        }
    }

    /**
     * 解析翻译结果
     */
    private fun parseTranslations(data: JSONObject): Map<String, String>? {
        if (!data.has("translations")) return null
        
        return try {
            val translationsJson = data.getJSONObject("translations")
            // 处理这种格式：
            // "privMap": { "privKeys": [], "privValues": [] }
            if (translationsJson.has("privMap")) {
                // privKeys and privValues are parallel arrays. Keys beyond the values' length are
                // skipped, so keys [en, fr] with values [hello] give {en=hello}.
                val privMap = translationsJson.getJSONObject("privMap")
                val privKeys = privMap.optJSONArray("privKeys")
                val privValues = privMap.optJSONArray("privValues")
                
                if (privKeys != null && privValues != null && privKeys.length() > 0) {
                    val map = mutableMapOf<String, String>()
                    for (j in 0 until privKeys.length()) {
                        if (j < privValues.length()) {
                            map[privKeys.getString(j)] = privValues.getString(j)
                        }
                    }
                    // A map that ends up empty is returned as null, so callers never see an empty
                    // translations map from this branch.
                    map.takeIf { it.isNotEmpty() }
                } else null
            } else {
                // 尝试直接解析为Map
                translationsJson.takeIf { it.length() > 0 }?.let { json ->
                    val map = mutableMapOf<String, String>()
                    // Plain-object form: each top-level key becomes a language key with its value
                    // read as a string.
                    json.keys().forEach { key ->
                        map[key] = json.getString(key)
                    }
                    map
                }
            }
        } catch (e: Exception) {
            // Any parse failure drops only the translations; the recognised text is still
            // processed.
            null
        }
    }

    /**
     * 处理识别结果
     */
    private fun processRecognitionResult(response: RecognitionResponse) {
        val text = response.text
        val sourceLanguage = response.sourceLanguage
        val translations = response.translations
        val speakerId = response.speakerId
        val isFinish = response.isFinish
        val currentSid = response.currentSid
        
        // Skipped only when there is neither text nor any translation; a result with translations
        // but blank text still goes on.
        if (text.isBlank() && (translations == null || translations.isEmpty())) {
            return
        }
        
        if (isFinish) {
            // 最终结果
            sendFinalResult(text, sourceLanguage, translations, speakerId, currentSid)
            // A final result ends the utterance, so the cache and the pending timeout are
            // discarded.
            clear()
        } else {
            // 中间结果
            cacheAndSendIntermediateResult(text, sourceLanguage, translations, speakerId, currentSid)
        }
    }

    /**
     * 缓存并发送中间结果
     */
    private fun cacheAndSendIntermediateResult(
        text: String,
        sourceLanguage: String?,
        translations: Map<String, String>?,
        speakerId: String?,
        currentSid: String
    ) {
        // 缓存中间结果
        lastRecognizingResult = LastRecognizingResult(
            text = text,
            sourceLanguage = sourceLanguage,
            translations = translations,
            speakerId = speakerId,
            id = currentSid
        )
        
        // 发送中间结果
        sendResult(text, sourceLanguage, translations, speakerId, currentSid, false)
        // 设置超时
        setupRecognizingTimeout(currentSid)
    }

    /**
     * 发送最终结果
     */
    private fun sendFinalResult(
        text: String,
        sourceLanguage: String?,
        translations: Map<String, String>?,
        speakerId: String?,
        currentSid: String
    ) {
        sendResult(text, sourceLanguage, translations, speakerId, currentSid, true)
    }

    /**
     * 发送识别结果
     */
    private fun sendResult(
        text: String,
        sourceLanguage: String?,
        translations: Map<String, String>?,
        speakerId: String?,
        currentSid: String,
        isFinish: Boolean
    ) {
        // With blank text no callback is sent. A translation-only intermediate result is still
        // cached and still restarts the timeout.
        if (text.isBlank()) return
        
        // onResult runs in a coroutine on the scope's dispatcher rather than inline, so
        // handleResult does not wait for it.
        scope.launch {
            onResult(text, sourceLanguage, translations, speakerId, currentSid, isFinish)
        }
    }

    /**
     * 设置中间结果超时
     */
    private fun setupRecognizingTimeout(currentSid: String) {
        // Each intermediate result restarts the recognizingTimeout window, so a final result is
        // synthesized only after that long with no further intermediate result for the stream.
        recognizingTimeoutJob?.cancel()
        // Example: intermediate results at 0 ms and 2000 ms cancel the first timer, so the final
        // result is sent at 5000 ms.
        recognizingTimeoutJob = scope.launch {
            delay(recognizingTimeout)
            // Reads the cache when the timer fires; if a final result or clear() emptied it first,
            // nothing is sent.
            lastRecognizingResult?.let { result ->
                // 超时后发送最终结果
                sendFinalResult(
                    result.text,
                    result.sourceLanguage,
                    result.translations,
                    result.speakerId,
                    currentSid
                )
                // Resets the cache so a later disconnect or pause does not send this result again.
                clear()
            }
        }
    }

    /**
     * 识别响应数据类
     */
    private data class RecognitionResponse(
        val text: String,
        val reason: String,
        val sourceLanguage: String?,
        val translations: Map<String, String>?,
        val speakerId: String?,
        val isFinish: Boolean,
        val currentSid: String
    )

    /**
     * 最后的中间结果数据类
     */
    private data class LastRecognizingResult(
        val text: String,
        val sourceLanguage: String?,
        val translations: Map<String, String>?,
        val speakerId: String?,
        val id: String
    )
}
