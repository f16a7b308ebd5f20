/*
 * Drives PermissionHelper on a Robolectric AppCompatActivity. It first runs a synchronous check
 * that splits granted from denied permissions. It then launches suspending requests in the
 * activity's lifecycleScope and answers them by calling onRequestPermissionsResult directly.
 * Idling the main looper between steps lets each request reach the shadow activity and lets the
 * coroutine resume with its result.
 */
package com.jalvetec.iot.base.permission

import android.Manifest.permission.CAMERA
import android.Manifest.permission.RECORD_AUDIO
import android.content.pm.PackageManager
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.TestApp
import com.jalvetec.iot.base.bean.PermissionRequestResult
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class PermissionHelperTest {

    @Test
    fun reportsGrantedAndDeniedPermissions() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).create()
        val activity = controller.get()
        val helper = PermissionHelper()
        // Registration happens while the activity is only created; start and resume come after it.
        helper.registerPermissionRequest(activity)
        controller.start().resume()
        shadowOf(activity.application).grantPermissions(CAMERA)

        // Only CAMERA has been granted, so the whole check fails and RECORD_AUDIO is the only
        // denied permission listed.
        val checked = helper.isPermissionGranted(activity, arrayOf(CAMERA, RECORD_AUDIO))
        assertFalse(checked.isGranted)
        assertEquals(listOf(RECORD_AUDIO), checked.denyPermission)
        assertTrue(helper.isPermissionGranted(activity, arrayOf(CAMERA)).isGranted)

        // asked and refused at once: denied, and flagged as refused too fast
        var result: PermissionRequestResult? = null
        activity.lifecycleScope.launch { result = helper.requestPermission(arrayOf(RECORD_AUDIO)) }
        shadowOf(Looper.getMainLooper()).idle()
        // The shadow keeps the last permission request the activity made; its request code is
        // passed back so the answer matches that request.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(result!!.isGranted)
        assertEquals(listOf(RECORD_AUDIO), result!!.denyPermission)
        assertTrue(helper.isDenyPermissionTooFast)

        // a request that ends with no answer (interrupted) is no grant
        result = null
        activity.lifecycleScope.launch { result = helper.requestPermission(arrayOf(RECORD_AUDIO)) }
        shadowOf(Looper.getMainLooper()).idle()
        // Empty permission and result arrays are what the platform delivers when a request is
        // interrupted.
        activity.onRequestPermissionsResult(shadowOf(activity).lastRequestedPermission.requestCode, arrayOf(), intArrayOf())
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(result!!.isGranted)

        // once granted the next request answers granted, not the earlier refusal
        shadowOf(activity.application).grantPermissions(RECORD_AUDIO)
        // No answer is delivered here; one looper idle is enough for the request to finish as
        // granted.
        activity.lifecycleScope.launch { result = helper.requestPermission(arrayOf(RECORD_AUDIO)) }
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(result!!.isGranted)
    }
}
