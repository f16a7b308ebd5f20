/*
 * Drives LoginActivity under Robolectric for phone and e-mail accounts. Each test creates the
 * account through the API, clears UserInfoManager so the screen starts signed out, then types and
 * clicks through tryLogin. The checks read field error texts, toasts, UserInfoManager and the
 * intents and result recorded by the activity's shadow. The e-mail test also runs
 * ForgetPwdActivity, started from the login screen, to set a new password, then logs in again on
 * the same LoginActivity with that password.
 */
package com.jalvetec.transear.act.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jalvetec.iot.mod.innaio.createAuthedApi
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.api.UserAPI
import com.jalvetec.transear.waitFor
import com.jalvetec.transear.signInNewUser
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import standin.StandInsRule

/** Login by phone and by e-mail: input checks, a wrong password, success stores the user and returns to the main screen. */
// a sandbox of its own (instrumentedPackages): no static app state of the tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.login"])
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val standIns = StandInsRule()
    /**
     * A getter rather than a stored value, so the main looper's shadow is looked up each time it
     * is used.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Fills id and password and runs one second of scheduled main-looper work so the inputs
     * settle. It then clicks login and polls every 50 ms until a toast is counted, the activity is
     * finishing, or the deadline passes.
     */
    private fun LoginActivity.tryLogin(id: String, pwd: String, answered: Boolean = true) {
        layout.edPhone.setText(id)
        layout.edPwd.setText(pwd)
        looper.idleFor(Duration.ofSeconds(1))
        layout.tvLogin.performClick()
        // With answered = false the deadline is now, so the do-while makes exactly one pass (sleep
        // 50 ms, idle once). This suits an attempt that fails the local check and never shows a
        // toast or finishes.
        val until = System.currentTimeMillis() + if (answered) 10_000 else 0
        // The loop ends at the first toast ShadowToast has counted. A toast left from an earlier
        // attempt would end the wait at once, so callers reset ShadowToast before a later attempt.
        do { Thread.sleep(50); looper.idle() } while (ShadowToast.shownToastCount() == 0 && !isFinishing && System.currentTimeMillis() < until)
    }

    /**
     * Reads the tv_error TextView inside a field; the !! fails the test if that field has no such
     * child.
     */
    private fun error(field: View) = field.findViewById<TextView>(com.jalvetec.iot.base.R.id.tv_error)!!.text.toString()

    @Test
    fun loginChecksInputShowsWrongPasswordAndOnSuccessStoresUserAndReturnsToMain() {
        val phone = "13900000062"
        // The account must exist before the screen opens. UserInfoManager.clear then drops the
        // stored user, so the final isLoggedIn check proves that the screen's own login worked.
        runBlocking { signInNewUser(phone) }
        UserInfoManager.clear()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // "12345" is rejected as a phone number before any request is sent, so nothing needs to be
        // waited for.
        login.tryLogin("12345", "pw123456", answered = false)
        assertEquals(login.getString(R.string.acc_invalid_phone), error(login.layout.edPhone))
        // The EULA box is ticked before the attempts that are expected to reach the server.
        login.layout.ivEulaCheck.performClick()
        login.tryLogin(phone, "wrong-pw")
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast())
        // A refused password must leave no user stored.
        assertFalse(UserInfoManager.isLoggedIn())
        // Without this reset, the wrong-password toast would end the next tryLogin before the
        // login finishes.
        ShadowToast.reset()
        login.tryLogin(phone, "pw123456")
        assertTrue(UserInfoManager.isLoggedIn())
        // On success the screen sets RESULT_OK, starts MainActivity and finishes, as the checks
        // below require.
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val main = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // the main screen underneath is brought back, not opened a second time
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
        assertTrue(login.isFinishing)
    }

    /** By e-mail: the address checked, a wrong password shown; forgot password (code, new password) and login with it. */
    @Test
    fun loginByEmailAndWithAPasswordResetByCode() {
        val email = "hb-300@example.com"
        // Registers the e-mail account in two steps: ask for a "register" code, then read the
        // issued code from StandIns.api and register with password pw123456.
        runBlocking {
            val api = createAuthedApi<UserAPI>()
            api.getEmailCode(hashMapOf("email" to email, "type" to "register"))
            api.registerByEmail(hashMapOf("email" to email, "code" to StandIns.api.code(email, "register")!!, "password" to "pw123456"))
        }
        UserInfoManager.clear()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // An address without a full domain fails the format check, and the error appears under the
        // id field.
        login.tryLogin("hb-300@example", "pw123456", answered = false)
        assertEquals(login.getString(R.string.login_input_valid_email_format), error(login.layout.edPhone))
        login.layout.ivEulaCheck.performClick()
        // pw654321 is wrong here, but it becomes the valid password after the reset below.
        login.tryLogin(email, "pw654321")
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast())

        // forgot password: the code by e-mail (countdown), a short password and a wrong code refused
        looper.idleFor(Duration.ofSeconds(1))
        // The forgot-password link starts ForgetPwdActivity; its recorded intent is used to build
        // that screen.
        login.layout.tvForgetPwd.performClick()
        val reset = Robolectric.buildActivity(ForgetPwdActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        reset.layout.edPhone.setText(email)
        val sendCode = reset.layout.edVerify.findViewById<View>(com.jalvetec.iot.base.R.id.btn_code)!!
        sendCode.performClick()
        // The send button turns disabled once the countdown starts. Only then is the issued
        // "revisePwd" code read, and the !! would fail if no code had been issued.
        waitFor { !sendCode.isEnabled }
        val code = StandIns.api.code(email, "revisePwd")!!
        // Sets the code and the same password in both password fields, runs the looper, then
        // clears toasts. Clearing toasts means a later waitFor on shownToastCount sees only this
        // attempt's toast.
        fun resetWith(code: String, pwd: String) {
            reset.layout.edVerify.setText(code)
            listOf(reset.layout.edPwdSet, reset.layout.edPwdConfirm).forEach { it.setText(pwd) }
            looper.idleFor(Duration.ofSeconds(1))
            ShadowToast.reset()
            reset.layout.tvReset.performClick()
        }
        // A short password is refused locally, with the error under the first password field.
        resetWith(code, "short")
        assertEquals(reset.getString(R.string.register_pwd_check), error(reset.layout.edPwdSet))
        // Picks a six-digit code that differs from the issued one. If the issued code is "000000"
        // it uses "000001"; otherwise it uses "000000". Either way the code is wrong, whatever was
        // issued.
        resetWith(if (code == "000000") "000001" else "000000", "pw654321")
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals("wrong verification code", ShadowToast.getTextOfLatestToast())
        resetWith(code, "pw654321")
        // A successful reset finishes ForgetPwdActivity.
        waitFor { reset.isFinishing }

        ShadowToast.reset()
        // The login screen is still open underneath, so the new password is tried on the same
        // instance.
        login.tryLogin(email, "pw654321")
        assertTrue(UserInfoManager.isLoggedIn())
        // The last request recorded for auth/loginByEmail shows the login went through the e-mail
        // endpoint with this address.
        assertEquals(email, StandIns.api.lastRequest("auth/loginByEmail")!!.body["email"])
        assertEquals(MainActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        UserInfoManager.clear()
    }
}
