/*
 * A registration screen that signs a user up by phone or by email, using a verification code, a
 * password and agreement to the EULA. The field mCurrentType holds the current mode and decides
 * the hints, the validators, the request keys and which endpoint is called. Text listeners on the
 * three inputs keep the register button enabled only when all three have text. The send-code and
 * register actions first pass tooFastChecker, then run suspend calls on api. A successful
 * registration stores the returned UserInfo, sets RESULT_OK and finishes the screen.
 */
package com.jalvetec.transear.act.mine

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.ext.buildClickableText
import com.jalvetec.iot.base.ext.isValidateEmail
import com.jalvetec.iot.base.ext.isValidatePhone
import com.jalvetec.iot.base.ext.isValidatePwd
import com.jalvetec.iot.base.ext.isValidateVerifyCode
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.base.view.InputFieldView
import com.jalvetec.iot.mod.innaio.activity.web.WebActivity
import com.jalvetec.iot.mod.innaio.bean.UserInfo
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.api.UserAPI
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.cfg.UrlConfig
import com.jalvetec.transear.databinding.ActivityRegisterBinding
import kotlinx.coroutines.launch

class RegisterActivity : BaseActivity<ActivityRegisterBinding>() {

    /**
     * Read by the phone-field listener, by sentCode and by doRegister, so switching it changes
     * validation, request keys and endpoint together.
     */
    private var mCurrentType = RegisterType.PHONE

    enum class RegisterType {
        PHONE,
        EMAIL,
    }

    /**
     * Defaults to true when the extra is absent, and controls whether the "have an account" login
     * link is shown.
     */
    private val showLogin by lazy { intent.getBooleanExtra(SHOW_LOGIN, true) }
    /**
     * Null when the extra is absent, in which case doRegister sends no inviteCode parameter.
     */
    private val inviteCode by lazy { intent.getStringExtra(INVITE_CODE) }

    companion object {
        val SHOW_LOGIN = "show_login"
        val INVITE_CODE = "invite_code"
    }

    /**
     * Built lazily, so the Retrofit client is only created on the first send-code or register
     * call, with the auth interceptor added before the common-params interceptor.
     */
    private val api by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { b, _ ->
            b.addInterceptor(AuthInterceptor())
            b.addInterceptor(CommonParamsInterceptor())
        }.create(UserAPI::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        buildClickableLoginText()
        buildClickableEulaText()

        layout.ivBack.setOnClickListener { onBackPressed() }
        // The consent state lives only in the view's selected flag, which isEULAAgree reads.
        layout.ivEulaCheck.setOnClickListener { it.isSelected = !it.isSelected }

        layout.tvRegister.setOnClickListener {
            if (tooFastChecker.isTooFast()) return@setOnClickListener
            // Launched in lifecycleScope, so the request coroutine is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch { doRegister() }
        }

        // The lambda returns false when the click is too fast, and otherwise returns sentCode's
        // success result.
        layout.edVerify.setSendCodeClickListener {
            if (tooFastChecker.isTooFast()) {
                false
            } else {
                sentCode()
            }
        }

        // Flips between the two modes, then updateTypeState clears all inputs so text typed for
        // one mode is not submitted under the other.
        layout.tvChange.setOnClickListener {
            mCurrentType = if (mCurrentType == RegisterType.PHONE) {
                RegisterType.EMAIL
            } else {
                RegisterType.PHONE
            }
            updateTypeState()
        }

        layout.edVerify.setOnTextChangedListener { updateButtonState() }
        // Starts disabled, and only the id field's listener below turns it on once the text passes
        // the validator for the current mode.
        layout.edVerify.setBtnCodeTextEnable(false)

        layout.edPhone.setOnTextChangedListener {
            updateButtonState()
            val id = layout.edPhone.getText()
            // For example, in phone mode an email address leaves the send-code button disabled,
            // because only isValidatePhone is checked.
            val enable = if (mCurrentType == RegisterType.PHONE) {
                id.isValidatePhone()
            } else {
                id.isValidateEmail()
            }
            layout.edVerify.setBtnCodeTextEnable(enable)
        }
        layout.edPwd.setOnTextChangedListener { updateButtonState() }

        // Runs once with empty fields, so the register button starts disabled.
        updateButtonState()

        hideKeyboardWhenTappedOutside()
    }

