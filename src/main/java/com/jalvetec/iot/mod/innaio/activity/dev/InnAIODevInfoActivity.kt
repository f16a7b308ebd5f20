/*
 * Opens the InnAIO developer settings screen from the base device-info screen. It passes the
 * dev-mode flag under "dev_mode_enabled", which InnAIODevSettingActivity reads back in its
 * onCreate.
 */
package com.jalvetec.iot.mod.innaio.activity.dev

import android.content.Context
import android.content.Intent

import androidx.core.os.bundleOf

import com.jalvetec.iot.base.activity.dev.DevInfoActivity

class InnAIODevInfoActivity : DevInfoActivity() {
    override fun startDevSettingActivity(isDevModeEnabled: Boolean) {
        val context: Context = this
        val intent = Intent(context, InnAIODevSettingActivity::class.java)
        intent.putExtras(bundleOf(*arrayOf("dev_mode_enabled" to isDevModeEnabled)))
        context.startActivity(intent)
    }
}
