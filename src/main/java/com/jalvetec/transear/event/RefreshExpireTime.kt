/*
 * Carries one Long expiry time as a ServiceEvent data object.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

data class RefreshExpireTime(val expireTime: Long): ServiceEvent()
