/*
 * Holds process-wide web core settings: a one-time cache-clear flag, the user-agent string and two
 * settings persisted through SPUtils. USER_AGENT is rebuilt on every read, so orientation and
 * wakeup support stay current. The device part is computed once, when the object is first
 * initialized. Both persisted properties read storage on every get and write on every set.
 */
package com.jalvetec.iot.libs.web.compat

import android.content.Context
import com.jalvetec.iot.base.constant.WebCoreEnum
import com.jalvetec.iot.base.misc.ActivityInstanceInfoUtil
import com.jalvetec.iot.base.misc.DeviceUtils
import com.jalvetec.iot.base.misc.sp.SPUtils

object WebviewCore {

    var isClearCache: Boolean = false
    var isSupportWakeup: Boolean = false
    private val deviceUA: String = "Device/${DeviceUtils.getFriendlyDeviceName()}"
    private val orientationUA: String
        get() {
            return "Orientation/${ActivityInstanceInfoUtil.getOrientationString()}"
        }
    private val wakeupSupportUA: String
        get() {
            return "WakeupSupport/$isSupportWakeup"
        }
    val USER_AGENT: String
        get() {
            // For example, with isSupportWakeup false this contains "WakeupSupport/false",
            // followed by "Device/" and the device name.
            return "Android/LaipicWebCore/1.0.0 $orientationUA $wakeupSupportUA $deviceUA"
        }
    // 未设置内核选择时使用的内核
    var perfectWebCore: WebCoreEnum = WebCoreEnum.AUTO
    // 内核自动安装，设置项，默认启用自动安装
    var enableCoreAutoInstall: Boolean = true
        set(value) {
            field = value
            SPUtils.putBoolean("web_key_auto_install_core", field)
        }
        get() {
            // The backing field is used only as the fallback when nothing is stored, and it starts
            // as true.
            return SPUtils.getBoolean("web_key_auto_install_core", field)
        }
    // 内核选择，设置项
    var useWebCoreType: WebCoreEnum = WebCoreEnum.AUTO
        set(value) {
            field = value
            // The enum name is stored as a string, and the getter maps it back by comparing
            // strings.
            SPUtils.putString("web_key_use_webview_core", field.name)
        }
        get() {
            val useWebCore = SPUtils.getString("web_key_use_webview_core", "")
            println("获取WebView内核 $useWebCore")
            // If the stored value is blank, perfectWebCore is used. Any stored name other than
            // SYSTEM or TENCENT, AUTO included, maps to AUTO.
            if (useWebCore.isBlank()) {
                return perfectWebCore
            }
            return if (useWebCore == "SYSTEM") {
                WebCoreEnum.SYSTEM
            } else if (useWebCore == "TENCENT") {
                WebCoreEnum.TENCENT
            } else {
                WebCoreEnum.AUTO
            }
        }

    fun useSystemCore(): Boolean {
        // AUTO is treated like SYSTEM, and each reference reads storage again.
        return useWebCoreType == WebCoreEnum.SYSTEM || useWebCoreType == WebCoreEnum.AUTO
    }

    suspend fun initCore(context: Context): Boolean {
        // This always reports success and ignores context.
        return true
    }
}
