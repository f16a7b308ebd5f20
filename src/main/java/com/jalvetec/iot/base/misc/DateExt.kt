/*
 * Extension helpers on millisecond values, one formatting an epoch time by pattern, the other a
 * clock-style duration.
 */
package com.jalvetec.iot.base.misc

import java.text.SimpleDateFormat
import java.util.Date

fun Long.stampToDate(pattern: String): String =
    SimpleDateFormat(pattern).format(Date(this))

// 将毫秒数转换为时分秒形式的时间字符串
fun Long.stampToHHMMSS(): String {
    // For example, 3,723,000 ms gives 1 hour, 2 minutes and 3 seconds, printed "01:02:03".
    val hours = this / (60 * 60 * 1000) % 24
    val minutes = this / (60 * 1000) % 60
    val seconds = this / 1000 % 60

    return String.format("%02d:%02d:%02d", hours, minutes, seconds)
}
