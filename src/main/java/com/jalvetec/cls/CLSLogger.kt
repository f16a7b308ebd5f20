/*
 * Buffers log lines in memory and sends them in batches to a CLS topic through the Tencent Cloud
 * producer client. Call setIdentity before start, because start builds the config and client from
 * those values and launches a background loop; close cancels that loop and drops the client.
 * writeToLog turns each line, plus the shared info parameters, into a LogItem on a concurrent
 * queue. batchUpload drains that queue when it reaches 30 items, every 10 seconds, or when
 * uploadNow is called.
 */
package com.jalvetec.cls

import android.content.Context
import com.tencentcloudapi.cls.android.producer.AsyncProducerClient
import com.tencentcloudapi.cls.android.producer.AsyncProducerConfig
import com.tencentcloudapi.cls.android.producer.common.LogContent
import com.tencentcloudapi.cls.android.producer.common.LogItem
import com.tencentcloudapi.cls.android.producer.errors.ProducerException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object CLSLogger {
    /**
     * A null client both ends the periodic loop and makes batchUpload throw away what it drains.
     */
    private var client: AsyncProducerClient? = null
    private var config: AsyncProducerConfig? = null

    /**
     * ENDPOINT and the two secrets are read only in start; TOPIC_ID is read again on every upload.
     */
    private var ENDPOINT = ""
    private var API_SECRETID = ""
    private var API_SECRETKEY = ""
    private var TOPIC_ID = ""

    private val LOG_ITEM_UPLOAD_SIZE = 30

    fun setIdentity(
        api_id: String,
        api_key: String,
        topic_id: String,
        endpoint: String
    ) {
        API_SECRETID = api_id
        API_SECRETKEY = api_key
        TOPIC_ID = topic_id
        this.ENDPOINT = endpoint
    }


    private val logItems = ConcurrentLinkedQueue<LogItem>()

    private val serviceScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    fun start(context: Context) {
        val configTmp = AsyncProducerConfig(
            context,
            ENDPOINT,
            API_SECRETID,
            API_SECRETKEY,
            "",
            null
        )

        config = configTmp
        client = AsyncProducerClient(configTmp)

        startLoop()
    }

    @Throws(ProducerException::class, InterruptedException::class)
    fun close() {
        serviceScope.cancel()
        client?.close()
        client = null
        config = null
    }

    private val infoParams = ConcurrentHashMap<String, String?>()

    fun setInfoParam(key: String, value: String?) {
        // ConcurrentHashMap rejects null values, so a null value removes the key instead of
        // storing it.
        if (value == null) infoParams.remove(key) else infoParams[key] = value
    }

    fun removeInfo(key: String) {
        infoParams.remove(key)
    }

    /**
     * Each item holds the info params, then ext, then the line under __CONTENT__. With the 30-item
     * threshold, the 30th queued write uploads on the caller's thread.
     */
    fun writeToLog(log: String?, ext: HashMap<String, String>? = null) {
        if (log.isNullOrBlank()) return
        println("[CLS]:$log")
        val logItem = LogItem(System.currentTimeMillis())

        infoParams.forEach {
            logItem.PushBack(LogContent(it.key, it.value))
        }
        ext?.forEach {
            logItem.PushBack(LogContent(it.key, it.value))
        }
        logItem.PushBack(LogContent("__CONTENT__", log))
        logItems.add(logItem)

        if (logItems.size >= LOG_ITEM_UPLOAD_SIZE) {
            batchUpload()
        }
    }

    /**
     * Returns a copy of the items still waiting for upload, not the ones already sent.
     */
    fun getLogs(): ArrayList<LogItem> {
        val logs = arrayListOf<LogItem>()
        logs.addAll(logItems)
        return logs
    }

    // Flushes the queued logs every 10 seconds while a client is active
    private fun startLoop() {
        serviceScope.launch {
            while (client != null) {
                delay(10 * 1000)
                uploadNow()
            }
        }
    }

    fun uploadNow() {
        batchUpload()
    }

    private fun batchUpload() {
        // Takes a snapshot and clears the queue before sending, so the next batch starts empty.
        val data = logItems.toList()
        logItems.clear()
        if (data.isNotEmpty()) {
            client?.putLogs(
                TOPIC_ID,
                data
            ) { response ->
                println("CLS Result $response")
            }
        }

    }

    const val KEY_UID = "uid"
    const val KEY_USER_ID = "userId"
    const val KEY_PAGE_NAME = "pageName"
    const val KEY_PLATFORM = "platform"
}
