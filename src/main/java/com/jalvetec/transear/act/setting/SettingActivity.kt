/*
 * Runs the settings screen, which offers a silence-timeout slider, cache size display and
 * clearing, and a button that logs out or leads to login. onCreate wires the click listeners, then
 * sets up the slider, applies the login state to the views and computes the cache size. The slider
 * writes the timeout through SPUtils, and the screen reads it back the same way when it opens.
 * Logging out goes through a confirm dialog and a server call, then clears local user data, emits
 * an AccStatusChangeEvent and switches to LoginActivity, which ends this screen.
 */
package com.jalvetec.transear.act.setting

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.getSizeInMB
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.base.BaseTranslateActivity
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.api.UserAPI
import com.jalvetec.transear.databinding.ActivitySettingBinding
import com.jalvetec.transear.event.AccStatusChangeEvent
import com.jalvetec.transear.utils.getSilenceTimeout
import com.jalvetec.transear.utils.setSilenceTimeout
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.roundToInt

class SettingActivity : BaseTranslateActivity<ActivitySettingBinding>() {

    /**
     * Built lazily, so the Retrofit client is created only when logout first uses it; every
     * request from it passes through AuthInterceptor and CommonParamsInterceptor.
     */
    private val api: UserAPI by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            builder.addInterceptor(CommonParamsInterceptor())
        }.create(UserAPI::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)

        layout.clTopbar.apply {
            tvTitle.setText(R.string.common_setting)
            ivBack.setOnClickListener { onBackPressed() }
        }

        layout.tvClearCache.setOnClickListener {
            showClearCacheConfirm()
        }

        // One button serves two roles, and refreshLoginStatus sets its label to match whichever
        // action a tap will take.
        layout.tvLogout.setOnClickListener {
            if (UserInfoManager.isLoggedIn()) {
                showLogoutConfirm()
            } else {
                relogin()
            }
        }

        layout.tvAccountSecurity.setOnClickListener {
            if (!UserInfoManager.isLoggedIn()) {
                relogin()
                return@setOnClickListener
            }
            startActivity(Intent(this, AccountSecurityActivity::class.java))
        }
        // The listener is attached before the stored progress is applied, and that programmatic
        // change reports fromUser false, so opening the screen does not write the value back.
        initSilenceTimeOutSet()
        refreshLoginStatus()
        loadCacheSize()
    }

    private fun refreshLoginStatus() {
        if (UserInfoManager.isLoggedIn()) {
            layout.tvLogout.text = getString(R.string.setting_logout)
            layout.tvLogout.setTextColor(ContextCompat.getColor(this, R.color.white))
            layout.tvLogout.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_12dp_141414)
        } else {
            layout.tvLogout.setTextColor(ContextCompat.getColor(this, R.color.white))
            layout.tvLogout.text = getString(R.string.login_title)
            layout.tvLogout.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_12dp_333333)
        }
        // 账户安全入口仅登录后显示
        layout.tvAccountSecurity.visibility = if (UserInfoManager.isLoggedIn()) View.VISIBLE else View.GONE
    }

    private fun initSilenceTimeOutSet() {
        // Max 5 gives steps 0 to 5, where step 0 means 0.5 seconds and each other step means that
        // many whole seconds.
        layout.sbSilenceTimeout.setMax(5)
        layout.sbSilenceTimeout.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {

                if (fromUser){
                    updateTimeout(progress)
                    // Only user drags persist, mapping the step to seconds: progress 0 stores
                    // 0.5f, and progress 3 stores 3.0f.
                    SPUtils.setSilenceTimeout(if (progress == 0) 0.5f else progress.toFloat())
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }

        })

        val speechTimeout: Float = SPUtils.getSilenceTimeout()
        println("静音超时 $speechTimeout")
        // The stored value is in seconds; step 0 stands for 0.5, so it is truncated to the step.
        layout.sbSilenceTimeout.progress = speechTimeout.toInt()
        // Worked example: a stored 0.5 truncates to step 0 and shows "0.5", and a stored 3.0
        // becomes step 3 and shows "3.0".
        updateTimeout(speechTimeout.toInt())
    }

    // 更新超时
    private fun updateTimeout(progress:Int) {
        // Builds the label from the step rather than the stored float, so it always has one
        // decimal place.
        val s = if (progress == 0) "0.5" else "$progress.0"
        layout.tvSpeechTimeoutValue.text = s
    }

    private fun showClearCacheConfirm() {
        CenterTipFragment().apply {
            title = this@SettingActivity.getString(R.string.common_tip)
            content = this@SettingActivity.getString(R.string.settings_clear_cache_confirm)
            btnCancelText = this@SettingActivity.getString(com.jalvetec.iot.base.R.string.common_cancel)
            btnText = this@SettingActivity.getString(com.jalvetec.iot.base.R.string.common_confirm)
            btnTextColor = "#FA1E22"
            clickConfirm = {
                clearCache()
            }
        }.show(supportFragmentManager, "clear_cache")
    }

    private fun clearCache() {
        lifecycleScope.launch {
            // The deletion runs on the IO dispatcher, and deleteRecursively removes each directory
            // together with its contents; its Boolean result is ignored, so partial failures still
            // lead to the success toast.
            withContext(Dispatchers.IO) {
                // 清理应用缓存目录
                cacheDir.deleteRecursively()
                // 清理外部缓存目录
                externalCacheDir?.deleteRecursively()
            }
            toastS(R.string.settings_clear_cache_success)
            // The size is recomputed after deletion, so the label shows what actually remains
            // rather than assuming zero.
            loadCacheSize()
        }
    }

    private fun loadCacheSize() {
        lifecycleScope.launch {
            // Both sizes are computed inside lifecycleScope without switching dispatcher, and the
            // external cache is added only when externalCacheDir is non-null.
            var size: Double = cacheDir.getSizeInMB()
            externalCacheDir?.let {
                size += it.getSizeInMB()
            }
            // The total is formatted to two decimals, for example 1.236 becomes "1.24 MB", using
            // the default locale's decimal separator.
            layout.tvClearCacheSize.text = String.format("%.2f MB", size)
        }
    }

    private fun showLogoutConfirm() {
        CenterTipFragment().apply {
            title = this@SettingActivity.getString(R.string.settings_logout_confirm)
            btnCancelText = this@SettingActivity.getString(com.jalvetec.iot.base.R.string.common_cancel)
            btnText = this@SettingActivity.getString(com.jalvetec.iot.base.R.string.common_confirm)
            btnTextColor = "#FA1E22"
            clickConfirm = {
                logout()
            }
        }.show(supportFragmentManager, "logout")
    }

    private fun logout() {
        lifecycleScope.launch {
            showLoading(msg = getString(R.string.acc_logging_out))
            // A failed server call is only printed, so local logout always proceeds even offline.
            kotlin.runCatching { api.logout() }.onFailure { it.printStackTrace() }
            // Local data is cleared before the event is emitted, so listeners reacting to
            // AccStatusChangeEvent(false) see the logged-out state.
            UserInfoManager.clear()
            ServiceEventBus.emit(AccStatusChangeEvent(false))
            hideLoading()
            // The short pause separates hiding the loading dialog from showing the result dialog.
            delay(200)
            showIconDialogDelay(
                getString(R.string.acc_logged_out),
                com.jalvetec.iot.base.R.drawable.ic_success,
                2500
            )
            refreshLoginStatus()
            // relogin finishes this activity, so the refreshed views are only briefly visible
            // before login opens.
            relogin()
        }
    }

    private fun relogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // finish comes before startActivity, so this screen leaves the back stack and back from
        // login does not return here.
        finish()
        startActivity(intent)
    }
}
