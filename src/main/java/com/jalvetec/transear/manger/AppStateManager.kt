/*
 * Counts started activities through onActivityStarted and onActivityStopped, and tells each
 * registered listener once when the count goes from zero to one (foreground) and once when it
 * falls back to zero (background). The counter only moves after this object is registered as the
 * application's activity lifecycle callbacks. The isAppInForeground flag guards both notify
 * methods, so a repeated transition never notifies twice. A listener that throws is logged and
 * skipped, and the rest are still called.
 */
package com.jalvetec.transear.manger

import android.app.Activity
import android.app.Application
import android.os.Bundle

import com.jalvetec.xlog.JalvetecLogger

/**
 * 应用级状态管理器 - 监听前后台切换
 */
object AppStateManager : Application.ActivityLifecycleCallbacks {
    private const val TAG = "AppStateManager"

    /**
     * Counts started activities, not resumed ones, so switching between two of the app's
     * activities keeps the count above zero while the new one starts before the old one stops.
     */
    private var activeActivityCount = 0

    /**
     * A set ignores duplicates, so a listener that is added twice is still notified only once.
     */
    private val listeners = mutableSetOf<AppStateListener>()
    var isAppInForeground = false
        private set

    fun addListener(listener: AppStateListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: AppStateListener) {
        listeners.remove(listener)
    }

    private fun notifyAppForeground() {
        if (isAppInForeground) return
        isAppInForeground = true
        listeners.forEach {
            try {
                it.onAppForeground()
            } catch (e: Exception) {
                JalvetecLogger.e(TAG, "通知前台状态失败: ${e.localizedMessage}")
            }
        }
    }

    private fun notifyAppBackground() {
        if (!isAppInForeground) return
        isAppInForeground = false
        listeners.forEach {
            try {
                it.onAppBackground()
            } catch (e: Exception) {
                JalvetecLogger.e(TAG, "通知后台状态失败: ${e.localizedMessage}")
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityStarted(activity: Activity) {
        activeActivityCount++
        if (activeActivityCount == 1) {
            notifyAppForeground()
        }
    }

    override fun onActivityStopped(activity: Activity) {
        // With two started activities, stopping one leaves 1 and sends nothing; stopping the
        // second reaches 0 and reports background.
        activeActivityCount--
        if (activeActivityCount == 0) {
            notifyAppBackground()
        }
    }

    // 状态监听器接口
    interface AppStateListener {
        fun onAppForeground()
        fun onAppBackground()
    }
}
