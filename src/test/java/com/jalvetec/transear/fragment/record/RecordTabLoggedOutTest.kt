/*
 * Checks, under Robolectric, that with no user signed in the record tab's list fragments each show
 * the login text in their empty view, and that clicking one of those views starts LoginActivity.
 * The user is cleared before startAsTheSystemDoes and before MainActivity opens. The navigation
 * bar is then moved and the main looper idled, so the tab's fragments are attached before they are
 * looked up.
 */
package com.jalvetec.transear.fragment.record

import android.os.Looper
import android.view.View
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.closeOpened
import com.jalvetec.transear.open
import com.jalvetec.transear.startAsTheSystemDoes
import com.jalvetec.transear.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInsRule

/** The record tab logged out: each list shows the login prompt, which opens the login screen. */
@RunWith(RobolectricTestRunner::class)
class RecordTabLoggedOutTest {
    @get:Rule val standIns = StandInsRule()
    private val app = RuntimeEnvironment.getApplication()

    @After fun end() = closeOpened()

    @Test
    fun eachListShowsTheLoginPromptWhichOpensLogin() {
        // Clearing comes first so that every later step sees a logged-out user.
        UserInfoManager.clear()
        startAsTheSystemDoes()
        val main = open(MainActivity::class.java).get()
        main.layout.mainNavBar.root.setCurrentPosition(1, true)
        // Runs the posted fragment transactions, without which the RecordFragment lookup below
        // finds nothing.
        shadowOf(Looper.getMainLooper()).idle()
        val records = main.supportFragmentManager.fragments.first { it is RecordFragment } as RecordFragment
        val lists = records.childFragmentManager.fragments.filterIsInstance<BaseRecordListFragment<*>>()
        // Exactly four list fragments are expected. Each is then polled until its empty view is
        // visible and its text equals the login string.
        assertEquals(4, lists.size)
        for (list in lists) waitFor(what = "the login prompt") {
            list.layout.clNoData.visibility == View.VISIBLE && list.layout.tvNoData.text.toString() == app.getString(R.string.record_need_login)
        }
        // Drops any activities recorded as started so far, so the next one read below comes from
        // the click.
        shadowOf(app).clearNextStartedActivities()
        lists[1].layout.clNoData.performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }
}
