/*
 * Drives RegisterActivity for a phone account opened with an invite code, and for an e-mail
 * account opened without one. Both tests enter the id, click the code button inside the verify
 * field and wait until the countdown disables it. They then read the issued code from StandIns.api
 * and register. Local checks (too-short code, short password, bad e-mail) are shown before the
 * successful attempt. Success finishes the screen with RESULT_OK, and the last recorded register
 * request is inspected for inviteCode.
 */
package com.jalvetec.transear.act.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import com.jalvetec.transear.waitFor
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import standin.StandInsRule

/** Register by phone and by e-mail: the code is sent (countdown), code and password checked, the account made with the invite code. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    @get:Rule val standIns = StandInsRule()

    /**
     * Reads the tv_error TextView inside a field; the !! fails the test if it is absent.
     */
    private fun error(field: View) = field.findViewById<TextView>(com.jalvetec.iot.base.R.id.tv_error)!!.text.toString()

    @Test
    fun registerByPhoneWithCodePasswordAndInviteCode() {
        // A second account (…067) is created only to obtain an invite code. The user is then
        // cleared so the new registration starts signed out.
        runBlocking { signInNewUser("13900000067") }
        val invite = StandIns.api.inviteCode("13900000067")!!
        UserInfoManager.clear()
        val phone = "13900000066"
        val looper = shadowOf(Looper.getMainLooper())
        // The invite code reaches the screen as the INVITE_CODE extra and is checked in the
        // register request at the end.
        val intent = Intent(RuntimeEnvironment.getApplication(), RegisterActivity::class.java).putExtra(RegisterActivity.INVITE_CODE, invite)
        val reg = Robolectric.buildActivity(RegisterActivity::class.java, intent).setup().get()
        // Polls every 50 ms for up to 10 s. On timeout it returns without failing, so the
        // assertions that follow report the failure.
        fun await(done: () -> Boolean) {
            val until = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < until) { Thread.sleep(50); looper.idle() }
        }
        // Sets code and password, runs one second of looper work so the fields settle, then clicks
        // register.
        fun register(code: String, pwd: String) {
            reg.layout.edVerify.setText(code)
            reg.layout.edPwd.setText(pwd)
            looper.idleFor(Duration.ofSeconds(1))
            reg.layout.tvRegister.performClick()
        }
        reg.layout.edPhone.setText(phone)
        looper.idleFor(Duration.ofSeconds(1))
        val sendCode = reg.layout.edVerify.findViewById<View>(com.jalvetec.iot.base.R.id.btn_code)!!
        sendCode.performClick()
        await { !sendCode.isEnabled }
        // The code can be read only after the send has gone through, which the disabled button
        // shows.
        val code = StandIns.api.code(phone, "register")!!
        assertFalse(sendCode.isEnabled) // counting down

        // "12" is too short a code and is refused under the verify field; the EULA box is still
        // unticked.
        register("12", "pw123456")
        assertEquals(reg.getString(R.string.acc_invalid_code), error(reg.layout.edVerify))
        register(code, "short")
        assertEquals(reg.getString(R.string.register_pwd_check), error(reg.layout.edPwd))
        // The EULA box is ticked only before the attempt that must succeed.
        reg.layout.ivEulaCheck.performClick()
        register(code, "pw123456")
        await { reg.isFinishing }
        assertTrue(UserInfoManager.isLoggedIn())
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        // The invite code from the intent extra is forwarded unchanged in the auth/register body.
        assertEquals(invite, StandIns.api.lastRequest("auth/register")!!.body["inviteCode"])
    }

    @Test
    fun registerByEmailWithCodeAndPasswordWithoutInviteCode() {
        UserInfoManager.clear()
        val email = "hb-301@example.com"
        val looper = shadowOf(Looper.getMainLooper())
        val reg = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Switches the screen to e-mail registration; the toggle's label then offers phone
        // registration instead.
        reg.layout.tvChange.performClick()
        assertEquals(reg.getString(R.string.login_user_phone_register), reg.layout.tvChange.text.toString())
        val sendCode = reg.layout.edVerify.findViewById<View>(com.jalvetec.iot.base.R.id.btn_code)!!
        fun send(id: String) {
            reg.layout.edPhone.setText(id)
            looper.idleFor(Duration.ofSeconds(1))
            sendCode.performClick()
        }
        // An invalid address on the code button is reported as a toast, not under the field.
        send("hb-301@example")
        waitFor { ShadowToast.shownToastCount() > 0 }
        assertEquals(reg.getString(R.string.login_input_valid_email_format), ShadowToast.getTextOfLatestToast())
        send(email)
        waitFor { !sendCode.isEnabled } // counting down
        // The !! fails if no "register" code was issued for the address.
        reg.layout.edVerify.setText(StandIns.api.code(email, "register")!!)
        reg.layout.edPwd.setText("pw123456")
        reg.layout.ivEulaCheck.performClick()
        looper.idleFor(Duration.ofSeconds(1))
        reg.layout.tvRegister.performClick()
        waitFor { reg.isFinishing }
        assertEquals(email, UserInfoManager.get()?.mailAddr)
        assertEquals(Activity.RESULT_OK, shadowOf(reg).resultCode)
        // Opened without the extra, the request body has no inviteCode key at all, not even an
        // empty one.
        assertFalse(StandIns.api.lastRequest("auth/registerByEmail")!!.body.containsKey("inviteCode"))
        // Signs out so the stored user does not stay behind after this test.
        UserInfoManager.clear()
    }
}
