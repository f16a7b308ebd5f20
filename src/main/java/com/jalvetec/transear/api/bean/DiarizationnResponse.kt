/*
 * Holds the total duration in milliseconds, the combined phrases and the per-phrase list, and
 * implements Serializable.
 */
package com.jalvetec.transear.api.bean

import java.io.Serializable

data class DiarizationnResponse(
    val durationMilliseconds: Long,
    val combinedPhrases: List<CombinedPhrase>,
    val phrases: List<Phrase>
) : Serializable
