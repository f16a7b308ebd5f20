/*
 * Application entry point: onInit stores the instance in the companion's app field, loads country
 * data, registers the lifecycle listeners and the session-invalid handler, and fills the common
 * request parameters with version, app type and channel. The companion also keeps a weak reference
 * to the most recently resumed activity, so other code can reach it without keeping it alive.
 * Public helpers start or stop the BLE services and the recognition, translation and
 * speech-synthesis services as groups. They also start cloud sync only for a logged-in user. Crash
 * reporting and CLS start from onEULAAgree, not from onInit.
 */
package com.jalvetec.transear.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.blongho.country_data.World
import com.jalvetec.iot.base.base.BaseApp
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptorCallback
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptorManager
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.BuildConfig
import com.jalvetec.transear.act.mine.SessionInvalidActivity
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.event.AccStatusChangeEvent
import com.jalvetec.transear.manger.AppStateManager
import com.jalvetec.transear.service.AudioRecognitionService
import com.jalvetec.transear.service.TextToSpeechService
import com.jalvetec.transear.service.TranslationService
import com.jalvetec.transear.service.ble.TransBleConnectService
import com.jalvetec.transear.service.ble.TransBleControlService
import com.jalvetec.transear.utils.getUserDeadline
import com.jalvetec.transear.worker.SyncMeetingWorker
import com.jalvetec.transear.worker.SyncTranslateWorker
import com.jalvetec.xlog.JalvetecLogger
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.vasdolly.helper.ChannelReaderUtil
import java.lang.ref.WeakReference
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 *  desc   :翻译耳机APP
 */

class TransearAPP : BaseApp() {

    companion object {
        /**
         * Set in onInit. Reading it earlier throws, and the session-invalid handler depends on it.
         */
        lateinit var app: TransearAPP
        private var currentActivityRef: WeakReference<Activity>? = null

        /**
         * Null when no activity has resumed yet, when the tracked one was destroyed, or when it
         * was garbage-collected.
         */
        val currentActivity: Activity?
            get() = currentActivityRef?.get()
    }

    override fun getPlatformName(): String {
        return "翻译耳机"
    }

    override fun onInit() {
        JalvetecLogger.initLogger(this, false, false)
        // Assigned before the registrations below, so any callback that reads app finds it set.
        app = this
        World.init(this)
        
        // Register activity lifecycle callbacks to track current activity
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            
            override fun onActivityStarted(activity: Activity) {}
            
            override fun onActivityResumed(activity: Activity) {
                currentActivityRef = WeakReference(activity)
            }
            
            override fun onActivityPaused(activity: Activity) {}
            
            override fun onActivityStopped(activity: Activity) {}
            
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            
            override fun onActivityDestroyed(activity: Activity) {
                // Clear only when the destroyed activity is the tracked one. A newer activity
                // usually resumes before the previous one is destroyed, and clearing
                // unconditionally would lose it.
                if (activity == currentActivityRef?.get()) {
                    currentActivityRef?.clear()
                    currentActivityRef = null
                }
            }
        })
        
        // 注册应用前后台监听
        registerActivityLifecycleCallbacks(AppStateManager)
        
        // 注册全局会话失效 handler
        registerAuthInterceptorCallback()
        
        // 设置应用版本信息
        CommonParamsInterceptor.appVersion = BuildConfig.VERSION_NAME
        // 设置接口标识为 yinote（翻译耳机App）
        CommonParamsInterceptor.appType = API_APP_NAME
        CommonParamsInterceptor.appChannel = getChannel()
    }

    override fun registerDeviceFeature() {
         }
    
    /**
     * 启动 BLE 服务
     */
    fun startBLEService() {
        // Both BLE services are started together. Calling startService on a service that is
        // already running only delivers another start command.
        startService(Intent(this, TransBleConnectService::class.java))
        startService(Intent(this, TransBleControlService::class.java))
    }
    
    /**
     * 停止 BLE 服务
     */
    fun stopBLEService() {
        stopService(Intent(this, TransBleConnectService::class.java))
        stopService(Intent(this, TransBleControlService::class.java))
    }

    /**
     * 启动语音识别、翻译与语音合成服务
     */
    fun startService() {
        startService(Intent(this, AudioRecognitionService::class.java))
        startService(Intent(this, TranslationService::class.java))
        startService(Intent(this, TextToSpeechService::class.java))
    }
    
    /**
     * 停止语音识别、翻译与语音合成服务
     */
    fun stopService() {
        stopService(Intent(this, AudioRecognitionService::class.java))
        stopService(Intent(this, TranslationService::class.java))
        stopService(Intent(this, TextToSpeechService::class.java))
    }

    /**
     * 启动所有云端同步 Worker
     * 内部会检查登录状态，未登录则不启动
     */
    fun startSyncWorker() {
        // Without a login both workers are skipped, and nothing is queued for later.
        if (UserInfoManager.isLoggedIn()) {
            SyncMeetingWorker.syncAllSafely(this)
            SyncTranslateWorker.syncAllSafely(this)
        }
    }

    fun onEULAAgree() {
        initBugly()
        // Bugly is always initialised. CLS is skipped when the channel equals the hard-coded name,
        // compared ignoring case.
        if(getChannel().equals("vivo",true)){
            Log.i("TAG", "onEULAAgree: vivo渠道包,不初始化cls")
            return
        }
        initCLS()

    }

    private fun initBugly() {
        CrashReport.initCrashReport(
            applicationContext,
            "YOUR_BUGLY_APP_ID",
            false
        )
    }
    /**
     * 注册全局会话失效回调
     */
    private fun registerAuthInterceptorCallback() {
        AuthInterceptorManager.registerCallback(object : AuthInterceptorCallback {
            override fun onSessionInvalid() {
                
                // 1. 发送账户状态变更事件，立即更新UI
                MainScope().launch {
                    // emit runs in a coroutine on the main dispatcher, so it is not ordered before
                    // the activity start below.
                    ServiceEventBus.emit(AccStatusChangeEvent(false))
                }
                
                // 2. 跳转到会话失效页面
                val intent = Intent(app, SessionInvalidActivity::class.java)
                // Required because the activity is started from the application context rather
                // than from an activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                app.startActivity(intent)
            }
        })
    }

    /**
     * @Description 判断应用是否过期
     *
     */
    fun isOutUseDeadline(): Boolean {
        // The stored deadline is scaled by 1000 to compare with epoch milliseconds. A value of 0
        // or below means there is no deadline, so the method returns false. Example: a stored
        // value of 5 gives 5000, so the method returns true once currentTimeMillis exceeds 5000.
        val serVerMac = SPUtils.getUserDeadline() * 1000
        return if (serVerMac <= 0) false else System.currentTimeMillis() > serVerMac
    }

    override fun getChannel(): String {
        val channel = ChannelReaderUtil.getChannel(this)
        // ChannelReaderUtil returns null when the APK has no channel written into it, and then the
        // fixed fallback name is used. The result also feeds the request parameters and the check
        // in onEULAAgree.
        return channel ?: "laipic"
    }
}
