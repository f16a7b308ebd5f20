/*
 * Counts taps on a view and fires onMultiClick once n taps arrive, each less than intervalMillis
 * after the previous one.
 */
package com.jalvetec.iot.base.misc

import android.os.Handler
import android.os.Looper
import android.view.View

class MultiClickHandler(){
    private var clickCount = 0
    private val handler = Handler(Looper.getMainLooper())
    private lateinit var runnable: Runnable
    fun setupMultiClickListener(view: View, n: Int, intervalMillis: Long, onMultiClick: () -> Unit,
                                onRemainingClicks: (Int) -> Unit, onTimeout: () -> Unit) {
        runnable = Runnable {
            clickCount = 0
            onTimeout()
        }
        view.setOnClickListener {
            clickCount++
            handler.removeCallbacks(runnable)
            // Each tap restarts the timer, so the count resets and onTimeout runs only after a
            // pause; e.g. with n=5, a second quick tap reports 3 remaining.
            handler.postDelayed(runnable, intervalMillis)
            if (clickCount >= n) {
                clickCount = 0
                onMultiClick()
            }else{
                onRemainingClicks(n-clickCount)
            }
        }
    }
}
