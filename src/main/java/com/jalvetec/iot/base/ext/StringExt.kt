/*
 * Collects String helpers used across the app: taking the host from a URL, joining relative paths
 * with a prefix, reading a file extension, making random strings, decoding a JWT payload to JSON,
 * masking 11-digit phone numbers, and turning named substrings of a TextView into colored
 * clickable links. Each function stands alone and keeps no shared state. Only buildClickableText
 * touches a view, and it both installs the span text on the view and returns it.
 */
package com.jalvetec.iot.base.ext

import android.graphics.Color
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView

import com.jalvetec.iot.base.misc.ViewUtils

import java.util.Base64

import org.json.JSONObject

fun String.urlToDomain(): String? {
    val regex = Regex("https?://(www\\.)?([^/]+)")
    val matchResult = regex.find(this)
    return matchResult?.groupValues?.get(2)
}

fun String.realUrl(prefix: String): String {
    // Local paths and already-prefixed strings pass through unchanged; otherwise prefix "p/" with
    // "a.png" gives "p/a.png".
    if (isLocalFile() || startsWith(prefix)) {
        return this
    }
    return prefix + this
}

fun String.isLocalFile(): Boolean {
    return startsWith("/data") || startsWith("/storage")
}

fun generateRandomString(num: Int) = buildList {
    // A num below 1 makes the range empty, so the result is "".
    for (i in 1..num) {
        add("abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789".random())
    }
}.joinToString("")

fun String.getSuffix(): String {
    val suffixIndex = lastIndexOf(".")
    // For example, "a.jpg" gives "jpg", and a trailing dot gives "".
    return if (suffixIndex < lastIndex) {
        substring(suffixIndex + 1)
    } else {
        ""
    }
}

fun String.decodeJwtPayload(): JSONObject? {
    return try {
        val parts = this.split(".")
        // The token must have exactly header, payload and signature segments; only the middle
        // payload segment is decoded and parsed.
        if (parts.size != 3) {
            println("JWT 格式错误")
            return null
        }
        val payloadBase64 = parts[1]
        val decodedBytes =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Base64.getUrlDecoder().decode(payloadBase64) // API 26+
            } else {
                android.util.Base64.decode(
                    payloadBase64,
                    android.util.Base64.URL_SAFE or android.util.Base64.NO_WRAP or android.util.Base64.NO_PADDING
                )
            }

        val decodedString = String(decodedBytes, Charsets.UTF_8)
        JSONObject(decodedString)
    } catch (e: Exception) {
        println("解析 JWT 失败: ${e.message}")
        null
    }
}

fun TextView.buildClickableText(
    baseText: String,
    clickableParts: List<Pair<String, String>>, // (显示文本, 链接)
    callback: (String) -> Unit,
    colorHex: String = "#3897F4"
): SpannableString {
    val spannable = SpannableString(baseText)

    for ((displayText, url) in clickableParts) {
        // Only the first occurrence of each display text gets a span; text that is not found is
        // skipped.
        val start = baseText.indexOf(displayText)
        if (start == -1) continue
        val end = start + displayText.length
        val clickableSpan = object : ClickableSpan() {
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.color = Color.parseColor(colorHex)
                ds.isUnderlineText = false
            }

            override fun onClick(widget: View) {
                callback.invoke(url)
            }
        }
        spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    // Without LinkMovementMethod the ClickableSpans receive no clicks; the transparent highlight
    // hides the press background.
    movementMethod = LinkMovementMethod.getInstance()
    highlightColor = ViewUtils.getColor(android.R.color.transparent)
    text = spannable
    return spannable
}

/**
 * 手机号隐藏中间四位，仅当输入是 11 位数字时生效
 * @receiver String 手机号
 * @return String 可能被隐藏中间四位的手机号，并加上区号前缀
 */
fun String.hideMiddleFourDigits(): String {
    val regex = Regex("^\\d+$")
    if (length != 11 || regex.matches(this).not()) {
        return this
    }
    // For example, "13812345678" becomes "+86 138****5678".
    return "+86 ${replaceRange(3..6, "****")}"
}
