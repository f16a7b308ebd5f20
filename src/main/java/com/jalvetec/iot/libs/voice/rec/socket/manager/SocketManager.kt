package com.jalvetec.iot.libs.voice.rec.socket.manager

import io.socket.client.IO
import io.socket.client.Socket
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Socket管理器（封装Socket.IO客户端，处理连接/重连/事件监听）
 * 
 * 功能：
 * - 建立/断开Socket连接
 * - 断线重连（最多3次）
 * - 事件发送/监听（带注册跟踪，重连后自动重新注册）
 * - 连接状态变更通知
 * - 认证异常处理
 */
internal class SocketManager(
    private val scope: CoroutineScope,
    private val onDebug: (String) -> Unit = {}
) {
    // Replaced on every connect() that is not already connected; the previous instance is not
    // closed here.
    private var socket: Socket? = null
    private val isConnected = AtomicBoolean(false)
    private var reconnectJob: Job? = null
    private var connectionListener: (() -> Unit)? = null
    private var disconnectionListener: (() -> Unit)? = null
    private var tokenExpiredListener: (() -> Unit)? = null
    // Cleared only by disconnect() and never set back to true, so after disconnect() this manager
    // will not auto-reconnect again.
    private var shouldReconnect = true
    
    // 跟踪所有通过on()方法注册的事件监听器（用于重连后重新注册）
    private val eventListeners = mutableMapOf<String, (Array<Any>) -> Unit>()

    companion object {
        private const val MAX_RECONNECT_ATTEMPTS = 3
        private const val RECONNECT_DELAY_MS = 5000L
    }

    /**
     * 连接到Socket服务器
     * @param serverUrl 服务器地址
     * @param options Socket选项
     */
    fun connect(serverUrl: String, options: IO.Options = IO.Options()) {
        // 避免重复连接
        if (socket?.connected() == true) return

        // If creating or starting the socket throws, a drop is reported only when the state was
        // connected, and no retry starts.
        try {
            socket = IO.socket(serverUrl, options)
            setupSystemListeners()
            socket?.connect()
            onDebug("连接Socket $serverUrl")
        } catch (e: Exception) {
            onDebug("Socket连接失败: ${e.message}")
            handleDisconnection()
        }
    }

    /**
     * 断开Socket连接
     */
    fun disconnect() {
        shouldReconnect = false
        reconnectJob?.cancel()
        // Listeners are removed before disconnecting so the disconnect event does not start a
        // retry loop.
        socket?.off()
        socket?.disconnect()
        socket?.close()
        socket = null
        isConnected.set(false)
    }

    /**
     * 发送事件（带连接检查）
     * @param event 事件名
     * @param data 事件数据
     */
    fun emit(event: String, data: Any) {
        // Events sent while offline are dropped, not queued.
        if (socket?.connected() != true) {
            onDebug("Socket未连接，无法发送事件: $event")
            return
        }
        socket?.emit(event, data)
    }

    /**
     * 监听Socket事件
     * @param event 事件名
     * @param listener 事件回调
     */
    fun on(event: String, listener: (Array<Any>) -> Unit) {
        // 跟踪事件监听器（用于重连后重新注册）
        eventListeners[event] = listener
        // 如果socket已存在，立即注册
        socket?.on(event) { args -> listener(args) }
    }

    /**
     * 移除事件监听
     * @param event 事件名
     */
    fun off(event: String) {
        // 从跟踪映射中移除
        eventListeners.remove(event)
        // Removes every handler for this event on the socket.
        socket?.off(event)
    }

    /**
     * 设置连接状态监听
     * @param onConnect 连接成功回调
     * @param onDisconnect 断开连接回调
     */
    fun setConnectionListener(
        onConnect: (() -> Unit)? = null,
        onDisconnect: (() -> Unit)? = null
    ) {
        this.connectionListener = onConnect
        this.disconnectionListener = onDisconnect
    }

    /**
     * 设置认证异常监听
     * @param listener Token过期或认证失败时的回调
     */
    fun setTokenExpiredListener(listener: (() -> Unit)?) {
        tokenExpiredListener = listener
    }

    /**
     * 检查是否已连接
     */
    fun isConnected(): Boolean = socket?.connected() == true

    /**
     * 设置系统级监听（连接相关）
     */
    private fun setupSystemListeners() {
        socket?.apply {
            // On each connect, including a reconnect, listeners tracked by on() are attached
            // again; the stored map keeps one listener per event name.
            on(Socket.EVENT_CONNECT) { _ ->
                isConnected.set(true)
                reconnectJob?.cancel()
                connectionListener?.invoke()
                onDebug("Socket连接成功")
                // 重连成功后重新注册所有事件监听器
                reregisterEventListeners()
            }

            // A string "Unauthorized: Invalid token" as the first argument fires the token-expired
            // callback, and retries still follow.
            on(Socket.EVENT_CONNECT_ERROR) { args ->
                onDebug("Socket连接错误: ${args.joinToString()}")// 检查是否是认证异常
                args.firstOrNull()?.let { error ->
                    if (error is String && error == "Unauthorized: Invalid token") {
                        tokenExpiredListener?.invoke()
                    }
                }
                // Runs before startReconnect so the disconnect callback fires once, when state
                // flips from connected to not connected.
                handleDisconnection()
                startReconnect()
            }

            on(Socket.EVENT_DISCONNECT) { _ ->
                onDebug("Socket断开连接")
                handleDisconnection()
                startReconnect()
            }

            on("error") { args ->
                onDebug("Socket管理器错误: ${args.joinToString()}")
                handleDisconnection()
                startReconnect()
            }
        }
    }

    /**
     * 处理连接断开
     */
    private fun handleDisconnection() {
        if (isConnected.compareAndSet(true, false)) {
            disconnectionListener?.invoke()
        }
    }

    /**
     * 启动重连机制
     */
    private fun startReconnect() {
        // Only one retry loop runs at a time, and none runs after disconnect().
        if (!shouldReconnect || (reconnectJob?.isActive == true)) return

        reconnectJob = scope.launch {
            var attempts = 0
            // At most 3 attempts, 5000 ms apart, so a failed loop gives up after about 15 seconds.
            while (shouldReconnect && !isConnected() && attempts < MAX_RECONNECT_ATTEMPTS) {
                try {
                    onDebug("尝试重连... (${attempts + 1}/$MAX_RECONNECT_ATTEMPTS)")
                    socket?.connect()
                    delay(RECONNECT_DELAY_MS)
                    if (isConnected()) break
                } catch (e: Exception) {
                    onDebug("重连失败: ${e.message}")
                }
                attempts++
            }

            // A second disconnect notice goes out here even if handleDisconnection already
            // reported the drop.
            if (!isConnected()) {
                onDebug("重连失败，已达到最大重试次数")
                disconnectionListener?.invoke()
            }
        }
    }
    
    /**
     * 重连成功后重新注册所有事件监听器
     */
    private fun reregisterEventListeners() {
        // 重新注册所有跟踪的事件监听器
        eventListeners.forEach { (event, listener) ->
            socket?.off(event)
            socket?.on(event) { args -> listener(args) }
        }
    }
}
