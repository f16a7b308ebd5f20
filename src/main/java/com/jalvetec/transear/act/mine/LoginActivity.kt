/*
 * Runs the sign-in screen: it checks the account field as an email or a phone number, requires the
 * agreement checkbox, and posts the credentials through a Retrofit UserAPI. A successful reply is
 * saved as UserInfo before the screen hands over to MainActivity. The registration link leads to
 * the same toMainActivity exit when RegisterActivity returns RESULT_OK. updateButtonState and
 * doLogin both read the two input fields of the layout binding, so the button state and the
 * request always use the same text.
 */
package com.jalvetec.transear.act.mine

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.jalvetec.transear.R
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.buildClickableText
import com.jalvetec.iot.base.ext.isEmail
import com.jalvetec.iot.base.ext.isValidateEmail
import com.jalvetec.iot.base.ext.isValidatePhone
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.activity.dev.InnAIODevInfoActivity
import com.jalvetec.iot.mod.innaio.activity.web.WebActivity
import com.jalvetec.iot.mod.innaio.bean.UserInfo
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.api.UserAPI
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.cfg.UrlConfig
import com.jalvetec.transear.databinding.ActivityLoginBinding
import com.jalvetec.transear.event.AccStatusChangeEvent
import kotlinx.coroutines.launch

class LoginActivity : BaseActivity<ActivityLoginBinding>() {

