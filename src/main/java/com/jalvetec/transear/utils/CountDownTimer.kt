/*
 * Counts elapsed time upward by running a platform countdown with a Long.MAX_VALUE span, used as
 * an effectively endless one-second ticker. Each tick adds 1000 ms to accumulatedTime and
 * publishes it as formatted text and as raw milliseconds through LiveData. pause cancels the
 * ticker but keeps the total, so a later start continues from it. reset pauses and sets the total
 * and both published values back to zero. isRunning stops start and pause from acting twice in a
 * row.
 */
package com.jalvetec.transear.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.jalvetec.iot.base.ext.toHHMMSS
import com.jalvetec.iot.base.ext.toMMSS

//计时器
internal class CountDownTimer {
    companion object {
        // 计时总时长：最大长整型，相当于无限计时
        private const val TOTAL_MS = Long.MAX_VALUE
        // 计时间隔：1秒触发一次回调
        private const val INTERVAL_MS = 1000L
    }

    // 实际的倒计时实例
    private var timer: android.os.CountDownTimer? = null
    // 累计计时时长
    private var accumulatedTime = 0L

    // 计时状态标记
    private var isRunning = false

    // 格式化时间显示文本，默认"00:00"
    private val _timeText = MutableLiveData<String>("00:00")
    /**
     * Read-only view; only this class can change the text.
     */
    val timeText: LiveData<String> = _timeText

    // 当前计时时长（毫秒），实时更新
    val timeMs = MutableLiveData<Long>()

    // 获取当前累计计时时长
    fun getAccumulatedTime() = accumulatedTime

    // 启动计时器
    fun start() {
        // 如果计时器已在运行，直接返回
        if (isRunning) return
        // 使用最大时长创建倒计时器
        timer = object : android.os.CountDownTimer(TOTAL_MS, INTERVAL_MS) {
            // 每秒触发
            override fun onTick(millisUntilFinished: Long) {
                // 累计时间增加1秒
                accumulatedTime += INTERVAL_MS
                // 时间格式化
                val timeText = if (accumulatedTime >= 3600_000) {
                    // 大于1小时：格式为 HH:mm:ss
                    toHHMMSS(accumulatedTime)
                } else {
                    // 小于1小时：格式为 mm:ss
                    toMMSS(accumulatedTime)
                }
                // LiveData value must be set on the main thread; at 3,600,000 ms, the 3600th tick,
                // the text switches from mm:ss to HH:mm:ss.
                _timeText.value = timeText
                timeMs.value = accumulatedTime
            }

            // 倒计时结束时回调（由于是无限时长，实际上不会触发）
            override fun onFinish() {}
        }
        isRunning = true
        timer?.start()
    }

    // 暂停计时器
    fun pause() {
        // 如果计时器未在运行，直接返回
        if (!isRunning) return
        // 取消倒计时器
        timer?.cancel()
        isRunning = false
    }

    // 重置计时器
    fun reset() {
        // 先暂停当前计时器
        pause()
        // 累计时长清零
        accumulatedTime = 0L
        // Publishes the same text as the initial value.
        _timeText.value = "00:00"
        timeMs.value = 0L
    }

}
