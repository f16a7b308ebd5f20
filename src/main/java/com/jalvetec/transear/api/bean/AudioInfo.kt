/*
 * Holds one audio segment's uid, start and end times, and optional audio and text URLs.
 */
package com.jalvetec.transear.api.bean

data class AudioInfo(
    val uid: String,
    val startTime: Long,
    val endTime: Long,
    val audioUrl: String?,
    val txtUrl: String?
)