    /**
     * Defaults to true when the caller passes no extra, and buildClickableRegisterText hides the
     * register link when it is false.
     */
    private val showRegister by lazy { intent.getBooleanExtra(SHOW_REGISTER, true) }
    /**
     * Lazy, so the Retrofit instance is only built on the first login request, with
     * AuthInterceptor added before CommonParamsInterceptor.
     */
    private val api by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            builder.addInterceptor(CommonParamsInterceptor())
        }
            .create(UserAPI::class.java)
    }

    /**
     * Declared as a field initializer because launchers must be registered before the activity
     * reaches STARTED. Any result other than RESULT_OK keeps the user on this screen.
     */
    private val registerLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            lifecycleScope.launch {
                toMainActivity()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        buildClickableRegisterText()
        buildClickableEulaText()
        layout.ivBack.setOnClickListener {
            onBackPressed()
        }
        layout.ivEulaCheck.setOnClickListener {
            it.isSelected = !it.isSelected
        }
        layout.tvForgetPwd.setOnClickListener {
            // The shared tooFastChecker ignores repeated taps, so quick double taps do not open
            // two screens or send two login requests.
            if (tooFastChecker.isTooFast()) return@setOnClickListener
            startActivity(Intent(this, ForgetPwdActivity::class.java))
        }
        layout.tvLogin.setOnClickListener {
            if (tooFastChecker.isTooFast()) return@setOnClickListener
            // doLogin suspends, so it runs in lifecycleScope and is cancelled if the activity is
            // destroyed.
            lifecycleScope.launch {
                doLogin()
            }
        }
        //长按标题在非master版本打开设备信息页
        layout.tvLoginTitle.setOnLongClickListener {
            // The device info page opens only on builds where isMaster() is false.
            if (!TransearAPP.app.isMaster()) {
                startActivity(Intent(this, InnAIODevInfoActivity::class.java))
            }
            // Returns true in every case, so the long press is consumed even when nothing opens.
            true
        }
        layout.edPhone.setOnTextChangedListener {
            updateButtonState()
        }
        layout.edPwd.setOnTextChangedListener {
            updateButtonState()
        }
        // Runs once at start so the button matches any prefilled text before the first edit.
        updateButtonState()
        hideKeyboardWhenTappedOutside()
    }

    private fun updateButtonState() {
        val pwd = layout.edPwd.getText()
        val account = layout.edPhone.getText()
        // This only checks that both fields are non-empty; format checks wait until doLogin. Both
        // branches set white text, and only the background drawable differs.
        val isOk = pwd.isNotEmpty() && account.isNotEmpty()
        layout.tvLogin.isEnabled = isOk
        if (isOk) {
            layout.tvLogin.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_40dp_333333)
            layout.tvLogin.setTextColor(Color.parseColor("#FFFFFF"))
        } else {
            layout.tvLogin.setBackgroundResource(R.drawable.d_shape_40dp_e2e2e2)
            layout.tvLogin.setTextColor(Color.parseColor("#FFFFFF"))
        }
    }

    private fun isEULAAgree(): Boolean {
        return layout.ivEulaCheck.isSelected
    }

    private suspend fun doLogin() {
        if (!isNetworkConnected()) {
            toastS(R.string.common_net_error)
        }
        val email = layout.edPhone.getText()
        val pwd = layout.edPwd.getText()

        // isEmail chooses the validator: text judged as an email must also pass isValidateEmail,
        // and any other text must pass isValidatePhone. A failure shows the error on the field and
        // stops.
        if (email.isEmail()) {
            if (!email.isValidateEmail()) {
                layout.edPhone.showError(getString(R.string.login_input_valid_email_format))
                return
            }
        } else if (!email.isValidatePhone()) {
            layout.edPhone.showError(getString(R.string.acc_invalid_phone))
            return
        }
        // The agreement is checked after the format checks, so format errors appear first. A
        // missing agreement shakes the llEula row instead of showing a toast.
        if (!isEULAAgree()) {
            startShakeAnimation(layout.llEula)
            return
        }
        showLoading(msg = getString(R.string.acc_logging_in))
        // The same isEmail test picks both the body key, "email" or "phone", and the endpoint
        // below.
        val body = hashMapOf<String, Any>(
            (if (email.isEmail()) "email" else "phone") to email,
            "password" to pwd,
            "app" to API_APP_NAME,
        )
        // runCatching turns any thrown exception into null. A null ret then gets the generic
        // failure text, while a server reply that is not a success shows its own message when one
        // is present.
        val ret =
            runCatching { if (email.isEmail()) api.loginByEmail(body) else api.login(body) }
                .onFailure { it.printStackTrace() }
                .getOrNull()
        // The loader is hidden before branching, so it closes on failure and on success.
        hideLoading()
        if (ret?.isSuccess != true) {
            val retMsg = ret?.message ?: getString(R.string.acc_login_failed)
            toastS(retMsg)
            return
        }
        onLoginSuccess(ret.data as UserInfo)
    }

    private suspend fun onLoginSuccess(bean: UserInfo) {
        // The user is saved before toMainActivity, so the login event and the sync worker run
        // after UserInfoManager holds the new user.
        UserInfoManager.save(bean)
        toastS(R.string.acc_login_success)
        toMainActivity()
    }

    private suspend fun toMainActivity() {
        // Order of steps: announce the logged-in state, start syncing, set the result for any
        // caller, then bring MainActivity forward (REORDER_TO_FRONT reuses an existing instance in
        // the task) and close this screen.
        ServiceEventBus.emit(AccStatusChangeEvent(true))
        TransearAPP.app.startSyncWorker()
        setResult(RESULT_OK)
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        finish()
    }

    private fun buildClickableRegisterText() {
        val clickPart = getString(R.string.register_title)
        val allText = getString(R.string.login_no_acc, clickPart)
        val textView = layout.tvNoAcc
        // The link maps to an empty string because the callback ignores its argument. It starts
        // through registerLauncher so the result returns here.
        textView.buildClickableText(allText, arrayListOf(clickPart to ""), { _ ->
            val i = Intent(this, RegisterActivity::class.java)
            // If RegisterActivity is already in the stack, CLEAR_TOP with SINGLE_TOP removes the
            // activities above it and reuses that instance.
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            registerLauncher.launch(i)
        }, "#1E90FA")
        textView.visibility = if (showRegister) View.VISIBLE else View.GONE
    }

    private fun buildClickableEulaText() {
        val eulaText = getString(R.string.eula_service)
        val privacyText = getString(R.string.eula_privacy)
        val allText = getString(R.string.login_bottom_eula, eulaText, privacyText)
        // Each pair ties a phrase to a URL, and the click callback receives that URL and opens it
        // in WebActivity.
        layout.tvEula.buildClickableText(allText, listOf(
            Pair(eulaText, UrlConfig.getEULAUrl("yinote")),
            Pair(privacyText, UrlConfig.getPrivacyUrl("yinote"))
        ), { url ->
            WebActivity.openWebPage(this, url)
        }, colorHex = "#1E90FA")
    }

    companion object {
        /**
         * Intent extra key read by showRegister.
         */
        val SHOW_REGISTER = "show_register"
    }
}
