/*
 * Lets a user reset a forgotten password using either a phone number or an email address plus a
 * verification code. Text listeners on the four inputs recompute whether the reset button is
 * enabled, and the account field alone also toggles the send-code button. Sending a code and
 * submitting the reset both use one lazily built UserAPI, and each chooses the email or phone
 * endpoint with the same isEmail test on the account text. A successful reset returns RESULT_OK
 * and closes the screen, while failures show the server message or a fallback string.
 */
package com.jalvetec.transear.act.mine

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.ext.isEmail
import com.jalvetec.iot.base.ext.isValidateEmail
import com.jalvetec.iot.base.ext.isValidatePhone
import com.jalvetec.iot.base.ext.isValidatePwd
import com.jalvetec.iot.base.ext.isValidateVerifyCode
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.transear.R
import com.jalvetec.transear.api.UserAPI
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.databinding.ActivityPwdResetBinding
import kotlinx.coroutines.launch

/**
 * 忘记密码
 */
class ForgetPwdActivity : BaseActivity<ActivityPwdResetBinding>() {

    /**
     * Built on first use with two interceptors added, then shared by both the code request and the
     * reset request.
     */
    private val api by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            builder.addInterceptor(com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor())
        }.create(UserAPI::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout.ivBack.setOnClickListener { onBackPressed() }
        // 发送验证码
        layout.edVerify.setSendCodeClickListener {
            sentCode()
        }
        layout.tvReset.setOnClickListener {
            // Taps that tooFastChecker flags are dropped before any coroutine starts, so they
            // cannot launch another reset request.
            if (tooFastChecker.isTooFast()) {
                return@setOnClickListener
            }
            // The coroutine is bound to the activity lifecycle and is cancelled when the activity
            // is destroyed.
            lifecycleScope.launch {
                doReset()
            }
        }
        layout.edVerify.setOnTextChangedListener {
            updateButtonState()
        }
        layout.edPwdSet.setOnTextChangedListener {
            updateButtonState()
        }
        layout.edPwdConfirm.setOnTextChangedListener {
            updateButtonState()
        }
        // 默认不可点击，有手机号后才能点击
        layout.edVerify.setBtnCodeTextEnable(false)
        layout.edPhone.setOnTextChangedListener {
            // 设置按钮等状态
            updateButtonState()
            // 设置发送验证码按钮可点击
            val phone = layout.edPhone.getText()
            // Text that passes isEmail is checked only as an email, and any other text only as a
            // phone number, so an invalid email keeps the send button disabled.
            val isValidPhone = if (phone.isEmail()) {
                // 如果是邮箱，验证邮箱格式
                phone.isValidateEmail()
            } else {
                // 否则验证手机号格式
                phone.isValidatePhone()
            }
            layout.edVerify.setBtnCodeTextEnable(isValidPhone)
        }

        // Runs once at startup so the reset button starts disabled and grey while the fields are
        // empty.
        updateButtonState()
    }

    /**
     * Enables reset only when all four fields are non-empty; format checks wait until doReset.
     * Both branches set white text, and only the background changes.
     */
    private fun updateButtonState() {
        val pwd = layout.edPwdSet.getText()
        val reset = layout.edPwdConfirm.getText()
        val phone = layout.edPhone.getText()
        val code = layout.edVerify.getText()
        val enableReset = reset.isNotEmpty() && phone.isNotEmpty() && code.isNotEmpty() && pwd.isNotEmpty()
        layout.tvReset.isEnabled = enableReset
        if (enableReset) {
            layout.tvReset.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_40dp_333333)
            layout.tvReset.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            layout.tvReset.setBackgroundResource(R.drawable.d_shape_40dp_e2e2e2)
            layout.tvReset.setTextColor(Color.parseColor("#FFFFFF"))
        }
        hideKeyboardWhenTappedOutside()
    }

    /**
     * Returns true only when the response reports success. Format errors, thrown exceptions and
     * failed responses all return false after a toast.
     */
    private suspend fun sentCode(): Boolean {
        val phone = layout.edPhone.getText()
        // 判断是否是邮箱
        val isEmail = phone.isEmail()
        if (isEmail) {
            // 验证邮箱格式
            if (!phone.isValidateEmail()) {
                toastS(getString(R.string.login_input_valid_email_format))
                return false
            }
        } else {
            // 验证手机号格式
            if (!phone.isValidatePhone()) {
                toastS(getString(R.string.acc_invalid_phone))
                return false
            }
        }

        showLoading(msg = getString(R.string.acc_code_sending))
        // Any exception becomes null, so a network failure ends in the failure branch with the
        // generic code-failed toast.
        val response = runCatching {
            // Only the email request sends a type of "revisePwd"; the phone request has no type
            // field.
            if (isEmail) {
                // 邮箱验证码
                api.getEmailCode(hashMapOf("email" to phone, "app" to API_APP_NAME, "type" to "revisePwd"))
            } else {
                // 手机验证码
                api.getReviseCode(hashMapOf("phone" to phone, "app" to API_APP_NAME))
            }
        }.getOrNull()

        val success = response?.isSuccess == true
        if (success) {
            toastS(R.string.acc_code_sent)
        } else {
            val msg = response?.message
            if (msg != null) {
                toastS(msg)
            } else {
                toastS(R.string.acc_code_failed)
            }
        }

        // Format failures return before showLoading, so only the paths that showed the dialog
        // reach this hide.
        hideLoading()
        return success
    }

    /**
     * Checks run in a fixed order and the first failure stops the reset. Account errors show as
     * toasts, while code and password errors appear on their own fields. The mismatch check runs
     * only after both passwords pass isValidatePwd.
     */
    suspend fun doReset() {
        val phone = layout.edPhone.getText()
        val code = layout.edVerify.getText()
        val pwd = layout.edPwdSet.getText()
        val confirm = layout.edPwdConfirm.getText()
        
        // 判断是否是邮箱
        val isEmail = phone.isEmail()
        
        when {
            isEmail && !phone.isValidateEmail() -> {
                toastS(getString(R.string.login_input_valid_email_format))
                return
            }
            !isEmail && !phone.isValidatePhone() -> {
                toastS(getString(R.string.acc_invalid_phone))
                return
            }
            !code.isValidateVerifyCode() -> {
                layout.edVerify.showError(getString(R.string.acc_code_error_tip))
                return
            }
            !pwd.isValidatePwd() -> {
                layout.edPwdSet.showError(getString(R.string.register_pwd_check))
                return
            }
            !confirm.isValidatePwd() -> {
                layout.edPwdConfirm.showError(getString(R.string.register_pwd_check))
                return
            }
            pwd != confirm -> {
                layout.edPwdConfirm.showError(getString(R.string.acc_password_mismatch))
                return
            }
        }
        
        showLoading(msg = getString(R.string.acc_password_updating))
        
        // The account goes under "email" or "phone" to match the endpoint chosen below, and the
        // code is sent as a string.
        val params = hashMapOf<String, Any>(
            if (isEmail) "email" to phone else "phone" to phone,
            "code" to code.toString(),
            "password" to pwd, // 使用 password 字段
            "app" to API_APP_NAME
        )
        
        val response = runCatching {
            // 根据登录类型调用不同的重置接口
            if (isEmail) {
                api.resetPwdByEmail(params)
            } else {
                api.resetPwd(params)
            }
        }.getOrNull()
        
        // Hidden before the result is handled, so the dialog is gone before finish() or the error
        // toast.
        hideLoading()
        
        if (response?.isSuccess == true) {
            toastS(R.string.acc_password_update_success)
            // Lets the calling screen tell a completed reset apart from the user backing out.
            setResult(RESULT_OK)
            finish()
        } else {
            // If the request threw or the response has no message, this falls back to the generic
            // update-failed text.
            val msg = response?.message ?: getString(R.string.acc_password_update_failed)
            toastS(msg)
        }
    }
}
