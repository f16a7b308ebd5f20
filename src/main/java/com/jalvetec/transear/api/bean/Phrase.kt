package com.jalvetec.transear.api.bean

import java.io.Serializable

/**
 * Text with speaker, millisecond offset, duration and locale; Java-serializable.
 */
data class Phrase(val text: String, val speaker: Int, val offsetMilliseconds: Long, val durationMilliseconds:Long,val locale:String): Serializable
