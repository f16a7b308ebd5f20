/*
 * Stand-in for com.drake:softinput (not served here): only the two calls the app makes, written
 * for this project on top of AndroidX window insets.
 */
package com.drake.softinput

import android.app.Activity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Whether the soft keyboard (IME) is showing in this activity's window. */
fun Activity.hasSoftInput(): Boolean =
    ViewCompat.getRootWindowInsets(window.decorView)?.isVisible(WindowInsetsCompat.Type.ime()) == true

/**
 * Calls [onChanged] each time the soft keyboard opens or closes. The decor view keeps its own
 * inset handling: the insets are passed on to it unchanged.
 */
fun Activity.setWindowSoftInput(onChanged: () -> Unit) {
    var shown = hasSoftInput()
    ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { v, insets ->
        val now = insets.isVisible(WindowInsetsCompat.Type.ime())
        if (now != shown) {
            shown = now
            onChanged()
        }
        ViewCompat.onApplyWindowInsets(v, insets)
    }
}
