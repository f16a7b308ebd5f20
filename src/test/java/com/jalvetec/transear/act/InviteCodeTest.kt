/*
 * Drives InviteCodeActivity under Robolectric for an account registered at StandIns and then
 * signed out, using a local submit helper that types a code, clicks start and polls until a given
 * condition holds. A wrong code must fill the edit view's error text. The account's invite code
 * must start RegisterActivity for a result with the code as extra. An OK result from it must start
 * MainActivity reordered to front and finish the invite screen.
 */
package com.jalvetec.transear.act

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.mine.RegisterActivity
import com.jalvetec.transear.signInNewUser
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.StandInsRule

/** Invite-code screen: a code refused by the API is shown; an accepted one leads to register, then back to the main screen. */
@RunWith(RobolectricTestRunner::class)
class InviteCodeTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun wrongCodeShownValidCodeLeadsToRegisterThenMain() {
        val phone = "13900000065"
        runBlocking { signInNewUser(phone) }
        // Signing out lets the screen run with no user, while the phone stays registered so
        // StandIns.api.inviteCode(phone) has an account to look up.
        UserInfoManager.clear()
        val looper = shadowOf(Looper.getMainLooper())
        val screen = Robolectric.buildActivity(InviteCodeActivity::class.java).setup().get()
        val error = screen.layout.edInviteCode.findViewById<TextView>(com.jalvetec.iot.base.R.id.tv_error)!!
        fun submit(code: String, done: () -> Boolean) {
            screen.layout.edInviteCode.setText(code)
            looper.idleFor(Duration.ofSeconds(1))
            screen.layout.tvStartUsage.performClick()
            val until = System.currentTimeMillis() + 15_000
            // Polls in real time, sleeping 50 ms and advancing the main looper 200 ms per round,
            // since the reply may arrive on another thread; after 15 s it stops and the next
            // assert reports the failure.
            while (!done() && System.currentTimeMillis() < until) { Thread.sleep(50); looper.idleFor(Duration.ofMillis(200)) }
        }
        submit("nope42") { error.text.isNotEmpty() }
        assertEquals("invalid invite code", error.text.toString())

        val invite = StandIns.api.inviteCode(phone)!!
        // Peeking leaves the intent queued, so the next line can still take it with
        // nextStartedActivityForResult.
        submit(invite) { shadowOf(screen).peekNextStartedActivityForResult() != null }
        val register = shadowOf(screen).nextStartedActivityForResult.intent
        assertEquals(RegisterActivity::class.java.name, register.component!!.className)
        assertEquals(invite, register.getStringExtra(RegisterActivity.INVITE_CODE))
        shadowOf(screen).receiveResult(register, Activity.RESULT_OK, null)
        val main = shadowOf(screen).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_REORDER_TO_FRONT != 0)
        assertTrue(screen.isFinishing)
    }
}
