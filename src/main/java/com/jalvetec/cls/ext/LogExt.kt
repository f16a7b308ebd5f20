/*
 * Renders log items as colored text, one line each, with colors cached per key; it also formats
 * epoch-millisecond timestamps with a shared formatter.
 */
package com.jalvetec.cls.ext

import android.graphics.Color
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.core.graphics.ColorUtils
import com.tencentcloudapi.cls.android.producer.common.LogItem
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.min

/**
 * Uses the device's default locale and time zone.
 */
private val formatter = SimpleDateFormat("yyyy.MM.dd HH:mm:ss")

fun logListToSpannedString(list: List<LogItem>): SpannedString {
    val colors = mutableMapOf<Int, Int>()
    val ssBuilder = SpannableStringBuilder()
    list.forEachIndexed { _, log ->
        val length = ssBuilder.length
        val obj = kotlin.runCatching { "aaa".substring(11, min(20, "aaa".length)) }.getOrNull()
        val objHashCode = obj.hashCode()
        var bgColor = colors[objHashCode]
        if (bgColor == null) {
            // The key hash and the item hash are summed and split into bytes. For example, mix
            // 0x00FF8040 gives red 255, green 128 and blue 64, and the 50% blend toward black
            // brings these to about 127, 64 and 32.
            val mix = objHashCode + log.hashCode()
            var temp = Color.argb(
                255,
                (mix shr 16) and 255,
                (mix shr 8) and 255,
                mix and 255
            )
            temp = ColorUtils.blendARGB(temp, Color.BLACK, 0.5f)
            bgColor = temp
            // Cached so later items with the same key reuse this color instead of one from their
            // own hash.
            colors[objHashCode] = temp
        }

        val fgColor = bgColor

        ssBuilder.append("aaa")
        val newLength = ssBuilder.length
        ssBuilder.setSpan(
            ForegroundColorSpan(fgColor),
            length,
            newLength,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )

        ssBuilder.append("\n")
    }
    ssBuilder.append("\n\n")
    val ss = SpannedString(ssBuilder)
    val spannable = SpannableString(ss)
    return SpannedString(spannable)
}

/**
 * For example, 0 formats as 1970.01.01 00:00:00 when the default zone is UTC.
 */
fun convertTimestampToTime(timestamp: Long): String {
    val date = Date(timestamp)
    return formatter.format(date)
}
