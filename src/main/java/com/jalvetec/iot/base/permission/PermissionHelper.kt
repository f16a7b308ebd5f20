/*
 * Requests runtime permissions through the Activity Result API and returns the answer to a
 * suspending caller, and can also check permissions or open the settings screen without a request.
 * requestPermission records the launch time, starts the dialog and suspends on the shared flow
 * until the callback set up by registerPermissionRequest emits a result. It then clears the
 * replay, so the next request waits for its own answer.
 */
package com.jalvetec.iot.base.permission

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.PowerManager
import android.provider.Settings
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.jalvetec.iot.base.bean.PermissionRequestResult
import com.jalvetec.iot.base.toast.toastS
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first

class PermissionHelper {
    /**
     * A replay of one keeps the emitted result even if the callback fires before first() starts
     * collecting.
     */
    private val permissionResultSharedFlow = MutableSharedFlow<PermissionRequestResult>(replay = 1)
    private lateinit var permissionLauncher: ActivityResultLauncher<Array<String>>

    /**
     * 用于判断回调之后是否急速拒绝授权(500ms 内拒绝视为暴力拒绝)
     */
    var isDenyPermissionTooFast = false
        private set
    private var mRequestPermissionTime = 0L

    /**
     * Must be called while the activity is being created, before it is started, as
     * registerForActivityResult requires. Calling requestPermission first throws, because
     * permissionLauncher is lateinit.
     */
    fun registerPermissionRequest(activity: AppCompatActivity) {
        permissionLauncher = activity.registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            val deniedPermissions = arrayListOf<String>()
            for (entry in permissions.entries) {
                if (!entry.value) deniedPermissions.add(entry.key)
                println("权限申请结果 ${entry.key} == ${entry.value}")
            }
            // An empty result map counts as not granted, with an empty denied list.
            val isAllGranted = permissions.isNotEmpty() && permissions.values.all { it }
            //如果申请到结果在 500ms 内 那么认为当前权限被暴力拒绝
            val isTooFastDeny = System.currentTimeMillis() - mRequestPermissionTime < 500
            // tryEmit does not suspend, which the non-suspending callback needs. The value stays
            // in the replay cache until requestPermission reads it.
            permissionResultSharedFlow.tryEmit(
                PermissionRequestResult(
                    isGranted = isAllGranted,
                    denyPermission = deniedPermissions,
                    isTooFastDeny
                )
            )
        }
    }

    suspend fun requestPermission(permissions: Array<String>): PermissionRequestResult {
        mRequestPermissionTime = System.currentTimeMillis()
        permissionLauncher.launch(permissions)
        val permissionRequestResult = permissionResultSharedFlow.first()
        // Clears the consumed result so that a later call does not return it again at once.
        permissionResultSharedFlow.resetReplayCache()
        isDenyPermissionTooFast = permissionRequestResult.isTooFastDeny
        return permissionRequestResult
    }

    /**
     * 跳转到权限设置界面
     */
    fun goSystemPermissionSetting(
        context: Context?,
        action: String = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
    ) {
        if (context == null) {
            toastS("Context不能为空")
            return
        }
        val intent = Intent(action)
        val uri = Uri.fromParts("package", context.packageName, null)
        intent.addCategory(Intent.CATEGORY_DEFAULT)
        intent.data = uri
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            e.printStackTrace()
            // Falls back at most once: the retry uses the details action, so if that fails too it
            // reaches the toast branch instead of recursing.
            if (action != Settings.ACTION_APPLICATION_DETAILS_SETTINGS) {
                //当上一次传入的不是设置的详细页 那么尝试跳转到设置的详细页
                goSystemPermissionSetting(context, Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            } else {
                toastS(e.localizedMessage)
            }
        }
    }

    fun isPermissionGranted(context: Context?, permissions: Array<String>): PermissionRequestResult {
        // With no context, every requested permission is reported as denied and the fast-deny flag
        // is false.
        if (context == null) return PermissionRequestResult(
            isGranted = false,
            denyPermission = permissions.toCollection(
                arrayListOf()
            ),
            false
        )
        val deniedPermissions = arrayListOf<String>()
        var isAllGranted = true
        for (permission in permissions) {
            // The overlay and battery-optimisation permissions are checked through their own
            // system APIs instead of checkSelfPermission. They set isAllGranted to false but are
            // not added to deniedPermissions.
            when (permission) {
                //Android 6.0+ 系统浮窗权限
                Manifest.permission.SYSTEM_ALERT_WINDOW -> {
                    if (!Settings.canDrawOverlays(context)) isAllGranted = false
                }
                //Android 6.0+ 后台应用权限
                Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS -> {
                    // A missing PowerManager counts as not ignoring, so the check fails.
                    val isIgnoring = (context.getSystemService(Context.POWER_SERVICE) as? PowerManager)?.isIgnoringBatteryOptimizations(
                        context.packageName
                    ) ?: false
                    if (!isIgnoring) isAllGranted = false
                }
                else -> {
                    val permissionCheck = context.checkSelfPermission(permission)
                    if (permissionCheck == PackageManager.PERMISSION_DENIED) {
                        deniedPermissions.add(permission)
                        isAllGranted = false
                    }
                }
            }
            // Prints the combined flag so far, not this permission's own result, so after the
            // first failure every later line shows false.
            println("当前权限 $permission 的获取结果 $isAllGranted")
        }
        return PermissionRequestResult(isAllGranted, deniedPermissions, false)
    }
}
