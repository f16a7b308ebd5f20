/*
 * Top-level shortcuts that read strings, dimensions, colors and drawables through the application
 * object from AppUtils, so callers need no Context of their own.
 */
package com.jalvetec.iot.base.misc

import android.content.res.Resources
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

fun getResources(): Resources = AppUtils.getApplication().resources

/**
 * The dimension is converted to whole pixels for the current display density.
 */
fun getDimenPixel(@DimenRes resId: Int): Int = AppUtils.getApplication().resources.getDimensionPixelSize(resId)

fun getResString(@StringRes resId: Int, vararg formatArgs: Any): String {
    return AppUtils.getApplication().resources.getString(resId, *formatArgs)
}

fun getResColor(@ColorRes resId: Int): Int = ContextCompat.getColor(AppUtils.getApplication(), resId)

fun getResDrawable(@DrawableRes resId: Int): Drawable? {
    // Any lookup failure, such as an unknown id, yields null instead of an exception.
    return try {
        ContextCompat.getDrawable(AppUtils.getApplication(), resId)
    } catch (e: Exception){
        null
    }
}
