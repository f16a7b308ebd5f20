/*
 * Signs up a user, sets its deadline at StandIns and starts MainActivity. It then checks which
 * fragment is the only visible one after clicks on tab2 and tab3, and after TabChangeToHomeEvent
 * and TabChangeEvent(RecordTab.TAP) are emitted on ServiceEventBus. Last, it waits for the app's
 * config request to store the deadline in SPUtils and checks the channel that request sent.
 */
package com.jalvetec.transear.act

import android.os.Looper
import android.view.View
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.R
import com.jalvetec.transear.event.TabChangeEvent
import com.jalvetec.transear.event.TabChangeToHomeEvent
import com.jalvetec.transear.fragment.home.HomeFragment
import com.jalvetec.transear.fragment.mine.MineFragment
import com.jalvetec.transear.fragment.record.RecordFragment
import com.jalvetec.transear.fragment.record.RecordTab
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.utils.getUserDeadline
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.StandInsRule

/** The main screen: three tabs on the nav bar, the tab events, the account deadline from the config. */
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun tabsSwitchOnNavBarAndEventsAndConfigStoresDeadline() {
        val phone = "13900000060"
        runBlocking { signInNewUser(phone) }
        // The deadline is in seconds, one day ahead: with now at 1,000,000 ms it is 1,000 + 86,400
        // = 87,400.
        val deadline = System.currentTimeMillis() / 1000 + 86_400
        StandIns.api.setDeadline(phone, deadline)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val looper = shadowOf(Looper.getMainLooper())
        // single fails unless exactly one fragment is not hidden, so each check also proves that
        // switching hid the others.
        fun shown() = main.supportFragmentManager.fragments.single { !it.isHidden }.javaClass
        assertEquals(HomeFragment::class.java, shown())
        main.findViewById<View>(R.id.tab2)!!.performClick()
        assertEquals(RecordFragment::class.java, shown())
        main.findViewById<View>(R.id.tab3)!!.performClick()
        assertEquals(MineFragment::class.java, shown())
        runBlocking { ServiceEventBus.emit(TabChangeToHomeEvent()) }
        // Idling the main looper runs whatever the emit posted to it before the visible fragment
        // is read.
        looper.idle()
        assertEquals(HomeFragment::class.java, shown())
        runBlocking { ServiceEventBus.emit(TabChangeEvent(RecordTab.TAP)) }
        looper.idle()
        assertEquals(RecordFragment::class.java, shown())

        val until = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, sleeping 50 ms and idling the looper each round, until the config
        // reply has stored the deadline.
        while (SPUtils.getUserDeadline() != deadline && System.currentTimeMillis() < until) { Thread.sleep(50); looper.idle() }
        assertEquals(deadline, SPUtils.getUserDeadline())
        // the app's requests carry its channel (none in the package here: the code's fallback)
        assertEquals("laipic", StandIns.api.lastRequest("auth/YiNoteConfig")!!.params["channel"])
    }
}
