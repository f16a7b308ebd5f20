/*
 * Signs up a user with a membership at StandIns and drives SimpleTestActivity. The maximum
 * recording time field writes and clears the stored value. The go button consumes a meeting-record
 * benefit: it first fails with a toast while StandIns is stopped, then succeeds and finishes the
 * screen once StandIns runs again.
 */
package com.jalvetec.transear.act.develop

import com.jalvetec.transear.act.mine.fetchUserMembership
import com.jalvetec.transear.act.mine.waitUntil
import com.jalvetec.transear.api.bean.vip.benefitsMeetRecord
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
class SimpleTestActivityTest {
    @get:Rule val standIns = StandInsRule()
    /**
     * Signing out after each test keeps the saved user from carrying into later tests.
     */
    @After fun signOut() = UserInfoManager.clear()

    @Test
    fun developerScreenUpdatesABenefitAndSetsAndClearsTheMaximumRecordingTime() {
        val phone = "13900000124"
        runBlocking { signInNewUser(phone) }
        // The expiry is one day after now in milliseconds: 86,400,000 ms = 24 h.
        StandIns.api.grantMembership(phone, 5, System.currentTimeMillis() + 86_400_000L)
        val act = Robolectric.buildActivity(SimpleTestActivity::class.java).setup().get()
        act.layout.testMaxTimeEt.setText("60000")
        act.layout.testMaxTimeBtn.performClick()
        assertEquals(60000L, SPUtil.maxRecordDurationMs())
        act.layout.testMaxTimeClear.performClick()
        // After clearing, the key is absent, so the -1 default comes back.
        assertEquals(-1L, SPUtils.getLong("SP_MAX_RECORD_TIME", -1L))

        act.layout.testRadio1.isChecked = true // silver
        act.layout.testRadio11.isChecked = true // meeting record
        act.layout.testEtTime.setText("2:30")
        // the server unreachable: the failure is told and the screen stays for another try
        StandIns.stop()
        act.layout.testBtnGo.performClick()
        waitUntil("failure told") { ShadowToast.getTextOfLatestToast() == "消耗失败" }
        assertFalse(act.isFinishing)
        StandIns.start()
        act.layout.testBtnGo.performClick()
        waitUntil("benefit updated") { act.isFinishing }
        val meeting = runBlocking { fetchUserMembership() }.data.memberships.single().benefitsMeetRecord()!!
        // The entered 2:30 becomes 2 × 60 + 30 = 150 used.
        assertEquals(150, meeting.used)
    }
}
