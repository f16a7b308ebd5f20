package com.jalvetec.iot.base.ext

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** A timestamp in ms as local "yyyy-MM-dd HH:mm:ss". */
fun Long.timestampToYYYMMDDHHMMSS(): String = toDateString("yyyy-MM-dd HH:mm:ss", false)

/**
 * The extension compiles to a static method of the same signature, so this function needs its own
 * JVM name.
 */
@JvmName("timestampToYYYMMDDHHMMSSOf")
fun timestampToYYYMMDDHHMMSS(timestamp: Long): String = timestamp.timestampToYYYMMDDHHMMSS()

/**
 * A timestamp as a local date in [pattern]; [isSecond] tells that the value is in seconds rather
 * than milliseconds.
 */
fun Long.toDateString(pattern: String, isSecond: Boolean): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(if (isSecond) this * 1000 else this))

/** A duration in ms as "HH:mm:ss"; hours do not wrap at 24. */
fun Long.toHHMMSS(): String {
    val s = this / 1000
    // Example: 3,725,000 ms is 3725 s, giving "01:02:05". Locale.ROOT keeps the digits ASCII.
    return String.format(Locale.ROOT, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60)
}

@JvmName("toHHMMSSOf")
fun toHHMMSS(millis: Long): String = millis.toHHMMSS()

/** A duration in ms as "mm:ss"; minutes keep counting past 59. */
fun Long.toMMSS(): String {
    val s = this / 1000
    // Example: 3,725,000 ms gives "62:05".
    return String.format(Locale.ROOT, "%02d:%02d", s / 60, s % 60)
}

@JvmName("toMMSSOf")
fun toMMSS(millis: Long): String = millis.toMMSS()

/** A duration in ms as "mm:ss", or "h:mm:ss" from one hour on. */
fun Long.toHMS(): String {
    val s = this / 1000
    // Example: 3,725,000 ms gives "1:02:05", and 65,000 ms gives "01:05".
    return if (s >= 3600) String.format(Locale.ROOT, "%d:%02d:%02d", s / 3600, s / 60 % 60, s % 60) else toMMSS()
}
