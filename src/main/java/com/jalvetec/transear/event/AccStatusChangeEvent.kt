/*
 * Service event that carries whether the account is now logged in.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

data class AccStatusChangeEvent(val isLogin: Boolean) : ServiceEvent()
