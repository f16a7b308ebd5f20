/*
 * Bundles a list of AudioInfo entries with one Definition of locales and diarization settings.
 */
package com.jalvetec.transear.api.bean

data class DiarizationRequest(
    val audios: List<AudioInfo>,
    val definition: Definition
)
