package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

/**
 * 录音识别结果  完整语句
 */
data class AudioRecognizedResult(
    val id: String,
    val source: String,
    val translations: Map<String, String>?,
    val speaker: String?,
    val sourceBCP: String?
) : ServiceEvent()
