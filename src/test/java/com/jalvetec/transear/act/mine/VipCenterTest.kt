/*
 * Holds three Robolectric test classes and the waitUntil helper they share. VipCenterTest checks
 * the plans pager, the membership card, pull-to-refresh and the links out. VipBuyTest runs
 * payments through PayTask.answerForTests and the order polling, and BillsTest checks usage and
 * purchase lists. Each test signs in a new user, sets memberships or orders through StandIns.api
 * or the authed APIs, and opens activities with Robolectric. It then waits with waitUntil for
 * loads that finish later. @After hooks clear the user, and VipBuyTest also clears the payment
 * answer, so nothing carries over to the next test.
 */
package com.jalvetec.transear.act.mine

import android.os.Looper
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.alipay.sdk.app.PayTask
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.ext.toDateString
import com.jalvetec.iot.base.view.LoadDataListLayout
import com.jalvetec.iot.mod.innaio.activity.web.WebActivity
import com.jalvetec.iot.mod.innaio.createAuthedApi
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.api.BenefitsApi
import com.jalvetec.transear.api.MembershipApi
import com.jalvetec.transear.api.bean.vip.isVipUser
import com.jalvetec.transear.databinding.ItemUseHistoryBinding
import com.jalvetec.transear.databinding.ItemVipBuyHistoryBinding
import com.jalvetec.transear.fragment.mine.VipPayBottomFragment
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.fragment.home.HomeFragment
import com.jalvetec.transear.fragment.mine.MineFragment
import com.jalvetec.transear.fragment.mine.VipUserMembershipFragment
import com.jalvetec.transear.signInNewUser
import com.scwang.smart.refresh.layout.constant.RefreshState
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import standin.StandInsRule

/** Waits (bounded) while the main looper runs, until [done] holds. */
fun waitUntil(what: String, done: () -> Boolean) {
    // Each of the 300 rounds advances the main looper's clock by 100 ms and checks done. If that
    // fails, it sleeps 20 ms of real time. That allows up to 30 s of looper time and 6 s of sleep.
    repeat(300) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        if (done()) return
        Thread.sleep(20)
    }
    // Reached only when done never held; the message names what was awaited.
    throw AssertionError("timed out waiting for $what")
}

@RunWith(RobolectricTestRunner::class)
class VipCenterTest {
    @get:Rule val standIns = StandInsRule()
    @After fun signOut() = UserInfoManager.clear()

    @Test
    fun vipCentreShowsPlansMembershipAndEndsTheRefresh() {
        val phone = "13900000120"
        runBlocking { signInNewUser(phone) }
        // Membership for this phone with 5 and an end time 86 400 000 ms (one day) from now; the
        // card is expected to show Silver.
        StandIns.api.grantMembership(phone, 5, System.currentTimeMillis() + 86_400_000L)
        val act = Robolectric.buildActivity(VIPCenterActivity::class.java).setup().get()
        // The pager's first page must both exist and have its view before its texts can be read.
        waitUntil("plans") { act.layout.vipVp2.visibility == View.VISIBLE && act.fragmentMap[0]?.view != null }

        assertEquals(2, act.vipSelectHeadAdapter.itemCount)
        val page = act.fragmentMap[0]!!.layout
        assertEquals("Silver month", page.vipMonthTitle.text.toString())
        assertEquals("$29", page.vipMonthPrice.text.toString())
        assertEquals("$299", page.vipYearPrice.text.toString())
        val card = act.supportFragmentManager.fragments.filterIsInstance<VipUserMembershipFragment>().first().layout
        waitUntil("membership") { card.vipLevelTitle.text.toString() == "Silver" }
        // The first benefit text is the number followed by the minutes unit string.
        assertEquals("600" + act.getString(R.string.vip_center_min), card.vipCardBenefits1.text.toString())
        // The user already has a membership, so the buy button offers to continue it.
        assertEquals(act.getString(R.string.vip_center_buy_continue), act.layout.vipBtnBuy.text.toString())

        // a pull to refresh fetches the plans again and ends
        val before = StandIns.api.lastRequest("plan/membership")
        // autoRefresh returns true only if it started a refresh.
        assertTrue(act.layout.vipRefresh.autoRefresh())
        // Both a new plans request and the layout back in RefreshState.None are required, so a
        // refresh that never ends fails.
        waitUntil("refresh ended") { StandIns.api.lastRequest("plan/membership") !== before && act.layout.vipRefresh.state == RefreshState.None }

        act.layout.vipBtnTermsOfService.performClick()
        assertEquals(WebActivity::class.java.name, shadowOf(act).nextStartedActivity.component!!.className)
        page.compareClickGroup.performClick()
        // The compare link starts VipBenefitsCompareActivity; its recorded intent builds that
        // screen.
        val compare = Robolectric.buildActivity(VipBenefitsCompareActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        assertEquals("Gold", compare.findViewById<TextView>(R.id.vip_compare_title_3)!!.text.toString())
    }
}

// a sandbox of its own (instrumentedPackages): no static app state of the tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.vipbuy"])
@RunWith(RobolectricTestRunner::class)
class VipBuyTest {
    @get:Rule val standIns = StandInsRule()

