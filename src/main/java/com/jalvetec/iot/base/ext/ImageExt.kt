/*
 * Glide helpers that load a URL, or a path under the app's assets, into an ImageView, applying an
 * optional drawable as the fallback shown when the URL is null.
 */
package com.jalvetec.iot.base.ext

import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.bumptech.glide.Glide

fun loadImage(view: ImageView, url:String?, @DrawableRes fallback: Int? = null) {
    val build = Glide.with(view)
        .load(url)
    (if(fallback != null){
        build.fallback(fallback)
    } else {
        build
    }).into(view)
}

fun ImageView.loadAssets(path: String, @DrawableRes fallback: Int? = null) {
    val fullPath = "file:///android_asset/$path"
    loadImage(this, fullPath, fallback)
}
