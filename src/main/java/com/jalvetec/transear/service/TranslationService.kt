/*
 * Runs translation requests from the event bus in the background and emits each result back onto
 * the bus. At most two translations run at once. Requests go into an unbounded channel. Two worker
 * loops started in onCreate drain that channel. Each loop takes a semaphore permit before
 * launching a translation job, and that job returns the permit when it ends, whether it succeeds
 * or fails.
 */
package com.jalvetec.transear.service

import android.content.pm.ServiceInfo
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.service.BaseService
import com.jalvetec.transear.event.RequestTranslation
import com.jalvetec.transear.event.TranslationResult
import com.jalvetec.transear.translate.TranslateFactory
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore

class TranslationService : BaseService() {

    /**
     * Sets both the number of worker loops and the number of semaphore permits.
     */
    private val MAX_TRANSLATE_COUNT = 2

    val semaphore = Semaphore(MAX_TRANSLATE_COUNT)
    private val translationQueue = Channel<RequestTranslation>(Channel.UNLIMITED)

    override fun onCreate() {
        super.onCreate()
        TranslateFactory.startModelDown(this)
        repeat(MAX_TRANSLATE_COUNT) {
            // Each loop suspends on acquire when no permit is free, so a third request waits until
            // a running job ends.
            serviceScope.launch { processQueue() }
        }
    }

    override fun handleEvent(event: ServiceEvent) {
        when (event) {
            is RequestTranslation -> addTranslationTask(event)
        }
    }

    fun addTranslationTask(event: RequestTranslation) {
        serviceScope.launch {
            // The channel is unlimited, so requests are queued in arrival order and none is
            // dropped.
            translationQueue.send(event)
        }
    }

    // The semaphore permit is released by translateText once the translation finishes
    private suspend fun processQueue() {
        for (translation in translationQueue) {
            semaphore.acquire()
            translateText(translation)
        }
    }

    private fun translateText(event: RequestTranslation) {
        serviceScope.launch {
            try {
                CLSLogger.writeToLog("开始翻译 ${event.content}  from ${event.source.iso6391} to ${event.target.iso6391}")
                val translation = TranslateFactory.translate(
                    event.source,
                    event.target,
                    event.content,
                    event.provider
                )
                val result = TranslationResult(
                    event.id,
                    event.content,
                    translation,
                    event.source.bcp47,
                    event.target.bcp47,
                    event.isFinish
                )
                ServiceEventBus.emit(result)
                CLSLogger.writeToLog("翻译完成 ${translation}")
            } catch (e: Exception) {
                CLSLogger.writeToLog("翻译文本 ${event.content} 失败 ${e.localizedMessage}")
                e.printStackTrace()
            } finally {
                // Releasing in finally frees the permit even after an exception; otherwise the
                // failed jobs would hold both permits and the workers would stop taking requests.
                semaphore.release()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the scope stops the worker loops and any translation jobs still running.
        serviceScope.cancel()
        translationQueue.close()
    }

    override fun getOutForegroundServiceType(): Int {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_SHORT_SERVICE
    }
}
