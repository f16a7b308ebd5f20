/*
 * Formats an integer amount in fen as a yuan string, trimming trailing zeros from the fraction:
 * 1250 gives "12.5", 1207 "12.07", 300 "3", and -1250 "-12.5". Java callers reach it through
 * IntExrKt.
 */
@file:JvmName("IntExrKt")

package com.jalvetec.iot.base.ext

fun Int.fenToYuanString(): String {
    // 分
    val fen = this % 100
    // 元
    val yuan = this / 100
    if (fen == 0) {
        return yuan.toString()
    }
    if (this < 0) {
        if (-fen == 0) {
            return yuan.toString()
        }
        val fenText = "%02d".format(-fen)   // 补零两位，如 7 → 07
        val yuanText = (-yuan).toString()
        return "-$yuanText.${fenText.trimEnd('0')}"
    } else {
        val fenText = "%02d".format(fen)
        val yuanText = yuan.toString()
        return "$yuanText.${fenText.trimEnd('0')}"
    }
}
