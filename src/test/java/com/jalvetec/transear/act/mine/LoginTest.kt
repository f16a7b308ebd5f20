package com.jalvetec.transear.act.mine

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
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
import standin.StandInsRule

/** Login by phone: input checks, a wrong password, success stores the user and returns to the main screen. */
// a sandbox of its own (instrumentedPackages): no static app state of the tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.login"])
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun loginChecksInputShowsWrongPasswordAndOnSuccessStoresUserAndReturnsToMain() {
        val phone = "13900000062"
        runBlocking { signInNewUser(phone) }
        UserInfoManager.clear()
        val looper = shadowOf(Looper.getMainLooper())
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val error = login.layout.edPhone.findViewById<TextView>(com.jalvetec.iot.base.R.id.tv_error)!!
        fun tryLogin(id: String, pwd: String, answered: Boolean = true) {
            login.layout.edPhone.setText(id)
            login.layout.edPwd.setText(pwd)
            looper.idleFor(Duration.ofSeconds(1))
            login.layout.tvLogin.performClick()
            val until = System.currentTimeMillis() + if (answered) 10_000 else 0
            do { Thread.sleep(50); looper.idle() } while (ShadowToast.shownToastCount() == 0 && !login.isFinishing && System.currentTimeMillis() < until)
        }
        tryLogin("12345", "pw123456", answered = false)
        assertEquals(login.getString(R.string.acc_invalid_phone), error.text.toString())
        login.layout.ivEulaCheck.performClick()
        tryLogin(phone, "wrong-pw")
        assertEquals("wrong account or password", ShadowToast.getTextOfLatestToast())
        assertFalse(UserInfoManager.isLoggedIn())
        ShadowToast.reset()
        tryLogin(phone, "pw123456")
        assertTrue(UserInfoManager.isLoggedIn())
        assertEquals(Activity.RESULT_OK, shadowOf(login).resultCode)
        val main = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        // the main screen underneath is brought back, not opened a second time
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
        assertTrue(login.isFinishing)
    }
}
