/*
 * id, message, byUser and the nullable voiceName must all be passed; only stopWhenSameId has a
 * default, false.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

data class RequestTTS(
    val id: String,
    val message: String,
    val byUser: Boolean,
    val stopWhenSameId: Boolean = false,
    val voiceName:String?
) : ServiceEvent()
