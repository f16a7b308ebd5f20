// Stand-in for chuckx (not served here): its transaction screen is the monitor stand-in's list,
// where Chuck's records carry the source "Chuck".
package com.dkaishu.chuckx

import android.content.Context
import android.content.Intent
import com.evlario.monitor.ui.MonitorMainActivity

object Chuck {
    @JvmStatic
    fun getLaunchIntent(context: Context): Intent =
        Intent(context, MonitorMainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
}
