package com.jalvetec.iot.base.toast

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import androidx.annotation.StringRes
import com.jalvetec.iot.base.misc.AppUtils

/**
 * Created on first use, which may happen on a background thread.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/**
 * A short toast through the application context; callable from any thread (it is posted to the
 * main thread when needed).
 */
fun toastS(msg: String) {
    val show = { Toast.makeText(AppUtils.getApplication(), msg, Toast.LENGTH_SHORT).show() }
    // A toast needs a Looper thread; other threads post to the main one instead.
    if (Looper.myLooper() == Looper.getMainLooper()) show() else mainHandler.post(show)
}

/**
 * The string is resolved on the calling thread before the toast is posted.
 */
fun toastS(@StringRes resId: Int) = toastS(AppUtils.getApplication().getString(resId))
