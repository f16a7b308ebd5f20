/*
 * Keeps one process-wide record of the connected device, its status and its token. Setting
 * deviceStatus to DEVICE_NOT_CONNECT drops the stored device and removes the "uid" log field. Any
 * other status tags logs with the stored device's mac, read at that moment, so a device set after
 * the status is only logged once the status is set again.
 */
package com.jalvetec.transear.device

import androidx.annotation.StringRes
import com.jalvetec.cls.CLSLogger
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.cfg.DEVICE_STATUS.DEVICE_AUTHORIZED
import com.jalvetec.transear.cfg.DEVICE_STATUS.DEVICE_NOT_CONNECT

object DeviceManger {

    private var connectDevice: DeviceBean? = null

    var deviceToken: String? = null
        private set

    var deviceStatus: DEVICE_STATUS = DEVICE_NOT_CONNECT
        set(value) {
            // The field must change first because resetConnectDeviceIfNeed reads deviceStatus, not
            // the incoming value.
            field = value
            resetConnectDeviceIfNeed()
            if(value == DEVICE_NOT_CONNECT){
                CLSLogger.removeInfo("uid")
            }else{
                CLSLogger.setInfoParam("uid", connectDevice?.mac ?: "unknown")
            }
        }

    val isDeviceAuthorized: Boolean get() = deviceStatus == DEVICE_AUTHORIZED

    @StringRes
    fun getStatusTextId(): Int {
        return deviceStatus.title
    }

    private fun resetConnectDeviceIfNeed() {
        if (deviceStatus == DEVICE_NOT_CONNECT) {
            connectDevice = null
        }
    }

    fun getConnectedDevice(): DeviceBean? = connectDevice

    fun setConnectDevice(device: DeviceBean?) {
        connectDevice = device
    }

    suspend fun isDeviceAuth(mac: String): Boolean {
        return true
    }

}
