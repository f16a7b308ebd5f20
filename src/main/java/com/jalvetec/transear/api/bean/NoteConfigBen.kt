package com.jalvetec.transear.api.bean

/**
 * Holds a single Long under the name useDeadline.
 */
data class NoteConfigBen(val useDeadline: Long)
