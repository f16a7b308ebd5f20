/*
 * Measures round-trip time to a URL with HTTP HEAD requests, either once or in a repeating
 * background loop, and can show each result in a TextView. A suspend ping call returns a
 * PingResult. The loop started by startContinuousPing calls ping, hands each result to a
 * PingListener on the main thread, then waits the configured interval. The AtomicBoolean running
 * flag and the job handle are shared by the loop, stop and release. Release cancels the instance's
 * coroutine scope, so no later start can run its loop.
 */
package com.jalvetec.iot.base.network

import android.graphics.Color
import android.widget.TextView
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.ConnectionPool
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 网络Ping测试器
 *
 * 功能特点：
 * - 使用OkHttp请求测量延迟（所有实例共享同一个client以复用连接池）
 * - 支持持续测试和生命周期管理
 * - 支持TextView实时更新显示（颜色根据延迟变化）
 * - 使用协程进行异步操作
 * - 完善的资源管理和内存泄漏防护
 *
 * @constructor 创建一个在独立作用域中运行的ping测试器
 */
class NetworkPingTester {
    /**
     * All instances share one client, so release never shuts it down. The pool keeps up to 5 idle
     * connections for 30 seconds, so pings less than 30 seconds apart can reuse a connection and
     * skip connection setup. Redirects are not followed, so a redirect response is timed as a
     * single hop.
     */
    companion object {
        // 共享的OkHttpClient实例，通过连接池复用提高效率
        private val sharedClient = OkHttpClient.Builder()
            .callTimeout(5, TimeUnit.SECONDS)
            .connectTimeout(3, TimeUnit.SECONDS)
            .readTimeout(3, TimeUnit.SECONDS)
            .writeTimeout(3, TimeUnit.SECONDS)
            .followRedirects(false)
            .followSslRedirects(false)
            .connectionPool(
                ConnectionPool(
                    maxIdleConnections = 5,
                    keepAliveDuration = 30,
                    timeUnit = TimeUnit.SECONDS
                )
            )
            .build()
    }

    // 独立的协程作用域
    private val scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    // 原子标志，用于线程安全地管理测试状态
    private val isRunning = AtomicBoolean(false)
    // 持续ping测试的任务引用
    private var continuousPingJob: Job? = null
    // TextView弱引用，用于实时更新显示，避免内存泄漏
    private var textViewRef: WeakReference<TextView>? = null

    /**
     * 执行单次Ping测试
     *
     * 使用共享的OkHttpClient实例发送HEAD请求测量网络延迟。
     * 此方法在IO线程中运行，不会阻塞调用线程。
     *
     * 实现细节：
     * - 使用 HEAD 方法以减少数据传输
     * - 禁用缓存以获取准确的延迟
     * - 自动关闭响应资源以防止连接泄漏
     *
     * @param url 目标服务器URL（建议http://或https://开头）
     * @param config 测试配置参数，默认使用PingConfig的默认值
     * @return 返回测试结果，成功或失败都通过PingResult封装
     */
    suspend fun ping(
        url: String,
        config: PingConfig = PingConfig()
    ): PingResult = withContext(Dispatchers.IO) {
        // Latency is wall-clock time around the blocking execute, so it includes DNS and
        // connection setup when no pooled connection is available. Any HTTP response counts as
        // success, a 404 included. The 5-second call timeout caps how long a failed ping takes.
        try {
            // 构建HEAD请求以减少数据传输
            val request = Request.Builder()
                .url(url)
                .head()  // HEAD请求比GET请求数据传输更少
                .header("Cache-Control", "no-cache")  // 禁用缓存
                .header("User-Agent", "NetworkPingTester/1.0")  // 标识应用
                .build()

            // 记录请求开始时间并发送请求
            val startTime = System.currentTimeMillis()
            // 确保响应资源被正确关闭，防止连接泄漏
            sharedClient.newCall(request).execute().use { }

            // 计算总耗时
            val latency = System.currentTimeMillis() - startTime

            // The timestamp is taken after the response, so it marks when the request finished,
            // not when it started.
            PingResult(
                isSuccess = true,
                latencyMs = latency,
                targetUrl = url,
                timestamp = System.currentTimeMillis(),
            )

        } catch (e: Exception) {
            // 捕获所有异常，包括超时、连接错误等
            PingResult(
                isSuccess = false,
                latencyMs = -1L,  // 失败时延迟为-1
                targetUrl = url,
                timestamp = System.currentTimeMillis(),
                errorMessage = e.localizedMessage ?: e.javaClass.simpleName
            )
        }
    }

