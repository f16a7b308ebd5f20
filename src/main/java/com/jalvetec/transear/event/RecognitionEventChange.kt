/*
 * Carries one SPEECH_STATUS value as a ServiceEvent data object.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS

data class RecognitionEventChange(val event: SPEECH_STATUS):ServiceEvent()
