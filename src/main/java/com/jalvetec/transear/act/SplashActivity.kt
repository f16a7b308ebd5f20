/*
 * Shows the splash screen for one second, then waits until it is resumed before checking the EULA.
 * If acceptance is not yet recorded, a dialog asks for it: accepting stores the flag and
 * continues, declining finishes the screen. Continuing calls the application's onEULAAgree and
 * then opens MainActivity and finishes the splash.
 */
package com.jalvetec.transear.act

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenResumed
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.databinding.ActivitySplashBinding
import com.jalvetec.transear.dialog.EULATipsDialog
import com.jalvetec.transear.utils.SP_EULA_STATUS
import com.jalvetec.transear.utils.isCheckedEulaStatus
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : BaseActivity<ActivitySplashBinding>() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            //故意延迟加载闪屏页
            delay(1000)
            // whenResumed suspends until the activity is at least resumed, so the dialog or
            // navigation never starts while the screen is in the background.
            whenResumed { checkEULA() }
        }
    }

    private fun checkEULA() {
        if (!SPUtils.isCheckedEulaStatus()) {
            val eulaDialog = EULATipsDialog.getEULADialog()
            eulaDialog.okClick = {
                SPUtils.putBoolean(SP_EULA_STATUS, true)
                onEULAGranted()
            }
            eulaDialog.cancelClick = {
                finish()
            }
            // No dialog is shown to a screen that is already finishing.
            if (!isFinishing) {
                eulaDialog.show(supportFragmentManager, "check eula")
            }
        } else {
            onEULAGranted()
        }
    }

    private fun startMain() {
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }

    private fun onEULAGranted() {
        // MainActivity is opened only after onEULAAgree returns inside this scope.
        lifecycleScope.launch {
            TransearAPP.app.onEULAAgree()
            startMain()
        }
    }
}
