/*
 * Holds one meeting entry: its text, source, time span, optional offsets and optional speaker id
 * and remark.
 */
package com.jalvetec.transear.device.db.bean

data class MeetingItem(
    val id: String,
    var content: String,
    var source: String,
    var contentBcp: String,
    var startTime: Long,
    var endTime: Long,
    var startOffset: Long? = null,
    var endOffset: Long? = null,
    /** 说话人 ID */
    var speakerId: String?,
    var speakerRemark: String?,
)
