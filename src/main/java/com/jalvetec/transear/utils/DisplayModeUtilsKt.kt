/*
 * Adds checks for three DisplayMode values and a getter for the display field, compiled into the
 * Java class DisplayModeUtilsKt.
 */
@file:JvmName("DisplayModeUtilsKt")

package com.jalvetec.transear.utils

import com.jalvetec.transear.model.DisplayMode

/**
 * 显示模式Kotlin优化
 * 扩展函数
 */
fun DisplayMode.isBilingual(): Boolean {
    return this == DisplayMode.BILINGUAL
}

fun DisplayMode.isOriginalOnly(): Boolean {
    return this == DisplayMode.ORIGINAL_ONLY
}

fun DisplayMode.isTranslateOnly(): Boolean {
    return this == DisplayMode.TRANSLATE_ONLY
}

fun DisplayMode.getDisplayTextRes(): Int {
    return this.display
}
