/*
 * Service event pairing a device status with its device, which may be null.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.cfg.DEVICE_STATUS

data class DeviceEvent(
    val status: DEVICE_STATUS,
    val device: DeviceBean?,
) : ServiceEvent()
