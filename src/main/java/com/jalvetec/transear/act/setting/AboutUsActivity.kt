/*
 * Builds the About screen: it shows the app version, wires the top bar back button, and opens the
 * privacy policy and user agreement pages in WebActivity, both with the "yinote" key. Builds that
 * are not the master build also get a long press on the version text that opens the device info
 * screen.
 */
package com.jalvetec.transear.act.setting

import android.content.Intent
import android.os.Bundle
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.misc.AppUtils
import com.jalvetec.iot.mod.innaio.activity.dev.InnAIODevInfoActivity
import com.jalvetec.iot.mod.innaio.activity.web.WebActivity
import com.jalvetec.transear.R
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.UrlConfig
import com.jalvetec.transear.databinding.ActivityAboutUsBinding

class AboutUsActivity : BaseActivity<ActivityAboutUsBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        // Puts the version name and version code into the common_version string, e.g. name 1.2.0
        // and code 120 give "1.2.0 (#120)".
        layout.tvAppVer.text = getString(R.string.common_version, "${AppUtils.appVersionName} (#${AppUtils.appVersionCode})")
        layout.clTopbar.tvTitle.text = getString(R.string.mine_about)
        layout.clTopbar.ivBack.setOnClickListener { onBackPressed() }

        // In master builds tvAppVer gets no long-click listener.
        if (!TransearAPP.app.isMaster()) {
            registerBackdoor()
        }

        layout.aboutUsPrivate.tvItemAboutUs.text = getString(R.string.eula_privacy_text)
        layout.aboutUsUser.tvItemAboutUs.text = getString(R.string.eula_service_text)
        layout.aboutUsPrivate.root.setOnClickListener {
            WebActivity.openWebPage(this, UrlConfig.getPrivacyUrl("yinote"))
        }


        layout.aboutUsUser.root.setOnClickListener {
            WebActivity.openWebPage(this, UrlConfig.getEULAUrl("yinote"))
        }
    }


    private fun registerBackdoor() {
        layout.tvAppVer.setOnLongClickListener {
            // 设备信息入口
            startActivity(Intent(this, InnAIODevInfoActivity::class.java))
            // Returning true consumes the long press, so no other long-press handling runs.
            true
        }
        layout.tvAppName.setOnLongClickListener {
            // Returning false leaves the long press unconsumed, so default handling still applies.
            false
        }

    }
}
