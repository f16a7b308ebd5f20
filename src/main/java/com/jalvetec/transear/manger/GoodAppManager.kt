/*
 * Decides when to show a rating dialog. A 10-minute CountDownMixedPauseTimer starts in create, and
 * an AppStateManager listener pauses it in the background and resumes it in the foreground, so
 * only foreground time counts. resume shows GoodAppDialog once the timer has completed and
 * isCanPopup allows it, then records the popup and the user's rating in PopupRules. release stops
 * the timer, re-arms isCanResume and unregisters the listener.
 */
package com.jalvetec.transear.manger

import android.util.Log

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.jalvetec.transear.BuildConfig
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.dialog.GoodAppDialog

import java.util.concurrent.atomic.AtomicBoolean

/**
 * 好评弹框管理类，监听前后台状态
 */
class GoodAppManager {

    private val _showDialog = MutableLiveData<Boolean>()
    val showDialog: LiveData<Boolean> = _showDialog
    /**
     * Set to false the first time resume sees a completed timer, so later resume calls return at
     * once until release sets it back; each create/release cycle gets one chance.
     */
    val isCanResume = AtomicBoolean(true)
    private val rules by lazy { PopupRules(BuildConfig.VERSION_NAME) }

    private val timer by lazy {
        // Runs 10 × 60 × 1000 = 600000 ms with 1000 ms ticks that do nothing; finishing posts true
        // to showDialog.
        CountDownMixedPauseTimer(10 * 60 * 1000L, 1000L, {}, {
            Log.d(TAG, "onFinish: 倒计时完成")
            _showDialog.postValue(true)
        })
    }

    private val listener = object : AppStateManager.AppStateListener {
        override fun onAppForeground() {
            // app进入前台
            timer.resume()
        }

        override fun onAppBackground() {
            // app进入后台
            timer.pause()
        }
    }

    fun create(activity: FragmentActivity) {
        timer.start()
        // Removing before adding leaves exactly one registration even if create runs repeatedly.
        AppStateManager.removeListener(listener)
        AppStateManager.addListener(listener)
        Log.d(TAG, "create: ")
    }

    fun resume(activity: FragmentActivity) {
        if(!isCanResume.get()){
            return
        }
        Log.d(TAG, "resume: ${timer.isComplete}")
        if(timer.isComplete){
            isCanResume.set(false)
        }
        // If the timer is complete but the popup is not allowed, the else branch calls
        // timer.resume(), which returns at once because remainingTime is 0.
        if (timer.isComplete && isCanPopup()) {
            GoodAppDialog {
                // 好评或者低评星，
                rules.recordUserRating(it.toInt())
            }.show(activity.supportFragmentManager, "GoodAppDialog")
            rules.recordPopup()
            _showDialog.value = false
        }else{
            timer.resume()
        }
    }

    fun release() {
        timer.stop()
        isCanResume.set(true)
        AppStateManager.removeListener(listener)
    }

    private fun isCanPopup() =
        rules.canShowPopup() && TransearAPP.app.getChannel() == "yingyongbao"

    companion object {
        private const val TAG = "GoodAppManager"
    }
}
