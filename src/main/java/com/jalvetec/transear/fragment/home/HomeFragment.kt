/*
 * Home screen that shows the paired device's status and opens four feature screens, each only
 * after login, permission and network checks. Feature taps go through checkSystemPermission, which
 * suspends in checkLoginAndDuration (which may open the login screen and wait for loginLauncher's
 * result through loginResultCallback), then requests InnAIOConfig.needPermissions, then runs
 * onClickMode, which starts the chosen activity. A collector on ServiceEventBus keeps
 * currentDeviceStatus and the header in step with DeviceEvent and AccStatusChangeEvent.
 * refreshDevice starts the BLE service and asks for a device refresh, once per fragment instance.
 */
package com.jalvetec.transear.fragment.home

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.loadAssets
import com.jalvetec.iot.base.permission.PermissionHelper
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.meeting.MeetingRecordAddActivity
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.act.setting.SettingActivity
import com.jalvetec.transear.act.translate.LoudspeakerTranslateActivity
import com.jalvetec.transear.act.translate.TouchModeTranslateActivity
import com.jalvetec.transear.act.video.VideoTranslateActivity
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.FmgHomeNewBinding
import com.jalvetec.transear.event.AccStatusChangeEvent
import com.jalvetec.transear.event.DeviceEvent
import com.jalvetec.transear.event.RequestDeviceStatus
import com.jalvetec.transear.event.RequestRefreshDevice
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import unnamed.dp
import com.jalvetec.iot.base.R as BaseR

class HomeFragment : BaseBindFragment<FmgHomeNewBinding>() {

