/*
 * Bundles a new record's title, type, start and end times, app and its AudioInfo segments.
 */
package com.jalvetec.transear.api.bean

data class CreateRecordRequest(
    val title: String,
    val type: String,
    val startTime: Long,
    val endTime: Long,
    val app: String,
    val audios: List<AudioInfo>
)
