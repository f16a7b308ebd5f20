/*
 * Carries the results array of AudioInfo entries for a diarization task.
 */
package com.jalvetec.transear.api.bean

data class DiarizationTaskResult(
    val results: Array<AudioInfo>
)