    /**
     * Clears the test answer set on PayTask, so the next test starts with no answer set.
     */
    @After fun unpaidAndSignedOut() {
        PayTask.answerForTests(null, null)
        UserInfoManager.clear()
    }

    /**
     * Without from, signs a new user in and opens VIPCenterActivity directly. With from, the
     * caller has already signed in, and the intent comes from clicking clTimer on the Mine tab.
     * Either way it waits for a selected plan, opens the pay sheet and clicks pay.
     */
    private fun openAndPay(phone: String, from: MainActivity? = null): VIPCenterActivity {
        if (from == null) runBlocking { signInNewUser(phone) }
        val intent = from?.let {
            it.supportFragmentManager.fragments.filterIsInstance<MineFragment>().single().layout.clTimer.performClick()
            shadowOf(it).nextStartedActivity
        } ?: Intent(RuntimeEnvironment.getApplication(), VIPCenterActivity::class.java)
        val act = Robolectric.buildActivity(VIPCenterActivity::class.java, intent).setup().get()
        // The buy button needs the first page's selected plan, which appears only after the plans
        // load.
        waitUntil("plans") { act.fragmentMap[0]?.getCurrentSelectData() != null }
        act.layout.vipBtnBuy.performClick()
        // The bottom sheet is added under the tag "bottom" only once the looper runs the fragment
        // transaction.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = act.supportFragmentManager.findFragmentByTag("bottom") as VipPayBottomFragment
        assertEquals("Silver-Silver month", sheet.layout.vipPayName.text.toString())
        sheet.layout.vipPayNow.performClick()
        return act
    }

    @Test
    fun buyingWithTheUnpaidAnswerShowsTheFailureDialogAndGivesNoMembership() {
        // No answer is set in this test, so the payment comes back unpaid.
        val act = openAndPay("13900000121")
        waitUntil("failure dialog") { act.supportFragmentManager.findFragmentByTag("pay_cancel") != null }
        val dialog = act.supportFragmentManager.findFragmentByTag("pay_cancel") as CenterTipFragment
        assertEquals(act.getString(R.string.vip_buy_dialog_buy_fail), dialog.title)
        // The membership fetched afterwards must show no VIP.
        assertFalse(runBlocking { fetchUserMembership() }.data.memberships.isVipUser())
    }

    @Test
    fun aPaidAnswerForAnOrderTheServerNeverMarksPaidEndsInTheFailureDialog() {
        // Answers "9000" with an empty second value, the answer this test treats as paid; the
        // server never marks the order paid.
        PayTask.answerForTests("9000", "")
        val act = openAndPay("13900000125")
        waitUntil("ten polls and the failure dialog") { act.supportFragmentManager.findFragmentByTag("pay_cancel") != null }
        // No success page is started when the failure dialog ends the flow.
        assertNull(shadowOf(act).peekNextStartedActivity())
        assertFalse(runBlocking { fetchUserMembership() }.data.memberships.isVipUser())
    }

