package com.jalvetec.iot.base.misc

import android.app.Activity
import android.content.pm.ActivityInfo
import android.content.res.Configuration

/**
 * Facts about the screen of the activity created last: its orientation (reported to web pages
 * through the user agent) and whether the device is a tablet.
 */
object ActivityInstanceInfoUtil {
    /**
     * Portrait and not a tablet until applyInfo has run.
     */
    private var orientation = Configuration.ORIENTATION_PORTRAIT
    private var isTablet = false

    fun applyInfo(activity: Activity) {
        val config = activity.resources.configuration
        orientation = config.orientation
        // A smallest width of 600dp or more counts as a tablet, whichever way the screen is
        // turned.
        isTablet = config.smallestScreenWidthDp >= 600
    }

    /**
     * Phones are kept in portrait; tablets follow the sensor.
     */
    fun applyScreenOrientationBeforeOnCreate(activity: Activity) {
        // Uses whatever the last applyInfo found. Tablets keep their requested orientation
        // unchanged.
        if (!isTablet) activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    fun getOrientationString(): String =
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) "landscape" else "portrait"
}
