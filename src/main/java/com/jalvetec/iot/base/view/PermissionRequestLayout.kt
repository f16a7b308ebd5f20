/*
 * Covers its content with a missing-permission panel until a set of runtime permissions is
 * granted, then hides the panel and runs a success callback. register must come first: it shows
 * the panel, stores the activity and callback, and lets PermissionHelper hook into the activity.
 * checkPermission either succeeds at once or records the missing permissions. The panel's button
 * then re-checks them, opens a system settings screen after a too-fast denial, or requests them
 * again in the activity's lifecycleScope and rewrites the panel text from the result.
 */
package com.jalvetec.iot.base.view

import android.Manifest
import android.content.Context
import android.graphics.Color
import android.provider.Settings
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.bean.PermissionRequestResult
import com.jalvetec.iot.base.databinding.LayoutMissingPermissionBinding
import com.jalvetec.iot.base.permission.PermissionHelper
import kotlinx.coroutines.launch

class PermissionRequestLayout(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {

    private val layout by lazy {
        LayoutMissingPermissionBinding.inflate(LayoutInflater.from(context))
    }

    private var mSuccessCallback: (() -> Unit)? = null
    private var mActivity: AppCompatActivity? = null
    /**
     * Holds the last set that checkPermission found missing. The button works on this set, and
     * only a later failing check replaces it.
     */
    private val mPermissions = ArrayList<String>()
    private val permissionHelper = PermissionHelper()

    init {
        addView(layout.root, FrameLayout.LayoutParams(-1, -1))
        bindView()
    }

    fun register(activity: AppCompatActivity, success: () -> Unit) {
        layout.root.visibility = View.VISIBLE
        mActivity = activity
        mSuccessCallback = success
        permissionHelper.registerPermissionRequest(activity)
    }

    private fun bindView() {
        layout.btnPermissionRequest.setOnClickListener {
            // Checking again first lets a grant made in the meantime, for example in system
            // settings, end the flow without another request.
            if(permissionHelper.isPermissionGranted(mActivity, mPermissions.toTypedArray()).isGranted){
                onSuccess()
            }else if(permissionHelper.isDenyPermissionTooFast){
                openSysPermissionSetting(mPermissions)
            }else{
                reRequestPermission()
            }
        }
    }

    private fun openSysPermissionSetting(denyPermission: ArrayList<String>) {
        // The battery-optimization exemption has its own settings screen; any other permission
        // sends the user to the app's details page.
        val intentAction = if(denyPermission.contains(Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS)){
            Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
        }else{
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        }
        permissionHelper.goSystemPermissionSetting(mActivity, intentAction)
    }

    private fun updatePermissionTextStatus(result: PermissionRequestResult) {
        // Granted results leave the text alone, because the caller has already hidden the panel.
        if(!result.isGranted){
            if(result.isTooFastDeny){
                layout.tvPermissionIndicate.text = "您可能拒绝以下权限且不再询问"
                layout.tvPermissionSecondTitle.text = "请点击底部按钮进入系统设置修改"
            }else{
                layout.tvPermissionIndicate.text = "我们获取不到必要权限"
                layout.tvPermissionSecondTitle.text = "我们需要以下权限才能运行"
            }
            //权限描述
            val permissionDescribe = result.getPermissionDescribe(context)
            // Two descriptions become two numbered lines, "1. …" and "2. …", each ending in a
            // newline.
            val text = StringBuffer().apply {
                permissionDescribe.forEachIndexed { index, s ->
                    append("${index + 1}. $s")
                    append("\n")
                }
            }
            layout.tvMissingPermissions.text = text.toString()
            layout.btnPermissionRequest.setBackgroundColor(Color.parseColor("#ED6A5E"))
            layout.btnPermissionRequest.text = "重新申请"
        }
    }

    /**
     * Drops only the activity and callback, so a later button press that needs a request throws
     * from requestPermission.
     */
    fun unregister() {
        mActivity = null
        mSuccessCallback = null
    }

    private fun reRequestPermission(){
        requestPermission(mPermissions.toTypedArray())
    }

    /**
     * 检查权限，如果被允许，直接进入，
     * 否则记录需要申请的权限
     */
    fun checkPermission(permissions: Array<String>) {
        if(permissionHelper.isPermissionGranted(mActivity, permissions).isGranted){
            onSuccess()
        }else{
            mPermissions.clear()
            mPermissions.addAll(permissions)
        }
    }

    private fun onSuccess() {
        layout.root.visibility = View.GONE
        mSuccessCallback?.invoke()
    }

    private fun requestPermission(permissions: Array<String>) {
        // Throws if register has not run or unregister has cleared the activity.
        val activity = mActivity ?: throw IllegalStateException("请先调用register")
        activity.lifecycleScope.launch {
            val result = permissionHelper.requestPermission(permissions)
            layout.root.visibility = if(result.isGranted){
                View.GONE
            }else{
                View.VISIBLE
            }
            if(result.isGranted){
                onSuccess()
            }else{
                updatePermissionTextStatus(result)
            }
        }
    }

}