    /**
     * Non-null only while checkLoginAndDuration waits; otherwise a login result, such as one from
     * tapping the device name, is dropped.
     */
    private var loginResultCallback: ((Boolean) -> Unit)? = null
    /**
     * Registered in a field initializer so the launcher exists before the fragment is created; the
     * callback passes true only for RESULT_OK.
     */
    private val loginLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            // 登录结果回调
            loginResultCallback?.invoke(result.resultCode == Activity.RESULT_OK)
        }

    /**
     * Last status from a DeviceEvent, kept so AccStatusChangeEvent can redraw the header without a
     * new event.
     */
    private var currentDeviceStatus: DEVICE_STATUS = DEVICE_STATUS.DEVICE_NOT_CONNECT

    override fun init(savedInstanceState: Bundle?) {
        // Side padding is the status bar's left inset plus 16dp, top is its top inset, and bottom
        // is 0; e.g. left 0, top 24px at density 2 gives (32, 24, 32, 0). The insets are returned
        // unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(layout.root) { v, insets ->
            val systemInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val left = systemInsets.left + 16f.dp.toInt()
            val top = systemInsets.top
            // 将顶部 padding 设置为状态栏高度
            v.setPadding(left, top, left, 0)
            insets
        }
        registerEvent()
        println("调用init $this")
        // The host must be an AppCompatActivity or this cast throws.
        getPermissionHelper().registerPermissionRequest(requireActivity() as AppCompatActivity)

        // Every feature card uses the same gate, so a mode opens only after login and granted
        // permissions.
        layout.clFunMeetingRecord.setOnClickListener {
            checkSystemPermission { onClickMode(FunctionMode.MEETING_RECORD) }
        }
        layout.clFunPressTran.setOnClickListener {
            checkSystemPermission { onClickMode(FunctionMode.TRANSLATE_TOUCH) }
        }

        layout.clFunSpeakerTran.setOnClickListener {
            checkSystemPermission { onClickMode(FunctionMode.TRANSLATE_SPEAKER) }
        }

        layout.clFunVideoTran.setOnClickListener {
            checkSystemPermission { onClickMode(FunctionMode.TRANSLATE_VIDEO) }
        }

        layout.ivMenu.setOnClickListener {
            startActivity(Intent(activity, SettingActivity::class.java))
        }

        // Logged-out users can log in from the header; the result reaches loginResultCallback,
        // which is null unless a feature tap is waiting.
        layout.tvDeviceName.setOnClickListener {
            if (!UserInfoManager.isLoggedIn()) {
                loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
            }
        }

        // With permissions already granted the device is refreshed at start; otherwise the first
        // feature tap that passes the checks refreshes it in onClickMode.
        if (hasPermission()) {
            Log.d("HomeFragment", "refreshDevice333")
            refreshDevice()

        }
        syncCloudData()
        if (!UserInfoManager.isLoggedIn()) {
            layout.tvDeviceName.setText(R.string.common_must_login)
        }
        layout.ivFunSpeakerAnimate.loadAssets("bg_home_headset.webp")
    }

    private fun syncCloudData() {
        if (UserInfoManager.isLoggedIn()) {
            lifecycleScope.launch {
                TransearAPP.app.startSyncWorker()
            }
        }
    }

    /**
     * The collector lives in lifecycleScope and handles events one at a time, in arrival order.
     */
    private fun registerEvent() {
        lifecycleScope.launch {
            ServiceEventBus.events.collect { event ->
                handleEvent(event)
            }
        }
    }

    /**
     * The icon comes from currentDeviceStatus rather than event.status, so callers must update
     * that field first, as handleEvent does.
     */
    private fun updateDeviceStatus(event: DeviceEvent) {
        layout.ivDeviceStatus.setImageResource(currentDeviceStatus.resId)
        if (!UserInfoManager.isLoggedIn()) {
            layout.tvDeviceName.setText(R.string.common_must_login)
            return
        }
        // Any status other than not-connected shows the device name, or "Unknown Device" when the
        // event carries none.
        if (currentDeviceStatus != DEVICE_STATUS.DEVICE_NOT_CONNECT) {
            layout.tvDeviceName.setText(event.device?.name ?: "Unknown Device")
        } else {
            layout.tvDeviceName.setText(event.status.title)
        }
    }

    private fun handleEvent(event: ServiceEvent) {
        println("handleEvent: $event")
        when (event) {
            is DeviceEvent -> {
                currentDeviceStatus = event.status
                updateDeviceStatus(event)

            }


            is AccStatusChangeEvent -> {
                // With permissions the service is asked for a fresh status; without them the
                // cached status is redrawn with a null device.
                lifecycleScope.launch {
                    if (hasPermission()) {
                        ServiceEventBus.emit(RequestDeviceStatus())
                    } else {
                        updateDeviceStatus(DeviceEvent(currentDeviceStatus, null))
                    }
                }
            }

            else -> {}
        }
    }

    /**
     * Resumes with true when already logged in; otherwise it opens the login screen and resumes
     * with its result (true only for a successful login).
     */
    private suspend fun checkLoginAndDuration(): Boolean = suspendCoroutine { continuation ->
        if (UserInfoManager.isLoggedIn()) {
            continuation.resume(true)
        } else {
            // The callback clears itself before resuming so a later login result cannot resume the
            // same continuation twice.
            loginResultCallback = {
                loginResultCallback = null
                continuation.resume(it)
            }
            loginLauncher.launch(Intent(requireContext(), LoginActivity::class.java))
        }
    }

    /**
     * refreshDevice runs before every mode, but it does nothing after its first call.
     */
    private fun onClickMode(mode: FunctionMode) {
        refreshDevice()
        when (mode) {
            FunctionMode.TRANSLATE_TOUCH -> {
                runIfNetworkConnected {
                    startActivity(Intent(activity, TouchModeTranslateActivity::class.java))
                }

            }

            FunctionMode.TRANSLATE_SPEAKER -> {
                runIfNetworkConnected {
                    startActivity(
                        Intent(
                            activity, LoudspeakerTranslateActivity::class.java
                        )
                    )
                }
            }

            FunctionMode.MEETING_RECORD -> {
                runIfNetworkConnected {
                    startActivity(Intent(activity, MeetingRecordAddActivity::class.java))
                }

            }

            FunctionMode.TRANSLATE_VIDEO -> {
                runIfNetworkConnected {
                    startActivity(Intent(activity, VideoTranslateActivity::class.java))
                }

            }
        }
    }

    /**
     * The network check runs only when the host is a BaseActivity; any other host runs the action
     * unchecked. A failed check shows a network error toast.
     */
    fun runIfNetworkConnected(action: () -> Unit) {
        val activity = requireActivity()
        if (activity is BaseActivity<*>) {
            if (activity.isNetworkConnected()) {
                action.invoke()
            } else {
                toastS(R.string.common_net_error)
            }
        } else {
            action.invoke()
        }
    }

    /**
     * Asks the helper, with the host activity, whether InnAIOConfig.needPermissions are granted.
     */
    private fun hasPermission(): Boolean {
        val permissionStatus = getPermissionHelper().isPermissionGranted(
            requireActivity(), InnAIOConfig.needPermissions
        )
        return permissionStatus.isGranted
    }

    /**
     * Order is login, then permissions, then the callback; any failed step ends the coroutine
     * without running it.
     */
    private fun checkSystemPermission(callBack: (suspend () -> Unit)? = null) {
        lifecycleScope.launch {
            // 检查登录
            val isLoggedIn = checkLoginAndDuration()
            if (!isLoggedIn) {
                // The toast reads resources, which needs the fragment still attached after the
                // login screen returns.
                if (isAdded) {
                    toastS(resources.getString(R.string.common_must_login))
                }
                return@launch
            }
            // 申请所需权限
            val helper = getPermissionHelper()
            val result = helper.requestPermission(InnAIOConfig.needPermissions)
            if (!result.isGranted) {
                // When the helper reports isTooFastDeny, the user gets a dialog listing each
                // denied permission on its own line under a heading. Otherwise a plain snackbar is
                // shown.
                if (result.isTooFastDeny) {
                    val builder = StringBuilder()
                    builder.append(getString(R.string.translate_dailog_primssion_home_tip_content))
                    val permissionMsgList = mutableMapOf(
                        Manifest.permission.READ_PHONE_STATE to getString(R.string.translate_dailog_permission_read_phone_state),
                        Manifest.permission.MODIFY_AUDIO_SETTINGS to getString(R.string.translate_permission_modify_audio_settings),
                        Manifest.permission.BLUETOOTH to getString(R.string.translate_dailog_permission_bluetooth),
                    )
                    // From Android 12 (S), BLUETOOTH_CONNECT is a runtime permission, so it is
                    // listed with the same Bluetooth text.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        permissionMsgList[Manifest.permission.BLUETOOTH_CONNECT] =
                            getString(R.string.translate_dailog_permission_bluetooth)
                    }
                    result.denyPermission.forEach { permission ->
                        builder.append(permissionMsgList[permission])
                        builder.append("\n")
                    }
                    showNoPermissionTipDialog(builder.toString())
                } else {
                    showSnackBar(
                        layout.root,
                        BaseR.string.permission_deny
                    )
                }
            } else {
                callBack?.invoke()
            }
        }
    }


    /**
     * Does nothing once the fragment is detached; confirming opens the system permission settings
     * for the host activity.
     */
    private fun showNoPermissionTipDialog(msg: String) {
        val activity = activity ?: return
        val dialog = CenterTipFragment()
        dialog.title = this.getString(R.string.common_tip)
        dialog.content = msg
        dialog.btnCancelText = this.getString(BaseR.string.common_cancel)
        dialog.btnText = this.getString(R.string.common_open)
        dialog.btnTextColor = "#FA1E22"
        dialog.clickConfirm = {
            PermissionHelper().goSystemPermissionSetting(activity)
        }
        dialog.show(activity.supportFragmentManager, "showNoPermissionTipDialog")
    }

    /**
     * Set on the first call and never reset, so the BLE service start and refresh request happen
     * at most once per fragment instance.
     */
    private var isRefreshDevice = false
    private fun refreshDevice() {
        if (isRefreshDevice){
            return
        }
        isRefreshDevice = true
        lifecycleScope.launch {
            TransearAPP.app.startBLEService()
            // RequestRefreshDevice(false) is emitted one second after startBLEService returns.
            delay(1000)
            ServiceEventBus.emit(RequestRefreshDevice(false))
        }
    }

}
