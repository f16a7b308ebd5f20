/*
 * Routes translation between an on-device model engine and the online service, using online as the
 * fallback. startModelDown creates and initializes the model engine in a coroutine. Until the
 * engine is assigned, the model queries return false or an empty list, and offline translation
 * yields null, which sends requests online. translate picks a path from the provider and logs the
 * elapsed time and the path used.
 */
package com.jalvetec.transear.translate

import android.content.Context
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.transear.translate.inf.TRANSLATE_PROVIDER
import com.jalvetec.transear.translate.ml.MLTranslate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object TranslateFactory {


    /**
     * The launch body in startModelDown starts on the main thread.
     */
    private val engineScope = CoroutineScope(Job() + Dispatchers.Main)

    private var mlTranslate: MLTranslate? = null

    private val onlineTranslate = OnlineTranslate()

    fun startModelDown(context: Context) {
        engineScope.launch {
            mlTranslate = MLTranslate()
            val result = mlTranslate?.init(context)
            println("初始化模型结果 $result")
        }
    }

    suspend fun startDownloadModel(target: Language) {
        mlTranslate?.downloadModel(target)
    }

    suspend fun refreshDownloadedModels(): List<String> {
        return mlTranslate?.refreshDownloadedModels() ?: emptyList()
    }

    fun isModelDownloading(language: Language): Boolean {
        return mlTranslate?.isModelDownloading(language) ?: false
    }

    fun isModelReady(language: Language): Boolean {
        return mlTranslate?.isModelReady(language) ?: false
    }

    fun isSupportLanguage(language: Language): Boolean {
        return mlTranslate?.isSupportLanguage(language) ?: false
    }


    suspend fun translate(source: Language, target: Language, text: String
                           , provider: TRANSLATE_PROVIDER?): String? {
        val nowTime = System.currentTimeMillis()
        var result: String?
        var isOffline = false
        // A null provider takes the else branch and tries the model first.
        when (provider) {
            TRANSLATE_PROVIDER.ONLINE -> {
                result = onlineTranslate.translate(source, target, text)
            }
            TRANSLATE_PROVIDER.OFFLINE -> {
                isOffline = true
                result = mlTranslate?.translate(source, target, text)
            }
            else -> {
                result = mlTranslate?.translate(source, target, text)
                // Records whether the model produced the result before the online fallback can
                // overwrite it.
                isOffline = result != null
                result = result ?: onlineTranslate.translate(source, target, text)
            }
        }
        // Applies after every branch: an OFFLINE request with a null model result still goes
        // online, and isOffline is cleared so the log reports the online path.
        if (result == null) {
            isOffline = false
            result = onlineTranslate.translate(source, target, text)
        }
        val time = System.currentTimeMillis() - nowTime
        println("翻译耗时 $time 毫秒，是否使用离线？ $isOffline 结果:$result")
        return result
    }
}
