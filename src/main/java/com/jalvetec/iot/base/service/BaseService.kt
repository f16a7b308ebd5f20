/*
 * Base class for services that can post a notification, optionally in the foreground, and that
 * receive events from ServiceEventBus. onCreate first posts the notification if enabled, then
 * starts collecting bus events on serviceScope and passes each one to the subclass's handleEvent.
 * onDestroy cancels that scope, which ends the collection. Subclasses customise the notification
 * through the open properties and getShowNotification, and publish status through _stateFlow,
 * which callers read as stateFlow.
 */
package com.jalvetec.iot.base.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Binder
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

abstract class BaseService : Service() {
    /**
     * Starts as Idle and the base class never changes it. Subclasses write it, and others see only
     * the read-only stateFlow.
     */
    protected val _stateFlow = MutableStateFlow<ServiceState>(ServiceState.Idle)
    val stateFlow: StateFlow<ServiceState> = _stateFlow

    @Volatile
    private var isRunning = false
    /**
     * Always false in this class, so no notification is shown unless a subclass overrides
     * getShowNotification.
     */
    private var showNotification = false
    /**
     * The IO dispatcher means handleEvent runs off the main thread. SupervisorJob keeps one failed
     * child from cancelling the others.
     */
    val serviceScope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob())

    // 通知管理
    protected val notificationManager: NotificationManager by lazy {
        getSystemService(NOTIFICATION_SERVICE) as NotificationManager
    }

    /**
     * isRunning only marks the first start. Both branches return START_STICKY.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (isRunning) {
            // 可以在这里处理服务已启动但被新的 startService 调用的情况
            return START_STICKY
        }
        isRunning = true
        return START_STICKY
    }

    // 子类必须实现的事件处理方法
    abstract fun handleEvent(event: ServiceEvent)

    /**
     * 通知id
     */
    open protected val notificationId = 1001

    /**
     * channel id
     */
    open protected val channelId = "global_service_channel"

    /**
     * 通知icon
     */
    open protected val notificationResId: Int = R.drawable.ic_notification

    /**
     * 通知title
     */
    open protected val notificationTitle: String = "Laipic Core Service"

    /**
     * 通知内容
     */
    open protected val notificationContent: String by lazy { getString(R.string.service_running) }

    /**
     * 通知是否是个持续通知
     */
    open protected val isNotificationOngoing: Boolean = true

    /**
     * 是否显示通知
     */
    protected open fun getShowNotification(): Boolean {
        return showNotification
    }

    override fun onCreate() {
        super.onCreate()
        // The open properties are read here rather than during construction, so subclass overrides
        // and the context that getString needs are already in place.
        if (getShowNotification()) {
            // On API 26+ the channel must exist before a notification on it can be shown, so it is
            // created first.
            createNotificationChannel()
            val notification = createNotification(notificationContent)
            if (isNotificationOngoing) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    startForeground(notificationId, notification, getOutForegroundServiceType())
                } else {
                    startForeground(notificationId, notification)
                }
            } else {
                // A non-ongoing notification is only posted; the service is not moved to the
                // foreground.
                notificationManager.notify(notificationId, notification)
            }
        }
        // 启动事件监听协程
        serviceScope.launch {
            JalvetecLogger.d("startRecord____","设置监听事件总线。 ${this@BaseService.javaClass}")
            // Collection lasts until serviceScope is cancelled in onDestroy. An exception thrown
            // by handleEvent ends this coroutine.
            ServiceEventBus.events.collect { event ->
                // 路由事件到子类处理
                handleEvent(event)
            }
        }
    }



    // 本地绑定接口
    abstract class LocalBinder : Binder() {
        abstract fun getService(): BaseService
    }

    override fun onBind(intent: Intent?): BaseService.LocalBinder {
        // Each bind returns a new binder that hands back this service instance.
        return object : BaseService.LocalBinder() {
            override fun getService(): BaseService = this@BaseService
        }
    }

    override fun onDestroy() {
        // Cancelled first, so the event collector stops along with the service.
        serviceScope.cancel()
        super.onDestroy()
        JalvetecLogger.d("startRecord____","销毁服务。 ${this@BaseService.javaClass}")
    }

    // 服务状态更新方法
    fun updateNotification(content: String) {
        // Reposting with the same id replaces the current notification rather than adding another.
        notificationManager.notify(notificationId, buildNotificationBuilder(content).build())
    }

    fun showProgressNotification(content: String, progress: Int, indeterminate: Boolean = false) {
        val builder = buildNotificationBuilder(content)
            .setProgress(100, progress, indeterminate)
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * 获取通知实体
     */
    protected fun buildNotificationBuilder(content: String): NotificationCompat.Builder {
        return NotificationCompat.Builder(this, channelId)
            .setContentTitle(notificationTitle)
            .setContentText(content)
            .setSmallIcon(notificationResId)
            .setOngoing(isNotificationOngoing)
    }

    /**
     * 创建服务通知
     */
    protected fun createNotification(content: String): Notification {
        return buildNotificationBuilder(content).build()
    }

    /**
     * 创建通知渠道
     */
    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId,
                notificationTitle,
                NotificationManager.IMPORTANCE_LOW
            )
            notificationManager.createNotificationChannel(channel)
        }
    }

    fun logger(msg: String) {
        Log.i(javaClass.simpleName, msg)
    }

    /**
     * The types declared in the manifest are passed as the foreground service type on API 29 and
     * above; subclasses override it to declare another type.
     */
    open fun getOutForegroundServiceType(): Int {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST
    }
}
