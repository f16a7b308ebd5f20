package com.jalvetec.iot.base.base

import android.app.Application
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.misc.AppUtils
import com.jalvetec.iot.base.utils.ConfigUtils

/**
 * Base of the app's Application: makes itself and AppUtils available app-wide, then lets the app
 * initialise (onInit) and register its device features.
 */
abstract class BaseApp : Application() {

    companion object {
        /**
         * Set at the start of onCreate; reading it earlier throws.
         */
        lateinit var instance: BaseApp
            /**
             * Only onCreate assigns it.
             */
            private set
    }

    override fun onCreate() {
        super.onCreate()
        // Set before AppUtils.init and onInit so both can reach BaseApp.instance.
        instance = this
        AppUtils.init(this)
        onInit()
        // Runs after onInit, so feature registration can use what the app set up there.
        registerDeviceFeature()
    }

    abstract fun getPlatformName(): String

    abstract fun onInit()

    abstract fun registerDeviceFeature()

    /**
     * The distribution channel this package was built for.
     */
    abstract fun getChannel(): String

    fun isMaster(): Boolean = ConfigUtils.isMaster()

    /**
     * Starts uploading logs to the CLS log service under this app's identity.
     */
    fun initCLS() {
        // The identity has to be set before start, so the logger starts with it.
        CLSLogger.setIdentity(CLS_SECRET_ID, CLS_SECRET_KEY, CLS_TOPIC_ID, CLS_ENDPOINT)
        CLSLogger.start(this)
    }
}

private const val CLS_SECRET_ID = "YOUR_CLS_SECRET_ID"
private const val CLS_SECRET_KEY = "YOUR_CLS_SECRET_KEY"
private const val CLS_TOPIC_ID = "YOUR_CLS_TOPIC_ID"
private const val CLS_ENDPOINT = "ap-guangzhou.cls.tencentcs.com"
