/*
 * Makes the status bar transparent with content laid out beneath the system bars, and decides
 * whether a color is light enough to need dark bar icons.
 */
package com.jalvetec.iot.base.utils

import android.graphics.Color
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.core.graphics.ColorUtils

object TranslucentUtil {

    fun isLightColor(color: Int): Boolean {
        // Relative luminance runs from 0 to 1, so white (1.0) counts as light and black (0.0) does
        // not.
        return ColorUtils.calculateLuminance(color) >= 0.5
    }

    fun translucentStatusBar(window: Window, isLightColorStatusBar: Boolean, isLightColorNavigation: Boolean) {
        window.clearFlags(
            WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS or
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
        )
        window.decorView.systemUiVisibility =
            //调整布局位置占满全屏 类似FLAG_TRANSLUCENT_STATUS、FLAG_TRANSLUCENT_NAVIGATION
            (View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN) or
                    // 浅色状态栏字体
                    (if (isLightColorStatusBar) View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else 0) or
                    //浅色导航栏图标
                    (if (isLightColorNavigation) View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR else 0)
        //toggle the transparent state of the status bar and navigation bar
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // This color takes effect because FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is set and the
        // translucent flags are cleared above. The navigation bar color is left unchanged.
        window.statusBarColor = Color.TRANSPARENT
    }
}
