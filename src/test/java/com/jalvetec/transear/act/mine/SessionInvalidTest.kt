/*
 * Signs a user in, then stores the same user with a token the server refuses, and starts
 * MainActivity so that its requests are rejected. The test polls until UserInfoManager reports
 * signed out. It then finds the SessionInvalidActivity intent among those the application recorded
 * and opens that screen. Finally it checks that the confirm button starts LoginActivity in a fresh
 * task.
 */
package com.jalvetec.transear.act.mine

import android.content.Intent
import android.os.Looper
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.signInNewUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInsRule

/** Session invalid: a request the server refuses (401) clears the user and opens SessionInvalidActivity, whose button leads to login. */
@RunWith(RobolectricTestRunner::class)
class SessionInvalidTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun refusedRequestClearsUserOpensSessionInvalidThenLogin() {
        val user = runBlocking { signInNewUser("13900000064") }
        // copy keeps the account data but replaces the token, so only the token causes the
        // refusal.
        UserInfoManager.save(user.copy(token = "dropped-token"))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val looper = shadowOf(Looper.getMainLooper())
        Robolectric.buildActivity(MainActivity::class.java).setup()
        val until = System.currentTimeMillis() + 10_000
        // Polls every 50 ms for up to 10 s while the looper runs MainActivity's requests; the
        // assertion below reports a timeout.
        while (UserInfoManager.isLoggedIn() && System.currentTimeMillis() < until) { Thread.sleep(50); looper.idle() }
        assertFalse(UserInfoManager.isLoggedIn())
        // Pops intents from the application's started list and skips any started before
        // SessionInvalidActivity. If none matches, the sequence ends at null and first() throws.
        val invalid = generateSequence { app.nextStartedActivity }.first { it.component!!.className == SessionInvalidActivity::class.java.name }
        val screen = Robolectric.buildActivity(SessionInvalidActivity::class.java, invalid).setup().get()
        assertEquals(screen.getString(com.jalvetec.iot.base.R.string.common_token_invalidate_title), screen.layout.centerTipTitle.text.toString())
        screen.layout.centerTipConfirm.performClick()
        val login = shadowOf(screen).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        // Exact equality: NEW_TASK and CLEAR_TASK must be the only flags set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, login.flags)
    }
}
