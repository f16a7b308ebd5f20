package com.jalvetec.iot.base.base

import android.graphics.Rect

/**
 * Window settings a BaseActivity subclass picks in initActivityConfig: full screen (system bars
 * hidden) and extra padding added to the system-bar insets of the content view.
 */
class ActivityConfig {
    var isFullScreen: Boolean = false
    /**
     * Added on top of the system-bar insets; all sides are zero by default.
     */
    var externalWindowInspect: Rect = Rect()
}
