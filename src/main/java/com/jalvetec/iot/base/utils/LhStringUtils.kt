/*
 * Extension helpers that turn color text into Android color ints, and join list items into one
 * comma-separated string.
 */
package com.jalvetec.iot.base.utils

import android.graphics.Color

fun String.parseColor(): Int {
    return this.parseColor(Color.BLACK)
}

/**
 * Any exception thrown while parsing yields defColor.
 */
fun String?.parseColor(defColor: Int): Int {
    return try {
        Color.parseColor(this?.compatColorText())
    } catch (e: Exception) {
        defColor
    }
}

/**
 * Normalises to the "#" form: "0xFF0000" becomes "#FF0000", "FF0000" becomes "#FF0000", and "#fff"
 * is returned unchanged.
 */
fun String.compatColorText(): String {
    return if(lowercase().startsWith("0x")) {
        replace("0x", "#", ignoreCase = true)
    }else if(!lowercase().startsWith("#")) {
        "#$this"
    }else {
        this
    }
}

inline fun <D> List<D>.transformString(
    transform: (item: D) -> String?,
): String {
    return StringBuilder().also { sb ->
        if (isNotEmpty()) {
            // Items whose transform is null or empty add nothing, so ["a", null, "b"] gives "a,b".
            forEachIndexed { index, d ->
                transform(d)?.let { s ->
                    if (s.isNotEmpty()) {
                        sb.append(s)
                        if (index != lastIndex) {
                            sb.append(",")
                        }
                    }
                }
            }

        }
    }.toString()
}
