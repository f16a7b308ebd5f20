/*
 * Repeats a record's summary fields and adds an optional mindmap and the record's list of
 * AudioInfo segments.
 */
package com.jalvetec.transear.api.bean

data class CloudRecordDetail(
    val uid: String,
    val title: String,
    val app: String,
    val type: String,
    val startTime: Long,
    val endTime: Long,
    val createdAt: Long,
    val updatedAt: Long,
    val mindmap: Mindmap?,
    val audios: List<AudioInfo>
)
