/*
 * Walks the settings screen end to end for one signed-in user. The cache size is measured and then
 * cleared through a confirmation dialog. Account security leads through both cancellation tip
 * pages to the code screen, and logout ends the session and returns to login. Each next screen is
 * built from the intent the previous one started, read from the Robolectric shadow. Results that
 * are not ready after a single idle are awaited by polling.
 */
package com.jalvetec.transear.act.setting

import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.fragment.unsubscribe.UnsubscribeTipOneFragment
import com.jalvetec.transear.fragment.unsubscribe.UnsubscribeTipTwoFragment
import com.jalvetec.transear.signInNewUser
import java.io.File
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
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.StandInsRule

/** Settings: cache size shown and cleared; account security -> masked account -> two tip pages -> code screen; logout back to login. */
@RunWith(RobolectricTestRunner::class)
class SettingsAccountTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun cacheClearedAccountSecurityLeadsToCodeScreenLogoutBackToLogin() {
        val phone = "13900000068"
        runBlocking { signInNewUser(phone) }
        val looper = shadowOf(Looper.getMainLooper())
        val settings = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Empties the cache first, so the measured size is exactly the file written next.
        settings.cacheDir.deleteRecursively()
        // 1024 * 1024 bytes is what the screen must render as "1.00 MB".
        File(settings.cacheDir.apply { mkdirs() }, "junk").writeBytes(ByteArray(1024 * 1024))
        // Clicks confirm in the dialog fragment shown under the given tag. The cast fails if no
        // such dialog is showing.
        fun confirm(tag: String) = (settings.supportFragmentManager.findFragmentByTag(tag) as DialogFragment).requireDialog()
            .findViewById<View>(com.jalvetec.iot.base.R.id.center_tip_confirm)!!.performClick()
        // Polls for up to 10 s, sleeping 50 ms and running the main looper between checks. On
        // timeout it returns silently, so the assertion after it reports the failure.
        fun await(done: () -> Boolean) {
            val until = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < until) { Thread.sleep(50); looper.idle() }
        }
        // A second screen is built so the size is computed after the junk file exists; the first
        // screen was created before the file was written.
        val recreated = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        assertEquals("1.00 MB", recreated.layout.tvClearCacheSize.text.toString())
        settings.layout.tvClearCache.performClick(); looper.idle()
        confirm("clear_cache")
        await { settings.layout.tvClearCacheSize.text == "0.00 MB" }
        assertEquals("0.00 MB", settings.layout.tvClearCacheSize.text.toString())

        settings.layout.tvAccountSecurity.performClick()
        // Builds the activity from the intent the settings screen just started, as the system
        // would.
        val security = Robolectric.buildActivity(AccountSecurityActivity::class.java, shadowOf(settings).nextStartedActivity).setup().get()
        // The middle four digits of the phone number are masked, so 13900000068 shows as
        // 139****0068.
        assertTrue(security.layout.tvAccountValue.text.contains("139****0068"))
        security.layout.tvCancelAccountButton.performClick()
        // Idling after setup lets the first tip page's fragment transaction commit before the
        // container is read.
        val tips = Robolectric.buildActivity(UnsubscribeTipActivity::class.java, shadowOf(security).nextStartedActivity).setup().get().also { looper.idle() }
        fun page() = tips.supportFragmentManager.findFragmentById(com.jalvetec.transear.R.id.fragment_container)
        assertTrue(page() is UnsubscribeTipOneFragment)
        tips.layout.tvContinueButton.performClick(); looper.idle()
        assertTrue(page() is UnsubscribeTipTwoFragment)
        tips.layout.tvContinueButton.performClick()
        // The second continue leaves the tip screen instead of showing a third page.
        assertEquals(UnsubscribeCodeActivity::class.java.name, shadowOf(tips).nextStartedActivity.component!!.className)

        settings.layout.tvLogout.performClick(); looper.idle()
        confirm("logout")
        await { !UserInfoManager.isLoggedIn() }
        assertFalse(UserInfoManager.isLoggedIn())
        assertTrue(StandIns.api.lastRequest("auth/logout") != null)
        // Advances the clock 3 s so any delayed move to login has run before the next started
        // activity is read.
        looper.idleFor(Duration.ofSeconds(3))
        assertEquals(LoginActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        assertTrue(settings.isFinishing)
    }
}
