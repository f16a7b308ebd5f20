/*
 * Carries an optional id, which is null when omitted, as a ServiceEvent.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

data class RequestStopRecognition(val id: String? = null) : ServiceEvent()
