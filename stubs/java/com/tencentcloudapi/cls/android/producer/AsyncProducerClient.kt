// Stand-in for Tencent Cloud CLS's Android producer (not served here). No log service is reachable
// here, so the client is its own service: putLogs sends on a background thread, a batch with an
// endpoint, credentials and topic is kept in `received` by topic, anything else is refused; the
// callback gets the outcome.
package com.tencentcloudapi.cls.android.producer

import com.tencentcloudapi.cls.android.producer.common.LogItem
import com.tencentcloudapi.cls.android.producer.errors.ProducerException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

class AsyncProducerClient(private val config: AsyncProducerConfig) {
    data class Result(val successful: Boolean, val errorMessage: String, val logCount: Int)

    fun interface Callback {
        fun onCompletion(result: Result)
    }

    private val sender = Executors.newSingleThreadExecutor()

    @Throws(ProducerException::class)
    fun putLogs(topicId: String, logItems: List<LogItem>, callback: Callback?) {
        if (sender.isShutdown) throw ProducerException("producer is closed")
        val batch = logItems.toList()
        sender.execute {
            val result = if (listOf(config.endpoint, config.accessKeyId, config.accessKeySecret, topicId).any { it.isBlank() }) {
                Result(false, "Unauthorized: endpoint, credentials and topic are required", batch.size)
            } else {
                synchronized(received) { received.getOrPut(topicId) { mutableListOf() }.addAll(batch) }
                Result(true, "", batch.size)
            }
            callback?.onCompletion(result)
        }
    }

    /** Sends what was put, then stops. */
    @Throws(ProducerException::class, InterruptedException::class)
    fun close() {
        sender.shutdown()
        sender.awaitTermination(30, TimeUnit.SECONDS)
    }

    companion object {
        /** What the service accepted, by topic. */
        val received = mutableMapOf<String, MutableList<LogItem>>()
    }
}
