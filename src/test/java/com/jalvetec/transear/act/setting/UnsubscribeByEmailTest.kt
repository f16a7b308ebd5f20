/*
 * Registers an e-mail account directly through UserAPI, then drives the cancellation code screen.
 * The code is requested, read back from StandIns.api and entered, and the cancellation is
 * confirmed in a dialog. The test checks that the session ends, that the cancel request carries
 * the address under "email", and that the login screen follows.
 */
package com.jalvetec.transear.act.setting

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.jalvetec.iot.mod.innaio.createAuthedApi
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.api.UserAPI
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.StandInsRule

/** Account cancellation of an e-mail account: the code goes to the address and the account is cancelled under its e-mail key. */
@RunWith(RobolectricTestRunner::class)
class UnsubscribeByEmailTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun emailAccountCancelledWithCodeAndBackToLogin() {
        val mail = "a2-unsub@example.com"
        val api = createAuthedApi<UserAPI>()
        runBlocking {
            api.getEmailCode(hashMapOf("email" to mail, "type" to "register"))
            val code = StandIns.api.code(mail, "register")!!
            // Saving the registration result signs the user in, so the code screen opens for this
            // account without going through login.
            UserInfoManager.save(api.registerByEmail(hashMapOf("email" to mail, "code" to code, "password" to "pw123456")).data!!)
        }
        val looper = shadowOf(Looper.getMainLooper())
        fun await(done: () -> Boolean) {
            val until = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < until) { Thread.sleep(50); looper.idle() }
        }
        val screen = Robolectric.buildActivity(UnsubscribeCodeActivity::class.java).setup().get()
        // The send-code button sits inside the input view itself, so it is found by id under
        // edVerify.
        screen.layout.edVerify.findViewById<View>(com.jalvetec.iot.base.R.id.btn_code)!!.performClick()
        // The code arrives later. Its type "cancelAcc" differs from the "register" code above, so
        // the wait cannot end on that earlier code.
        await { StandIns.api.code(mail, "cancelAcc") != null }
        screen.layout.edVerify.setText(StandIns.api.code(mail, "cancelAcc")!!)
        // One second of clock lets the screen react to the entered text before the button is
        // pressed.
        looper.idleFor(Duration.ofSeconds(1))
        screen.layout.tvButton.performClick(); looper.idle()
        (screen.supportFragmentManager.findFragmentByTag("unsubscribeDialog") as DialogFragment).requireDialog()
            .findViewById<View>(com.jalvetec.iot.base.R.id.center_tip_confirm)!!.performClick()
        await { !UserInfoManager.isLoggedIn() }
        assertFalse(UserInfoManager.isLoggedIn())
        // The account is cancelled under its e-mail key, not a phone number.
        assertEquals(mail, StandIns.api.lastRequest("auth/cancelAccount")!!.body["email"])
        // The clock moves 3 s so a delayed move to login has happened before the started activity
        // is read.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(LoginActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
    }
}
