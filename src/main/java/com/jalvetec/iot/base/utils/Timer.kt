/*
 * Measures elapsed time with pause and resume, and reports the running total to a listener about
 * once a second. The total is accumulatedTime from finished segments plus the time since
 * lastStartTime in the current segment. pause folds the current segment into the total and cancels
 * the tick coroutine; resume starts a new segment and a new coroutine. isTimerRunning stays true
 * while paused and is cleared only by stop.
 */
package com.jalvetec.iot.base.utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class Timer {

    private var accumulatedTime: Long = 0    // 累计计时时间
    private var isPaused: Boolean = false   // 是否暂停
    private var timerJob: Job? = null       // 计时器协程
    private var isTimerRunning: Boolean = false // 计时器是否正在运行
    private var lastStartTime: Long = 0     // 上次继续的时间

    private var onTimeUpdateCallback: ((Long) -> Unit)? = null

    /**
     * 设置时间更新监听
     * @param callback 时间更新回调（毫秒）
     */
    fun setOnTimeUpdateListener(callback: (Long) -> Unit) {
        onTimeUpdateCallback = callback
    }

    /**
     * 开始计时
     */
    fun start(startTime: Long = System.currentTimeMillis()) {
        // Always discards the previous run, so calling start while running or paused restarts,
        // counting from startTime (now unless given).
        stop()
        accumulatedTime = 0
        isPaused = false
        lastStartTime = startTime
        startTimerCoroutine()
    }

    /**
     * 暂停计时
     */
    fun pause() {
        if (isTimerRunning && !isPaused) {
            val currentTime = System.currentTimeMillis()
            // Example: start at 0 ms and pause at 5000 gives accumulatedTime 5000; after resuming
            // at 8000, getCurrentTime at 10000 returns 7000.
            accumulatedTime += (currentTime - lastStartTime)
            isPaused = true
            // 取消当前的协程但不重置累计时间
            timerJob?.cancel()
            timerJob = null
        }
    }

    /**
     * 继续计时
     */
    fun resume() {
        // Does nothing unless the timer was started and then paused. stop clears both flags, so a
        // stopped timer can only be restarted with start.
        if (!isTimerRunning || !isPaused) {
            return
        }
        isPaused = false
        lastStartTime = System.currentTimeMillis()
        startTimerCoroutine()
    }

    /**
     * 停止计时并重置
     */
    fun stop() {
        // Unlike reset, this sends no final value to the listener.
        timerJob?.cancel()
        timerJob = null
        isTimerRunning = false
        isPaused = false
        accumulatedTime = 0
        lastStartTime = 0
    }

    /**
     * 重置计时器
     */
    fun reset() {
        stop()
        onTimeUpdateCallback?.invoke(0)
    }

    /**
     * 获取总计时时间
     * @return 总计时时间（毫秒）
     */
    fun getCurrentTime(): Long {
        return if (isTimerRunning && !isPaused) {
            val sessionTime = System.currentTimeMillis() - lastStartTime
            accumulatedTime + sessionTime
        } else {
            accumulatedTime
        }
    }

    /**
     * 获取是否正在计时
     * @return true: 正在计时 false: 未计时
     */
    fun isRunning(): Boolean = isTimerRunning && !isPaused

    /**
     * 获取是否暂停
     * @return true: 已暂停 false: 未暂停
     */
    fun isPaused(): Boolean = isPaused

    private fun startTimerCoroutine() {
        isTimerRunning = true
        // Each run launches in a new scope on the main thread. The first update fires at once,
        // then about once a second until the job is cancelled or isPaused turns true.
        timerJob = CoroutineScope(Dispatchers.Main).launch {
            while (isActive && !isPaused) {
                val sessionTime = System.currentTimeMillis() - lastStartTime
                val currentTotalTime = accumulatedTime + sessionTime
                onTimeUpdateCallback?.invoke(currentTotalTime)
                delay(1000)
            }
        }
    }

    /**
     * 释放资源
     */
    fun release() {
        stop()
        onTimeUpdateCallback = null
    }
}
