/*
 * Connects WebView permission prompts to Android runtime permissions through PermissionHelper.
 * registerPermissionHelper registers the helper when the context is an AppCompatActivity.
 * handleWebPermissionRequest maps the requested web resources to microphone and camera permissions
 * and asks for them in the activity's lifecycle scope. It then grants or denies the web request
 * according to the result.
 */
package com.jalvetec.iot.libs.web.compat.webview

import android.content.Context
import android.webkit.PermissionRequest

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.jalvetec.iot.base.permission.PermissionHelper

import kotlinx.coroutines.launch

class WebViewHelper(val context: Context) {

    private val permissionHelper = PermissionHelper()

    fun registerPermissionHelper() {
        if (context is AppCompatActivity) {
            context.let {
                permissionHelper.registerPermissionRequest(it)
            }
        }
    }

    /**
     * Returns a pair of Android permissions and web resources to grant, matched by searching the
     * joined string. For example, an audio plus video request yields RECORD_AUDIO and CAMERA with
     * both capture resources, while other resources give empty lists.
     */
    private fun webPermissionToAndroidPermission(webPermission: String): Pair<ArrayList<String>, ArrayList<String>> {
        println("收到权限请求$webPermission")
        val availableWebKitPermission = arrayListOf<String>()
        val needRequestAudio = webPermission.contains("android.webkit.resource.AUDIO_CAPTURE")
        val needRequestVideo = webPermission.contains("android.webkit.resource.VIDEO_CAPTURE")
        val realPermission = arrayListOf<String>()
        if (needRequestAudio) {
            availableWebKitPermission.add("android.webkit.resource.AUDIO_CAPTURE")
            realPermission.add("android.permission.RECORD_AUDIO")
        }
        if (needRequestVideo) {
            availableWebKitPermission.add("android.webkit.resource.VIDEO_CAPTURE")
            realPermission.add("android.permission.CAMERA")
        }
        return realPermission to availableWebKitPermission
    }


    fun handleWebPermissionRequest(request: PermissionRequest?) {
        // A null request is ignored.
        request?.let { _request ->
            val (realPermission, availableWebKitPermission) = webPermissionToAndroidPermission(
                _request.resources.joinToString(",")
            )
            if (context is AppCompatActivity) {
                // The coroutine is tied to the activity's lifecycle, so it is cancelled if the
                // activity is destroyed while waiting.
                context.lifecycleScope.launch {
                    val result = permissionHelper.requestPermission(
                        realPermission.toTypedArray()
                    )
                    // Only the matched capture resources are granted, and a result that is not
                    // granted denies the whole request.
                    if (result.isGranted) {
                        _request.grant(availableWebKitPermission.toTypedArray())
                    } else {
                        _request.deny()
                    }
                }
            }
        }
    }

}