    @Test
    fun aPaidOrderFromTheMineTabOpensTheSuccessPageAndGoHomeShowsTheHomeTab() {
        PayTask.answerForTests("9000", "")
        runBlocking { signInNewUser("13900000122") }
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.layout.mainNavBar.root.setCurrentPosition(2, true) // the Mine tab
        shadowOf(Looper.getMainLooper()).idle()
        // Recorded before paying so that the first poll after it can be told apart.
        val before = StandIns.api.lastRequest("order/detail")
        val act = openAndPay("13900000122", main)
        waitUntil("order polled") { StandIns.api.lastRequest("order/detail") !== before }
        // The orderId parameter of the poll request names the order to mark paid, and the next
        // poll sees it paid.
        StandIns.api.markPaid(StandIns.api.lastRequest("order/detail")!!.params.getValue("orderId"))
        waitUntil("success page") { shadowOf(act).peekNextStartedActivity() != null }
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(VIPPaySuccessActivity::class.java.name, intent.component!!.className)
        val success = Robolectric.buildActivity(VIPPaySuccessActivity::class.java, intent).setup().get()
        assertEquals("Silver-Silver month", success.layout.buyInfo1.buyValue.text.toString())
        val end = runBlocking { fetchUserMembership() }.data.memberships.single().endTime
        // The success page shows the membership end date in the same yyyy-MM-dd format.
        assertEquals(end.toDateString("yyyy-MM-dd", false), success.layout.buyInfo3.buyValue.text.toString())
        success.layout.vipBtnGoHome.performClick()
        val home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        // Go-home finishes VIPCenterActivity and shows the home tab in the MainActivity
        // underneath.
        waitUntil("VIP centre closed, home tab shown") { act.isFinishing && !home.isHidden }
    }
}

@RunWith(RobolectricTestRunner::class)
class BillsTest {
    @get:Rule val standIns = StandInsRule()
    @After fun signOut() = UserInfoManager.clear()

    /**
     * The list's RecyclerView is its only RecyclerView child; single() fails on none or several.
     */
    private fun rv(list: LoadDataListLayout) = (0 until list.childCount).map { list.getChildAt(it) }.filterIsInstance<RecyclerView>().single()
    private fun rows(list: LoadDataListLayout) = rv(list).adapter!!

    @Test
    fun billsListUsageRecordsWithSceneNamesAndPurchaseRecords() {
        val phone = "13900000123"
        val user = runBlocking { signInNewUser(phone) }
        StandIns.api.grantMembership(phone, 5, System.currentTimeMillis() + 86_400_000L)
        runBlocking {
            val api = createAuthedApi<MembershipApi>()
            // 21 usage updates of 150 each. A first page holds 20 records, so loading more adds
            // exactly one.
            repeat(21) { api.updateBenefit(hashMapOf("acc" to user.acc, "level" to 5, "benefitType" to 4, "used" to 150)) }
            val benefits = createAuthedApi<BenefitsApi>()
            // Only the paid silver-year order is a purchase. The unpaid gold-month order must not
            // appear, which gives the count of 1 below.
            StandIns.api.markPaid(benefits.buyVip(hashMapOf("planId" to "silver-year", "payType" to 4)).data.uid)
            benefits.buyVip(hashMapOf("planId" to "gold-month", "payType" to 4)) // left unpaid: no purchase
        }
        val bills = Robolectric.buildActivity(MineBillActivity::class.java).setup().get()
        bills.layout.clUseRecord.performClick()
        val usage = Robolectric.buildActivity(BillUsageRecordActivity::class.java, shadowOf(bills).nextStartedActivity).setup().get()
        val usageRows = rows(usage.layout.smartList)
        waitUntil("usage records") { usageRows.itemCount == 20 }
        val row = rv(usage.layout.smartList).findViewHolderForAdapterPosition(0) as BillUsageRecordActivity.MHolder<*>
        val bind = row.bind as ItemUseHistoryBinding
        assertEquals(usage.getString(R.string.vip_center_mine_benfitis_4), bind.useName.text.toString())
        // 150 shows as 2m30s (2 × 60 + 30 = 150 seconds).
        assertEquals("2m30s", bind.useDuration.text.toString())
        usage.layout.smartList.autoLoadMore()
        // The second page adds the 21st record.
        waitUntil("second page") { usageRows.itemCount == 21 }

        bills.layout.clTopUpRecord.performClick()
        val buy = Robolectric.buildActivity(BillBuyActivity::class.java, shadowOf(bills).nextStartedActivity).setup().get()
        waitUntil("purchase records") { rows(buy.layout.smartList).itemCount == 1 }
        val order = (rv(buy.layout.smartList).findViewHolderForAdapterPosition(0) as BillBuyActivity.MHolder<*>).bind as ItemVipBuyHistoryBinding
        assertEquals("Silver-Silver year", order.useName.text.toString())
        // The yearly silver price, matching the $299 shown on the plans page.
        assertEquals("$299", order.usePrice.text.toString())
        assertEquals(buy.getString(R.string.pay_type_ali), order.useType.text.toString())
    }
}
