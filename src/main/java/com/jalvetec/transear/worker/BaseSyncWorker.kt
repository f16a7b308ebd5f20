/*
 * Runs one cloud sync of a stored record as a background coroutine job. doWork reads a record id
 * from the input data, has the subclass load the record, marks it syncing, calls performSync, and
 * then marks it in the cloud or failed. Each status change is saved through updateRecord and
 * broadcast as a SyncEvent. A low-priority notification, replaced in place, shows the start, the
 * completion and the failure.
 */
package com.jalvetec.transear.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.misc.getResString
import com.jalvetec.transear.R
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.bean.BaseSyncRecord
import com.jalvetec.transear.event.SyncEvent
import java.io.IOException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay

abstract class BaseSyncWorker<T : BaseSyncRecord>(
    context: Context,
    params: WorkerParameters
) : CoroutineWorker(context, params) {

    /**
     * Lazy, so the system service is looked up only when the first notification is sent.
     */
    private val notificationManager by lazy {
        applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    companion object {
        private const val CHANNEL_ID = "sync_status_channel"
        /**
         * A fixed id makes each new notification replace the previous one instead of stacking.
         */
        private const val NOTIFICATION_ID = 3001
    }

    /**
     * Held per worker instance, so each new worker creates the channel once more; creating a
     * channel with an existing id adds no second channel.
     */
    private var channelCreated = false

    private fun buildNotification(
        title: String,
        showProgress: Boolean = false,
    ): NotificationCompat.Builder {
        return NotificationCompat.Builder(applicationContext, CHANNEL_ID)
            .setContentTitle(title)
            .setSmallIcon(R.drawable.ic_notification_app_logo)
            .setPriority(NotificationCompat.PRIORITY_LOW).apply {
                if (showProgress) {
                    // A maximum of 0 with indeterminate set to true shows an animated bar with no
                    // percentage.
                    setProgress(0, 0, true)
                }
            }
    }

    fun sendSyncNotification(
        title: String,
        showProgress: Boolean = false
    ) {
        // Android 8.0 及以上需要通知渠道（只创建一次）
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !channelCreated) {
            val channel = NotificationChannel(
                CHANNEL_ID,
                "同步状态",
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
            channelCreated = true
        }

        val notification = buildNotification(title, showProgress).build()

        notificationManager.notify(NOTIFICATION_ID, notification)
    }

    override suspend fun doWork(): Result = coroutineScope {
        // A missing id or an unknown record fails the job before any status change, event or
        // notification.
        val recordId = inputData.getString("record_id") ?: return@coroutineScope Result.failure()
        val record = loadRecord(recordId) ?: return@coroutineScope Result.failure()
        try {
            sendSyncNotification(getResString(R.string.cloud_sync_start), true)
            record.syncStatus = SyncStatus.SYNCING
            updateRecord(record)
            ServiceEventBus.emit(SyncEvent(record.mode, record.id, SyncStatus.SYNCING))
            // Cancelling the worker during this pause throws, and the catch then marks the record
            // FAILED.
            delay(3000)
            performSync(record)
            record.syncStatus = SyncStatus.IN_CLOUD
            updateRecord(record)
            ServiceEventBus.emit(SyncEvent(record.mode, record.id, SyncStatus.IN_CLOUD))
            sendSyncNotification(getResString(R.string.cloud_sync_complete))
            return@coroutineScope Result.success()
        } catch (e: Exception) {
            CLSLogger.writeToLog("同步失败 [${recordId}] ${e.localizedMessage}")
            e.printStackTrace()
            record.syncStatus = SyncStatus.FAILED
            updateRecord(record)
        }
        // Reached only after the catch, because a successful try returns early.
        ServiceEventBus.emit(SyncEvent(record.mode, record.id, SyncStatus.FAILED))
        sendSyncNotification(getResString(R.string.cloud_sync_failed))
        Result.failure()
    }

    abstract suspend fun loadRecord(id: String): T?

    abstract suspend fun updateRecord(bean: T)

    /**
     * Declares IOException for Java callers, but doWork catches every exception a subclass throws.
     */
    @Throws(IOException::class)
    abstract suspend fun performSync(bean: T)
}
