/*
 * Diarization settings: an on/off flag plus the maxSpeakers limit, nested inside Definition.
 */
package com.jalvetec.transear.api.bean

data class Diarization(
    val maxSpeakers: Int,
    val enabled: Boolean
)
