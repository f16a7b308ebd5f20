/*
 * Extension helpers that restyle a TextView: state-dependent text colors built from a
 * ColorStateList, clearing text, colors from resources, strike-through or underline toggles on its
 * Paint, and a bold or normal typeface.
 */
package com.jalvetec.iot.base.ext

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Typeface
import android.widget.TextView

//按下字体变色
fun TextView.pressTextColor(normalColor: Int, pressColor: Int) {
    // States are matched in order, and the empty set matches any state. It must therefore stay
    // last as the fallback, and the two functions below keep the same order.
    val stateListColor: ColorStateList? = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_pressed),
            intArrayOf(),
        ),
        intArrayOf(
            pressColor,
            normalColor
        )
    )
    setTextColor(stateListColor)
}

//选中字体变色
fun TextView.selectTextColor(normalColor: Int, selectColor: Int) {
    val stateListColor: ColorStateList? = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_selected),
            intArrayOf(),
        ),
        intArrayOf(
            selectColor,
            normalColor
        )
    )
    setTextColor(stateListColor)
}

/**
 * Despite its name, pressColor is the color shown while the view is checked.
 */
fun TextView.checkedTextColor(normalColor: Int, pressColor: Int) {
    val stateListColor: ColorStateList? = ColorStateList(
        arrayOf(
            intArrayOf(android.R.attr.state_checked),
            intArrayOf()
        ),
        intArrayOf(
            pressColor,
            normalColor
        )
    )
    setTextColor(stateListColor)
}

fun TextView.clearContent() {
    setText("")
}

fun TextView.setTextColorResource(resId: Int) {
    // Resources.getColor(int) resolves the color without a theme.
    setTextColor(context.resources.getColor(resId))
}

fun TextView.centerLine(centerLine: Boolean) {
    if (centerLine) {
        paint.addFlag(Paint.STRIKE_THRU_TEXT_FLAG)
    } else {
        paint.cleanFlag(Paint.STRIKE_THRU_TEXT_FLAG)
    }
}

/**
 * Here the centerLine parameter controls the underline, not a strike-through.
 */
fun TextView.bottomLine(centerLine: Boolean) {
    if (centerLine) {
        paint.addFlag(Paint.UNDERLINE_TEXT_FLAG)
    } else {
        paint.cleanFlag(Paint.UNDERLINE_TEXT_FLAG)
    }
}

fun TextView.setBold(bold: Boolean) {
    if (bold) {
        typeface = Typeface.defaultFromStyle(Typeface.BOLD)
    } else {
        typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
    }
}
