/*
 * Carries one Boolean, refreshToken, which has no default and must be passed.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

data class RequestRefreshDevice(val refreshToken: Boolean):ServiceEvent()
