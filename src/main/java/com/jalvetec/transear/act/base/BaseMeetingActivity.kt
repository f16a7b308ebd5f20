/*
 * Adds an elapsed-time timer to headset screens. Each timer update is forwarded to onTimeUpdate,
 * and subclasses drive the timer through protected wrappers. The timer is released when the
 * activity is destroyed, and both device availability hooks do nothing.
 */
package com.jalvetec.transear.act.base

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.utils.Timer

abstract class BaseMeetingActivity<VB : ViewBinding> : BaseHeadsetActivity<VB>() {

    private val timer = Timer()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each update passes the elapsed time to onTimeUpdate, which does nothing unless
        // overridden.
        timer.setOnTimeUpdateListener {
            onTimeUpdate(it)
        }
    }

    /**
     * A start time of zero or less leaves the timer stopped; otherwise the timer counts from it.
     */
    protected fun startTimer(startTime: Long) {
        if (startTime <= 0) return
        timer.start(startTime)
    }

    protected fun pauseTimer() {
        timer.pause()
    }

    protected fun resumeTimer() {
        timer.resume()
    }

    protected fun stopTimer() {
        timer.stop()
    }

    protected fun getCurrentTimerTime(): Long {
        return timer.getCurrentTime()
    }

    protected fun isTimerRunning(): Boolean {
        return timer.isRunning()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is released only at destruction, so pausing or stopping it earlier keeps it
        // reusable.
        timer.release()
    }

    open fun onTimeUpdate(elapsedTime: Long) {

    }

    override fun onDeviceAvailable() {

    }

    override fun onDeviceUnAvailable() {

    }
}
