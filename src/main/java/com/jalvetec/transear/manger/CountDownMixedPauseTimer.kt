/*
 * Wraps Android's CountDownTimer so a countdown can be paused and resumed. Each start builds a new
 * CountDownTimer from remainingTime, which onTick keeps current. Pausing cancels that timer, and
 * resuming starts a fresh one from the value saved at the last tick. On finish the timer sets
 * isComplete and calls the finish callback.
 */
package com.jalvetec.transear.manger

import android.os.CountDownTimer

/**
 * 使用自定义计时器 - 可暂停/恢复/停止/重置
 *  @param totalMs    总时长
 *  @param gapMs    精度（毫秒）1000ms = 1s  ；20ms=0.02s
 *  @param tick     每次更新回调
 *  @param finish   结束回调
 */
class CountDownMixedPauseTimer(
    val totalMs: Long,
    val gapMs: Long = 1000L,
    val tick: () -> Unit = {},
    val finish: () -> Unit
) {
    // 剩余时间
    var remainingTime = totalMs
        private set

    // 状态标志
    var isComplete = false
        private set

    private var countDownTimer: CountDownTimer? = null
    private var isRunning = false

    fun start() {
        if (isRunning) return

        isRunning = true
        countDownTimer = object : CountDownTimer(remainingTime, gapMs) {
            override fun onTick(millisUntilFinished: Long) {
                // remainingTime changes only on ticks. With a 1000 ms gap and a tick at 5000, a
                // pause 400 ms later resumes from 5000.
                remainingTime = millisUntilFinished
                tick()
            }

            override fun onFinish() {
                isRunning = false
                remainingTime = 0
                isComplete = true
                finish()
            }
        }.also { it.start() }
    }

    fun pause() {
        if (!isRunning) return

        countDownTimer?.cancel()
        isRunning = false
    }

    fun resume() {
        // After finish remainingTime is 0, so resume does nothing. stop resets remainingTime to
        // totalMs but leaves isComplete unchanged.
        if (isRunning || remainingTime <= 0) return

        start()
    }

    fun stop() {
        countDownTimer?.cancel()
        isRunning = false
        remainingTime = totalMs
    }

    fun isTimerRunning(): Boolean = isRunning
}
