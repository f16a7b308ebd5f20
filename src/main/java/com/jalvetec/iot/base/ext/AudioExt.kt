package com.jalvetec.iot.base.ext

import kotlin.math.sqrt

/** RMS level of 16-bit samples below which a frame counts as silence (about -36 dBFS). */
private const val SILENCE_RMS = 500.0

/**
 * Whether a frame of 16-bit little-endian PCM is silence: its RMS level is below SILENCE_RMS.
 * An empty frame is silence.
 */
fun ByteArray.isSilence(): Boolean {
    // An odd trailing byte is ignored.
    val samples = size / 2
    if (samples == 0) return true
    var sum = 0.0
    for (i in 0 until samples) {
        // Low byte unsigned, high byte sign-extended, which gives a signed 16-bit sample; for
        // example 0x00, 0xFF gives -256.
        val v = (this[2 * i].toInt() and 0xFF) or (this[2 * i + 1].toInt() shl 8)
        // Summed as Double, since squares up to 32768² over many samples would overflow an Int.
        sum += v.toDouble() * v
    }
    return sqrt(sum / samples) < SILENCE_RMS
}
