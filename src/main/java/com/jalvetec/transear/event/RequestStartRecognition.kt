package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.lng.Language

/**
 * All five fields are nullable with no defaults, so each must be passed explicitly.
 */
data class RequestStartRecognition(
    val recLanguage: List<Language>?,
    val tranLanguage: List<Language>?,
    val identificationSpeaker: Boolean?,
    val recordFile: String?,
    val scene: String?
) : ServiceEvent()
