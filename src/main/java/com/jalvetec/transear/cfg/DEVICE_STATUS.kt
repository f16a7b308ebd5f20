/*
 * Device connection states. Each pairs a string resource title, a text colour parsed from hex once
 * when the enum loads, and a drawable, for showing connection and authorisation status.
 */
package com.jalvetec.transear.cfg

import android.graphics.Color
import com.jalvetec.transear.R

enum class DEVICE_STATUS(val title: Int, val textColor: Int, val resId: Int) {

    /**
     * 设备未连接
     */
    DEVICE_NOT_CONNECT(
        R.string.dev_no_connect,
        Color.parseColor("#F4BE50"),
        R.drawable.ic_device_not_connect
    ),

    /**
     * 设备已连接，已授权
     */
    DEVICE_AUTHORIZED(
        R.string.dev_authorized,
        Color.parseColor("#5B8657"),
        R.drawable.ic_device_authorized
    ),

    /**
     * 设备已连接，未授权
     */
    DEVICE_UNAUTHORIZED(
        R.string.dev_unauthorized,
        Color.parseColor("#AE5D56"),
        R.drawable.ic_device_unauthorized
    )
}
