/*
 * Keeps the Bluetooth connection service that reports device status to the rest of the app. When a
 * device is connected, it checks online whether that device is authorized and posts the result as
 * a DeviceEvent. When the device is lost, it posts a not-connected event. Requests on the
 * ServiceEventBus either start a rescan or repeat the status check, so screens can ask for the
 * current state at any time. Every event is emitted from a serviceScope coroutine, so callers
 * return before it is sent.
 */
package com.jalvetec.transear.service.ble

import android.content.pm.ServiceInfo
import com.jalvetec.iot.base.ble.BTConnectService
import com.jalvetec.iot.base.ble.BTUtils
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.transear.R
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.event.DeviceEvent
import com.jalvetec.transear.event.RequestDeviceStatus
import com.jalvetec.transear.event.RequestRefreshDevice
import kotlinx.coroutines.launch

class TransBleConnectService : BTConnectService() {
    override val notificationResId = R.drawable.ic_notification_app_logo

    override val notificationTitle: String
        get() = getString(R.string.notify_service_title)

    override val notificationContent: String
        get() = getString(R.string.notify_service_content)

    override fun hasPermission(): Boolean {
        return getPermissionHelper().isPermissionGranted(this, InnAIOConfig.needPermissions).isGranted
    }

    // 联网检查已连接设备的授权并发送设备状态事件
    override fun checkDevValidAndPostValue() {
        // Reads connectDevice once into a local, so the null check and every later use see the
        // same device.
        val device = connectDevice
        if (device == null) {
            logger("已连接设备为空")
            return
        }
        val addr = device.address
        // Falls back to "Unknown" when no name is found, so the DeviceBean always has a name.
        val devName = BTUtils.getDeviceName(device) ?: "Unknown"
        logger("onServiceConnected: 联网检查权限: $addr , $devName")
        serviceScope.launch {
            // The online check runs inside the coroutine, so this method returns before the result
            // is known or posted.
            val authResult = DeviceManger.isDeviceAuth(addr!!)
            logger("onServiceConnected: 联网检查权限结果$authResult")
            // A true result maps to DEVICE_AUTHORIZED and a false one to DEVICE_UNAUTHORIZED.
            val event = if (authResult) DEVICE_STATUS.DEVICE_AUTHORIZED else DEVICE_STATUS.DEVICE_UNAUTHORIZED
            ServiceEventBus.emit(DeviceEvent(event, DeviceBean(devName, addr!!)))
        }
    }

    override fun onDeviceLost() {
        super.onDeviceLost()
        serviceScope.launch {
            logger("蓝牙设备已断开")
            // No DeviceBean is attached, since no device remains connected.
            val event = DeviceEvent(DEVICE_STATUS.DEVICE_NOT_CONNECT, null)
            ServiceEventBus.emit(event)
        }
    }

    override fun handleEvent(event: ServiceEvent) {
        when (event) {
            is RequestRefreshDevice -> {
                scanDevice()
            }
            is RequestDeviceStatus -> {
                // With a device present, a fresh authorization check is posted. Without one,
                // calling onDeviceLost posts the not-connected event again and also runs the base
                // class handling.
                if (connectDevice != null) {
                    checkDevValidAndPostValue()
                } else {
                    onDeviceLost()
                }
            }
        }
    }

    override fun getOutForegroundServiceType(): Int = ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
}
