package com.jalvetec.iot.base.ext

import android.graphics.Paint
import android.graphics.Rect

/** Side-by-side sum of two insets, e.g. a top of 80 plus 16 gives 96. */
operator fun Rect.plus(other: Rect): Rect =
    Rect(left + other.left, top + other.top, right + other.right, bottom + other.bottom)

fun Paint.addFlag(flag: Int) {
    // Sets the bits of flag and keeps the others.
    flags = flags or flag
}

fun Paint.cleanFlag(flag: Int) {
    // Clears only the bits of flag.
    flags = flags and flag.inv()
}
