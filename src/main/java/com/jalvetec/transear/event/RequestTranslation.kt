/*
 * Carries a request to translate content from a source to a target Language, with an optional
 * provider and an isFinish flag.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.transear.translate.inf.TRANSLATE_PROVIDER

data class RequestTranslation(
    val id:String,
    val content: String,
    val source: Language,
    val target: Language,
    val provider: TRANSLATE_PROVIDER?,
    val isFinish: Boolean
):ServiceEvent()
