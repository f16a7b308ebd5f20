/*
 * Carries a translation outcome for an id: the content, a nullable result, sourceBCP and targetBCP
 * strings, and an isFinish flag.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

data class TranslationResult(
    val id:String,
    val content: String,
    val result: String?,
    val sourceBCP: String,
    val targetBCP: String,
    val isFinish: Boolean
):ServiceEvent()