    /**
     * 开始持续Ping测试
     *
     * 启动一个后台协程，定期执行ping测试直到用户停止。
     * 每次测试完成后会通过监听器回调返回结果。
     *
     * 线程安全实现：使用synchronized确保多个线程调用时只有一个测试任务运行
     *
     * @param url 目标服务器URL
     * @param config 测试配置参数（包括间隔时间），默认使用PingConfig的默认值
     * @param listener 测试结果监听器
     */
    fun startContinuousPing(
        url: String,
        config: PingConfig = PingConfig(),
        listener: PingListener
    ) {
        // The lock keeps concurrent starts from each launching a loop. A restart first stops the
        // old job, which also clears the TextView.
        synchronized(this) {
            // 如果已经在运行，先停止之前的任务
            if (isRunning.get()) {
                stopContinuousPing()
            }

            // 更新运行状态
            isRunning.set(true)

            // 启动后台协程执行持续ping测试
            continuousPingJob = scope.launch {
                // Each cycle lasts the ping time plus intervalMs, because the delay starts only
                // after the result is delivered. For example, a 40 ms ping with a 1000 ms interval
                // starts the next ping about 1040 ms later.
                while (isRunning.get() && isActive) {
                    // Ping already turns request failures into results. This catch mostly sees
                    // exceptions thrown by the listener, or by cancellation.
                    try {
                        // 执行单次ping测试
                        val result = ping(url, config)

                        // 再次检查是否仍在运行，切换到主线程更新UI
                        withContext(Dispatchers.Main) {
                            // A stop can land while ping is blocked on the network. This re-check,
                            // made on the main thread, drops results that arrive after a stop.
                            if (isRunning.get()) {
                                listener.onPingResult(result)
                            }
                        }

                    } catch (e: Exception) {
                        // 处理测试过程中的异常
                        if (isRunning.get() && isActive) {
                            // On cancellation isActive is false, so the caught
                            // CancellationException produces no callback and the loop ends.
                            withContext(Dispatchers.Main) {
                                listener.onPingError(e.message ?: "Unknown error")
                            }
                        }
                    }

                    // 等待指定的间隔时间后进行下一次测试
                    if (isRunning.get() && isActive) {
                        // Skipping the delay after a stop lets the loop exit at once.
                        delay(config.intervalMs)
                    }
                }
            }
        }
    }

    /**
     * 停止持续Ping测试
     *
     * 安全地取消后台协程任务和状态标志。
     * 如果有TextView在实时显示，会清空其显示内容。
     */
    fun stopContinuousPing() {
        // 更新运行状态
        isRunning.set(false)

        // 取消后台协程任务
        continuousPingJob?.cancel()
        // Cancel is cooperative. An old loop still inside the blocking request exits through
        // cancellation when the request returns, so it never reaches the listener.
        continuousPingJob = null

        // 清空TextView显示
        clearTextView()
    }

    /**
     * 释放所有资源
     *
     * 此方法会：
     * 1. 停止持续ping测试
     * 2. 取消所有后台任务
     * 3. 清理TextView引用
     *
     * 注意：此方法不会关闭共享的OkHttpClient，以便在其他实例中继续使用
     */
    fun release() {
        // 停止持续测试
        stopContinuousPing()

        // 取消作用域中的所有协程
        scope.cancel()

        // 释放TextView引用
        textViewRef = null
    }

    /**
     * 检查持续ping测试是否在运行
     *
     * @return 如果正在进行持续ping测试返回true，否则返回false
     */
    fun isRunning(): Boolean = isRunning.get()

