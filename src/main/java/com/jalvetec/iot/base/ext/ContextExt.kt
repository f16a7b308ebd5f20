/*
 * Adds Context helpers that read a themed color, convert dp to pixels by the display density, and
 * ask the media scanner to index a file. getAttrColor resolves the theme attribute to a resource
 * id through getAttrResourceId, then loads that id as a color.
 */
package com.jalvetec.iot.base.ext

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import android.view.LayoutInflater

import androidx.annotation.AnyRes
import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import java.io.File

fun Context.getAttrColor(@AttrRes attr: Int): Int {
    return ContextCompat.getColor(this, getAttrResourceId(attr))
}

@SuppressLint("ResourceType")
@AnyRes
@ColorRes
private fun Context.getAttrResourceId(@AttrRes attr: Int): Int {
    return TypedValue().let {
        theme.resolveAttribute(attr, it, true)
        it.resourceId
    }
}


val Context.layoutInflater: LayoutInflater
    get() = LayoutInflater.from(this)

fun Context.dp2px(dpValue: Int): Float {
    return dp2px(dpValue.toFloat())
}

fun Context.dp2px(dpValue: Float): Float {
    return dpValue.times(resources.displayMetrics.density)
}

fun Context.dp2pxInt(dpValue: Int): Int {
    // Truncates toward zero, so 1.5 dp at density 3.0 gives 4.5 and then 4.
    return dp2px(dpValue.toFloat()).toInt()
}

fun Context.dp2pxInt(dpValue: Float): Int {
    return dp2px(dpValue).toInt()
}

//通知相册新文件加入
fun Context.notifyGallery(it: String) {
    val uri = Uri.fromFile(File(it))
    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
}

fun Context.notifyGallery(uri: Uri?) {
    if (uri == null) return
    sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
}
