/*
 * Carries a String id, which defaults to the empty string, as a ServiceEvent.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

data class RequestDeviceStatus(val id:String=""):ServiceEvent()
