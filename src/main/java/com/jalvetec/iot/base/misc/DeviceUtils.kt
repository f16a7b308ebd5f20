/*
 * Reads device identity values and checks whether a debug marker file exists in the app's external
 * storage folder.
 */
package com.jalvetec.iot.base.misc

import android.content.Context
import android.os.Build
import android.provider.Settings
import java.io.File

object DeviceUtils {
    fun getFriendlyDeviceName() = "${Build.BRAND}-${Build.MODEL}"

    fun getDeviceId(context: Context): String {
        return Settings.System.getString(
            context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    fun hasDebuggerDevice(context: Context):Boolean {
        // Removing "cache" turns ".../Android/data/pkg/cache" into its parent folder; with no
        // external cache directory the function returns false.
        context.externalCacheDir?.absolutePath?.replace("cache", "")?.run {
            val filePath = "${this}/jalvetec_debug_flag.xyz"
            val file = File(filePath)
            println("检查配置文件是否存在$file")
            return file.exists()
        }
        return false
    }
}
