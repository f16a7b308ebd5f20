/*
 * Walks the mine tab from logged out to member. Logged out, it shows the guest card and sends the
 * bill entry to login. After sign-in and an account-change event it shows the Free card. After
 * StandIns.api grants a membership and the event is emitted again, it shows the Gold card with the
 * user's name and id. It then checks the id copy, the customer dialog and the screen each entry
 * opens. The card title is polled because it fills in asynchronously.
 */
package com.jalvetec.transear.fragment.mine

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.act.mine.MineBillActivity
import com.jalvetec.transear.act.mine.VIPCenterActivity
import com.jalvetec.transear.act.setting.AboutUsActivity
import com.jalvetec.transear.act.setting.SettingActivity
import com.jalvetec.transear.event.AccStatusChangeEvent
import com.jalvetec.transear.signInNewUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.StandInsRule

/** Mine tab: guest card and login-required entries when logged out; the no-membership card, then the user, id copy, VIP card and entries when logged in. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun mineShowsGuestThenStoredUserAndMembershipCardAndOpensItsEntries() {
        // Starting with no stored user makes the tab show the guest card first.
        UserInfoManager.clear()
        val looper = shadowOf(Looper.getMainLooper())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // tab3 switches the main screen to the mine fragment.
        main.findViewById<View>(R.id.tab3)!!.performClick()
        val fragment = main.supportFragmentManager.fragments.single { it is MineFragment }
        val mine = fragment.requireView()
        fun text(id: Int) = mine.findViewById<TextView>(id)!!.text.toString()
        fun tap(id: Int) { mine.findViewById<View>(id)!!.performClick(); looper.idle() }
        // Polls the card title for up to 10 s of real time, idling the main looper every 50 ms so
        // that background results can land, then asserts, so a timeout reports the last title
        // seen.
        fun awaitCard(title: String) {
            val until = System.currentTimeMillis() + 10_000
            while (text(R.id.tv_vip_title) != title && System.currentTimeMillis() < until) { Thread.sleep(50); looper.idle() }
            assertEquals(title, text(R.id.tv_vip_title))
        }
        awaitCard(main.getString(R.string.mine_page_un_login))
        // Logged out, the bill entry is gated by login, which is started for a result.
        tap(R.id.cl_mine_bill)
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component!!.className)
        shadowOf(main).clearNextStartedActivities()

        val phone = "13900000063"
        val user = runBlocking { signInNewUser(phone) }
        // The event tells the tab that the account changed; the card is awaited only after it.
        runBlocking { ServiceEventBus.emit(AccStatusChangeEvent(true)) }
        awaitCard("Free") // signed in without a membership: the level-0 card
        assertEquals(main.getString(R.string.mine_page_no_vip_tip), text(R.id.tv_timer_desc))
        // Level 10, expiring 30 days from now at 86,400,000 ms a day; another account event
        // follows so that the tab reloads.
        StandIns.api.grantMembership(phone, 10, System.currentTimeMillis() + 30 * 86_400_000L)
        runBlocking { ServiceEventBus.emit(AccStatusChangeEvent(true)) }
        awaitCard("Gold")
        assertEquals(user.nickname, text(R.id.tv_user_name))
        // The id line holds the account number among other text.
        assertTrue(text(R.id.tv_user_id).contains(user.userAccount.toString()))
        tap(R.id.iv_copy_user_id)
        val clipboard = main.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The copy button puts the account number, prefixed with "ID: ", on the clipboard.
        assertEquals("ID: ${user.userAccount}", clipboard.primaryClip!!.getItemAt(0).text.toString())
        tap(R.id.cl_mine_customer)
        // The customer entry opens a child dialog tagged customer rather than a new screen.
        assertNotNull(fragment.childFragmentManager.findFragmentByTag("customer"))

        // Taps, idles, then returns the next activity the main screen started, or null if there is
        // none.
        fun opens(id: Int) = tap(id).let { shadowOf(main).nextStartedActivity }
        val vip = opens(R.id.cl_timer)
        assertEquals(VIPCenterActivity::class.java.name, vip.component!!.className)
        // The VIP centre receives the membership as a DATA string extra naming the level.
        assertTrue(vip.getStringExtra("DATA")!!.contains("Gold"))
        assertEquals(MineBillActivity::class.java.name, opens(R.id.cl_mine_bill).component!!.className)
        assertEquals(AboutUsActivity::class.java.name, opens(R.id.cl_mine_about).component!!.className)
        assertEquals(SettingActivity::class.java.name, opens(R.id.iv_menu).component!!.className)
    }
}
