package com.jalvetec.iot.base.misc

import android.os.SystemClock

/**
 * Guards against repeated taps: isTooFast() is true when the previous accepted call was less than
 * interval ms ago; only accepted calls (false) restart the interval.
 */
class TooFastChecker {
    private var lastTime = 0L

    fun isTooFast(interval: Long = 500): Boolean {
        // elapsedRealtime is unaffected by changes to the wall clock, so a clock change cannot
        // unblock or block taps.
        val now = SystemClock.elapsedRealtime()
        // A lastTime of 0 means nothing accepted yet, so the first call is never too fast.
        if (lastTime != 0L && now - lastTime < interval) return true
        lastTime = now
        return false
    }
}
