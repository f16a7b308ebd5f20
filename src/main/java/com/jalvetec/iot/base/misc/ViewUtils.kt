package com.jalvetec.iot.base.misc

import android.content.res.Resources
import androidx.annotation.ColorRes
import androidx.annotation.StringRes

/**
 * Resource look-ups without a Context, through the application (see ResourcesKt).
 */
object ViewUtils {
    /**
     * A getter, so each read goes through getResources() again rather than keeping a copy.
     */
    val resources: Resources
        get() = getResources()

    fun getColor(@ColorRes resId: Int): Int = getResColor(resId)

    /**
     * formatArgs are passed on spread, as separate format arguments.
     */
    fun getString(@StringRes resId: Int, vararg formatArgs: Any): String = getResString(resId, *formatArgs)
}
