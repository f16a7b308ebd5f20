package com.jalvetec.iot.base.misc

import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.core.content.pm.PackageInfoCompat

/**
 * App-wide access to the Application (set by BaseApp.onCreate) and its package facts.
 */
object AppUtils {
    /**
     * Set once by init; any read before init throws UninitializedPropertyAccessException.
     */
    private lateinit var application: Application

    fun init(app: Application) {
        application = app
    }

    fun getApplication(): Application = application

    /**
     * Not cached: every read asks the package manager again; flags 0 requests no optional
     * sections.
     */
    private val packageInfo
        get() = application.packageManager.getPackageInfo(application.packageName, 0)

    /**
     * versionName may be null in the package info; callers then get an empty string.
     */
    val appVersionName: String
        get() = packageInfo.versionName ?: ""

    val appVersionCode: Long
        get() = PackageInfoCompat.getLongVersionCode(packageInfo)

    fun copyTextToClipboard(context: Context, text: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The text is used both as the clip's label and as its content.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
    }

    /**
     * Whether a service of this class runs in this app's process; only the app's own services are
     * visible here on current Android versions.
     */
    @Suppress("DEPRECATION")
    fun isServiceRunning(context: Context, serviceClass: Class<out Service>): Boolean {
        val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Int.MAX_VALUE lists every visible running service; a match is by fully qualified class
        // name.
        return am.getRunningServices(Int.MAX_VALUE).any { it.service.className == serviceClass.name }
    }
}