    /**
     * 使用TextView实时显示ping延迟
     *
     * 此方法会启动持续ping测试，并在TextView中实时显示延迟信息。
     * 显示格式根据延迟时间自动调整颜色：
     * - <100ms: 绿色（优秀）
     * - 100-200ms: 黄色（良好）
     * - 200-500ms: 橙色（一般）
     * - >=500ms或失败: 红色（差或失败）
     *
     * 使用弱引用持有TextView，避免阻止垃圾回收导致内存泄漏。
     *
     * @param url 目标服务器URL
     * @param textView 用于显示延迟的TextView
     * @param config 测试配置参数，默认使用PingConfig的默认值
     */
    fun startContinuousPingWithTextView(
        url: String,
        textView: TextView,
        config: PingConfig = PingConfig()
    ) {
        // 使用弱引用持有TextView，避免内存泄漏
        textViewRef = WeakReference(textView)

        // 启动持续测试，并在回调中更新TextView显示
        startContinuousPing(url, config, object : PingListener {
            // Listener callbacks run on Dispatchers.Main, so the TextView is changed directly
            // without posting.
            override fun onPingResult(result: PingResult) {
                // 根据测试结果更新TextView显示
                textViewRef?.get()?.let { textView ->
                    updateTextViewWithLatency(textView, result.latencyMs, result.isSuccess)
                }
            }

            // This is reached only when the listener throws, or the main-thread switch fails.
            // Failed pings arrive through onPingResult with isSuccess false.
            override fun onPingError(error: String) {
                // 发生错误时显示错误状态
                textViewRef?.get()?.let { textView ->
                    updateTextViewWithError(textView)
                }
            }
        })
    }

    /**
     * 清空TextView显示内容
     *
     * 安全地在指定的TextView中设置空字符串，通常在停止测试时调用
     */
    private fun clearTextView() {
        // A null reference, or a view that has been garbage collected, leaves nothing to clear.
        textViewRef?.get()?.let { textView ->
            // 在UI线程中清空TextView
            textView.post {
                // Posting is needed because stop may be called from any thread.
                textView.text = ""
            }
        }
    }

    /**
     * 根据延迟时间更新TextView显示
     *
     * 显示格式和颜色使用规则：
     * - 成功和<100ms：绿色
     * - 成功和100-200ms：黄色
     * - 成功和200-500ms：橙色
     * - 成功和>=500ms或失败：红色
     *
     * @param textView 要更新的TextView
     * @param latencyMs 延迟时间（毫秒）
     * @param isSuccess 测试是否成功
     */
    private fun updateTextViewWithLatency(textView: TextView, latencyMs: Long, isSuccess: Boolean) {
        // A failed result carries latencyMs of -1, so it must not reach getLatencyColor. It is
        // sent to the error display instead.
        if (isSuccess) {
            // 成功时显示延迟时间和毫秒单位
            textView.text = "$latencyMs ms"

            // 根据延迟时间设置不同的颜色
            textView.setTextColor(getLatencyColor(latencyMs))
        } else {
            // 失败时显示错误状态
            updateTextViewWithError(textView)
        }
    }

    /**
     * 更新TextView为错误状态
     *
     * 测试失败时的统一显示方式，使用红色显示"-- ms"
     *
     * @param textView 要更新的TextView
     */
    private fun updateTextViewWithError(textView: TextView) {
        // The placeholder shows the same "ms" suffix as a measured value.
        textView.text = "-- ms"
        // This is the same red that getLatencyColor uses for 500 ms and above.
        textView.setTextColor(Color.parseColor("#F44336")) // 红色显示失败
    }

    /**
     * 根据延迟时间获取对应的颜色
     *
     * @param latencyMs 延迟时间（毫秒）
     * @return 对应的颜色值
     */
    private fun getLatencyColor(latencyMs: Long): Int {
        // Each bound is exclusive, and the first match wins.
        return when {
            // For example, 99 ms gives green.
            latencyMs < 100 -> Color.parseColor("#4CAF50") // 绿色 - 优秀
            // 100 to 199 ms gives yellow, so exactly 100 ms is already yellow.
            latencyMs < 200 -> Color.parseColor("#FFC107") // 黄色 - 良好
            // 200 to 499 ms gives orange. Anything from 500 ms up falls through to red.
            latencyMs < 500 -> Color.parseColor("#FF9800") // 橙色 - 一般
            else -> Color.parseColor("#F44336") // 红色 - 差
        }
    }
}
