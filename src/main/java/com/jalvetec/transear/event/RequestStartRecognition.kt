package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.libs.voice.rec.inf.InfInputStream

/**
 * The five first fields are nullable with no defaults, so each must be passed explicitly. [input]
 * replaces the microphone with an external source (video translation's playback capture).
 */
data class RequestStartRecognition(
    val recLanguage: List<Language>?,
    val tranLanguage: List<Language>?,
    val identificationSpeaker: Boolean?,
    val recordFile: String?,
    val scene: String?,
    val input: InfInputStream? = null
) : ServiceEvent()
