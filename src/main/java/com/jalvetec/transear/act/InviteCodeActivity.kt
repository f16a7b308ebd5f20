/*
 * Gates registration behind an invite code. The start button is enabled only while the input is
 * non-blank, and a tap checks the code with the server inside the lifecycle scope. A valid code
 * opens registration with the code attached. Registration and the login link both launch through
 * one result launcher, and a RESULT_OK from either brings MainActivity forward and closes this
 * screen. A failed or rejected check shows the server message, or a fallback, as an input error.
 */
package com.jalvetec.transear.act

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.ext.buildClickableText
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.utils.HapticFeedbackUtil
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.R
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.act.mine.RegisterActivity
import com.jalvetec.transear.api.UserAPI
import com.jalvetec.transear.databinding.ActivityInviteCodeBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InviteCodeActivity: BaseActivity<ActivityInviteCodeBinding>() {

    /**
     * Lazy, so the Retrofit client with its auth and common-parameter interceptors is created only
     * on the first check.
     */
    private val api by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl(), { builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            builder.addInterceptor(CommonParamsInterceptor())
        }).create(UserAPI::class.java)
    }

    /**
     * Registered as a field initializer, because the Activity Result API requires registration
     * before the activity starts; the register and login flows share it.
     */
    private val loginActivity: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
            if(res.resultCode == Activity.RESULT_OK) {
                // REORDER_TO_FRONT brings an existing MainActivity to the front instead of
                // stacking a new one.
                startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
                finish()
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)

        buildClickableLoginText()

        // 监听邀请码输入变化
        layout.edInviteCode.setOnTextChangedListener {
            updateButtonState()
        }

        layout.tvStartUsage.setOnClickListener {
            // Ignores taps that tooFastChecker flags, so repeated presses don't launch overlapping
            // checks.
            if (tooFastChecker.isTooFast()) return@setOnClickListener
            lifecycleScope.launch {
                checkInviteCode()
            }
        }
        // Applies the button state once for the initial text, before any change event arrives.
        updateButtonState()
    }

    suspend fun checkInviteCode() {
        showLoading(false, getString(R.string.invite_checking))
        val code = layout.edInviteCode.getText()
        runCatching {
            delay(1000)
            val result = api.checkInviteCode(hashMapOf("code" to code))
            // A non-success response becomes an exception so onFailure handles it alongside
            // network errors; a null server message falls back to the generic invalid-code text.
            if (!result.isSuccess) {
                throw RuntimeException(result.message ?: getString(R.string.invite_invalid_code))
            }
        }.onSuccess {
            hideLoading()
            HapticFeedbackUtil.impactHeavy(this)
            showIconDialogDelay(
                getString(R.string.invite_congratulations_access),
                resId = com.jalvetec.iot.base.R.drawable.ic_success,
                delay = 3000
            )
            startRegister(code)
        }.onFailure {
            hideLoading()
            // For server rejections, this shows the message thrown above.
            layout.edInviteCode.showError(it.localizedMessage)
        }
    }

    private fun startRegister(code: String) {
        val intent = Intent(this, RegisterActivity::class.java)
        // CLEAR_TOP with SINGLE_TOP reuses a RegisterActivity already in the stack rather than
        // adding a duplicate.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        intent.putExtra(RegisterActivity.INVITE_CODE, code)
        intent.putExtra(RegisterActivity.SHOW_LOGIN, false)
        loginActivity.launch(intent)
    }

    private fun updateButtonState() {
        // Whitespace-only input counts as empty, so "  " leaves the button disabled.
        val isEmpty = layout.edInviteCode.getText().isBlank()
        layout.tvStartUsage.isEnabled = !isEmpty
        if (!isEmpty) {
            layout.tvStartUsage.setBackgroundResource(R.drawable.d_shape_40dp_1efabf)
            layout.tvStartUsage.setTextColor(Color.parseColor("#012E22"))
        } else {
            layout.tvStartUsage.setBackgroundResource(R.drawable.d_shape_40dp_e2e2e2)
            layout.tvStartUsage.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    /**
     * 构建登录文字的可点击SpannableString
     */
    private fun buildClickableLoginText() {
        val loginText = getString(R.string.invite_login_now)
        val fullText = getString(R.string.invite_already_activated, loginText)

        // Only the loginText span is clickable, and it opens login through the shared launcher, so
        // a successful login also lands in MainActivity.
        layout.tvHaveAcc.buildClickableText(fullText, arrayListOf(loginText to ""), {
            val intent = Intent(this, LoginActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(LoginActivity.SHOW_REGISTER, false)
            loginActivity.launch(intent)
        })
    }
}
