/*
 * Runs the account-deletion verification screen: it takes the signed-in user's phone, or the email
 * when no phone is stored, shows it masked, and requests a verification code for it. The confirm
 * button turns active once four or more characters are typed, tracked by hasCommit. Confirming
 * opens a tip dialog whose confirm action posts the contact, app name and code to the
 * cancel-account endpoint. On success it clears the stored user info, emits a signed-out status
 * event, shows a success dialog and starts login in a fresh task.
 */
package com.jalvetec.transear.act.setting

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.hideMiddleFourDigits
import com.jalvetec.iot.base.ext.isEmail
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.api.UserAPI
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.databinding.ActivityUnsubscribeCodeBinding
import com.jalvetec.transear.event.AccStatusChangeEvent
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class UnsubscribeCodeActivity :
    BaseActivity<ActivityUnsubscribeCodeBinding>() {
    /**
     * Set only by updateButtonState; the confirm button ignores taps while it is false.
     */
    private var hasCommit: Boolean = false
    /**
     * Built on first use, so no client exists until a code is requested or a cancellation is
     * submitted; every request passes through both interceptors.
     */
    private val api: UserAPI by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            builder.addInterceptor(CommonParamsInterceptor())
        }.create(UserAPI::class.java)
    }

    /**
     * Holds a phone number or an email address; isEmail picks the request key and endpoint. It
     * stays empty when no user info is stored.
     */
    private var mPhone: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.clTopbar.tvTitle.setText(R.string.settings_unsubscribe_account_verify)
        layout.clTopbar.ivBack.setOnClickListener { onBackPressed() }
        // The inner input of edVerify is looked up by id only to restyle its background; the !!
        // throws if that view is absent.
        layout.edVerify.findViewById<EditText>(com.jalvetec.iot.base.R.id.et_input)!!.setBackgroundResource(R.drawable.d_shape_8dp_ffffff)
        // Run once before the listener is attached, so the button starts in the state matching the
        // initial text.
        updateButtonState()
        layout.edVerify.setOnTextChangedListener {
            updateButtonState()
        }
        layout.edVerify.setSendCodeClickListener {
            sentCode()
        }
        layout.tvButton.setOnClickListener {
            // Drops rapid repeat taps and taps while fewer than four characters are entered.
            if (!tooFastChecker.isTooFast() && hasCommit) {
                showUnsubscribeTipDialog()
            }
        }
        initData()
        hideKeyboardWhenTappedOutside()
    }

    //读取账号的手机号（没有则用邮箱）
    private fun initData() {
        // When get() returns null, mPhone stays empty and the tip shows the masked empty string.
        val userInfo = UserInfoManager.get()
        userInfo?.let {
            val userPhone = if (it.phone.isNullOrEmpty()) {
                it.mailAddr
            } else {
                it.phone
            }
            mPhone = userPhone ?: ""
        }
        layout.tvCodeTip.text =
            getString(R.string.settings_unsubscribe_code_tip, mPhone.hideMiddleFourDigits())
    }

    private fun showUnsubscribeTipDialog() {
        val fragment = CenterTipFragment()
        fragment.title = getString(R.string.common_tip)
        fragment.content = getString(R.string.settings_unsubscribe_account_dialog_tip_content)
        fragment.btnCancelText = getString(com.jalvetec.iot.base.R.string.common_cancel)
        fragment.btnText = getString(com.jalvetec.iot.base.R.string.common_confirm)
        fragment.btnTextColor = "#FA1E22"
        // The dialog callback is not suspending, so the cancellation runs in a coroutine tied to
        // this activity's lifecycle.
        fragment.clickConfirm = {
            lifecycleScope.launch {
                unsubscribeAccount()
            }
        }
        fragment.show(supportFragmentManager, "unsubscribeDialog")
    }

    //注销账户
    private suspend fun unsubscribeAccount() {
        showLoading(false, getString(R.string.acc_logging_out_please_wait))
        // For a stored email the map has email, app and code keys; for a phone number, phone
        // replaces email.
        val params: HashMap<String, Any> = hashMapOf(
            (if (isEmail(mPhone)) "email" else "phone") to mPhone,
            "app" to API_APP_NAME,
            "code" to layout.edVerify.getText().toString()
        )
        // Any thrown error becomes null, so a network failure and a rejected response take the
        // same path; only a server message is toasted.
        val result = try {
            api.cancelAccount(params)
        } catch (e: Throwable) {
            null
        }
        if (result == null || !result.isSuccess) {
            result?.message?.let {
                toastS(it)
            }
            hideLoading()
            return
        }


        // The local session is cleared and listeners are told the account is signed out before
        // navigating away.
        UserInfoManager.clear()
        ServiceEventBus.emit(AccStatusChangeEvent(false))
        hideLoading()
        delay(200)
        showIconDialogDelay(
            getString(R.string.acc_cancel_success),
            com.jalvetec.iot.base.R.drawable.ic_success,
            2500
        )
        relogin()
        hideLoading()
    }

    private fun updateButtonState() {
        // Four characters is the threshold: "123" leaves the button grey, while "1234" makes it
        // active.
        if (layout.edVerify.getText().length >= 4) {
            //可用状态
            hasCommit = true
            layout.tvButton.setBackgroundResource(R.drawable.d_shape_40dp_1efabf)
            layout.tvButton.setTextColor(ContextCompat.getColor(this, R.color.color_012E22))
        } else {
            //不可用状态
            hasCommit = false
            layout.tvButton.setBackgroundResource(R.drawable.d_shape_40dp_e2e2e2)
            layout.tvButton.setTextColor(ContextCompat.getColor(this, R.color.white))
        }
    }

    /**
     * 请求注销验证码
     */
    private suspend fun sentCode(): Boolean {
        showLoading(false, getString(R.string.acc_code_sending))
        val ret = try {
            if (isEmail(mPhone)) {
                api.getEmailCode(
                    hashMapOf(
                        "email" to mPhone,
                        "app" to API_APP_NAME,
                        "type" to "cancelAcc"
                    )
                )
            } else {
                api.getCancelAccountCode(hashMapOf("phone" to mPhone, "app" to API_APP_NAME))
            }
        } catch (e: Throwable) {
            null
        }
        // Success toasts a fixed string; failure toasts the server message when present, otherwise
        // the generic failure string.
        return if (ret != null && ret.isSuccess) {
            toastS(R.string.acc_code_sent)
            hideLoading()
            true
        } else {
            ret?.message?.let { toastS(it) } ?: let { toastS(R.string.acc_code_failed) }
            hideLoading()
            false
        }
    }

    private fun relogin() {
        val intent = Intent(this, LoginActivity::class.java)
        // NEW_TASK with CLEAR_TASK removes this activity and the rest of the back stack, so Back
        // cannot return to the deleted account's screens.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
    }
}