    private fun updateTypeState() {
        if (mCurrentType == RegisterType.PHONE) {
            layout.tvChange.text = resources.getString(R.string.login_user_email_register)
            layout.edPhone.setHint(resources.getString(R.string.login_input_phone_hint))
            layout.edPhone.setInputMode(InputFieldView.Mode.PHONE)
            // Phone input is capped at 11 characters, while email mode lifts the cap by using
            // Int.MAX_VALUE.
            layout.edPhone.setInputMaxLength(11)
        } else {
            layout.tvChange.text = resources.getString(R.string.login_user_phone_register)
            layout.edPhone.setHint(resources.getString(R.string.login_input_email_tip_hint))
            layout.edPhone.setInputMode(InputFieldView.Mode.EMAIL)
            layout.edPhone.setInputMaxLength(Int.MAX_VALUE)
        }
        layout.edPhone.setText("")
        layout.edPwd.setText("")
        layout.edVerify.setText("")
        // Also resets the code countdown, so a code can be requested again for the new id.
        layout.edVerify.resetCountDown()
    }

    /**
     * 用户名、密码和验证码都要有输入 （错误在点击后再检测）
     */
    private fun updateButtonState() {
        val pwdCorrect = layout.edPwd.getText().isNotEmpty()
        val idCorrect = layout.edPhone.getText().isNotEmpty()
        val checkCorrect = layout.edVerify.getText().isNotEmpty()
        val canClick = pwdCorrect && idCorrect && checkCorrect
        // The same white text colour is set in both states; only the background drawable marks
        // enabled versus disabled.
        layout.tvRegister.isEnabled = canClick
        if (canClick) {
            layout.tvRegister.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_40dp_333333)
            layout.tvRegister.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            layout.tvRegister.setBackgroundResource(R.drawable.d_shape_40dp_e2e2e2)
            layout.tvRegister.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    private fun isEULAAgree() = layout.ivEulaCheck.isSelected()

    /**
     * Validates the id for the current mode, shows a loading message, then calls the phone or
     * email code endpoint. Any thrown exception becomes a null bean, which falls into the generic
     * failure toast. Early validation returns happen before showLoading, so there is no dialog
     * left to hide.
     */
    private suspend fun sentCode(): Boolean  {
        if (!isNetworkConnected()) {
            toastS(R.string.common_net_error)
        }
        val id = layout.edPhone.getText()
        if (mCurrentType == RegisterType.PHONE) {
            if (!id.isValidatePhone()) {
                toastS(getString(R.string.acc_invalid_phone))
                return false
            }
        } else {
            if (!id.isValidateEmail()) {
                toastS(getString(R.string.login_input_valid_email_format))
                return false
            }
        }
        showLoading(msg = getString(R.string.acc_code_sending))
        val bean = try {
            if (mCurrentType == RegisterType.PHONE) {
                api.getRegisterCode(
                    hashMapOf(
                        "phone" to id,
                        "app" to API_APP_NAME
                    )
                )
            } else {
                // Unlike the phone request, the email request also sends "type" = "register".
                api.getEmailCode(
                    hashMapOf(
                        "email" to id,
                        "app" to API_APP_NAME,
                        "type" to "register"
                    )
                )
            }
        } catch (e: Throwable) {
            null
        }
        var sendResult = false
        // There are three outcomes: success sets the result to true; a server reply that is not a
        // success shows its message if present; no reply at all shows the generic failure text.
        when {
            bean?.isSuccess == true -> {
                toastS(R.string.acc_code_sent)
                sendResult = true
            }
            bean != null -> {
                val message = bean.message
                if (message != null) {
                    toastS(message)
                } else {
                    toastS(R.string.acc_code_failed)
                }
            }
            else -> toastS(R.string.acc_code_failed)
        }
        hideLoading()
        return sendResult
    }

    /**
     * Checks run in order: id format, code, password, then EULA. The first one that fails stops
     * the flow. Id errors appear as a toast, code and password errors appear on their fields, and
     * a missing consent shakes the llEula container.
     */
    suspend fun doRegister() {
        if (!isNetworkConnected()) {
            toastS(R.string.common_net_error)
        }
        val id = layout.edPhone.getText()
        val verifyCode = layout.edVerify.getText()
        val pwd = layout.edPwd.getText()

        if (mCurrentType == RegisterType.PHONE) {
            if (!id.isValidatePhone()) {
                toastS(getString(R.string.acc_invalid_phone))
                return
            }
        } else {
            if (!id.isValidateEmail()) {
                toastS(getString(R.string.login_input_valid_email_format))
                return
            }
        }
        if (!verifyCode.isValidateVerifyCode()) {
            layout.edVerify.showError(getString(R.string.acc_invalid_code))
            return
        }
        if (!pwd.isValidatePwd()) {
            layout.edPwd.showError(getString(R.string.register_pwd_check))
            return
        }
        if (!isEULAAgree()) {
            val container = layout.llEula
            startShakeAnimation(container)
            return
        }

        showLoading(msg = getString(R.string.acc_registering))

        // The id key follows the mode. For example, in email mode the map holds "email", "code",
        // "password", "regSource" and "app", and it goes to registerByEmail.
        val param = hashMapOf<String, Any>(
            (if (mCurrentType == RegisterType.PHONE) "phone" else "email") to id,
            "code" to verifyCode.toString(),
            "password" to pwd,
            "regSource" to 19,
            "app" to API_APP_NAME
        )
        // The key is added only when an invite code came in the intent.
        inviteCode?.let {
            param["inviteCode"] = it
        }

        val bean = try {
            if (mCurrentType == RegisterType.PHONE) {
                api.register(param)
            } else {
                api.registerByEmail(param)
            }
        } catch (e: Throwable) {
            null
        }

        // Hidden before the result is handled, so the loading dialog closes on success, on server
        // failure and on exception alike.
        hideLoading()

        if (bean?.isSuccess == true) {
            // On success, the response data is cast to UserInfo and persisted, and RESULT_OK tells
            // a caller that started this screen for a result that registration completed.
            val userInfo = bean.data as UserInfo
            UserInfoManager.save(userInfo)
            toastS(R.string.acc_register_success)
            setResult(Activity.RESULT_OK)
            finish()
        } else {
            // A server message is preferred, and the fallback string also covers the null bean
            // produced by an exception.
            toastS(bean?.message ?: getString(R.string.acc_register_failed))
        }
    }

    /**
     * The login word is embedded in the tip text and made clickable with an empty URL. Its
     * callback opens LoginActivity with CLEAR_TOP and SINGLE_TOP, so an existing LoginActivity in
     * the task is reused and the activities above it are cleared.
     */
    private fun buildClickableLoginText() {
        val loginTip = getString(R.string.login_title)
        val tipText = getString(R.string.register_have_acc, loginTip)
        layout.tvHaveAcc.buildClickableText(
            tipText,
            arrayListOf(Pair(loginTip, "")),
            callback = {
                val intent = Intent(this, LoginActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                startActivity(intent)
            },
            colorHex = "#1E90FA"
        )
        layout.tvHaveAcc.setVisibility(if (showLogin) View.VISIBLE else View.GONE)
    }

    /**
     * The service and privacy words are linked to their URLs, and the callback receives the
     * clicked URL and opens it in WebActivity.
     */
    private fun buildClickableEulaText() {
        val service = getString(R.string.eula_service)
        val privacy = getString(R.string.eula_privacy)
        val eulaText = getString(R.string.login_bottom_eula, service, privacy)
        layout.tvEula.buildClickableText(
            eulaText,
            listOf(
                Pair(service, UrlConfig.getEULAUrl("yinote")),
                Pair(privacy, UrlConfig.getPrivacyUrl("yinote"))
            ),
            callback = { WebActivity.openWebPage(this, it) },
            colorHex = "#1E90FA"
        )
    }

}
