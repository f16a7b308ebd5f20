/*
 * Shows the account security screen, with a back button and a cancel-account button that starts
 * UnsubscribeTipActivity. It also fills in the signed-in account from UserInfoManager, and a phone
 * number takes priority over an email address.
 */
package com.jalvetec.transear.act.setting

import android.content.Intent
import android.os.Bundle
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.ext.hideMiddleFourDigits
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.ActivityAccountSecurityBinding

class AccountSecurityActivity : BaseActivity<ActivityAccountSecurityBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.clTopbar.tvTitle.setText(R.string.settings_account_security)
        layout.clTopbar.ivBack.setOnClickListener {
            onBackPressed()
        }

        layout.tvCancelAccountButton.setOnClickListener {
            startActivity(Intent(this@AccountSecurityActivity, UnsubscribeTipActivity::class.java))
        }
        initData()
    }

    private fun initData() {
        // If there is no user info, tvAccountValue keeps its layout text.
        UserInfoManager.get()?.apply {
            if (!phone.isNullOrEmpty()) {
                layout.tvAccountValue.text = phone?.hideMiddleFourDigits()
                // apply is inline, so this return exits initData itself, and the email is never
                // shown when a phone number exists.
                return
            }

            // A null or empty email leaves the field unchanged.
            if (mailAddr?.isNotEmpty() == true) {
                layout.tvAccountValue.text = mailAddr
            }
        }
    }
}
