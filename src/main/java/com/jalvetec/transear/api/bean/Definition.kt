/*
 * Holds the list of locale strings plus the Diarization settings for one request.
 */
package com.jalvetec.transear.api.bean

data class Definition(
    val locales: List<String>,
    val diarization: Diarization
)
