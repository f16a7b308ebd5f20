/*
 * Runs the launch path three times in one application: a splash left while starting and declined
 * on return, a fresh launch that is accepted, and a launch after consent. Every run shares the
 * shadow application's started-activity queue, and each nextStartedActivity call removes one
 * intent, so the order of checks matters. Consent is kept in SPUtils and carries over to the third
 * run.
 */
package com.jalvetec.transear.act

import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.DialogFragment
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.R
import com.jalvetec.transear.utils.isCheckedEulaStatus
import java.time.Duration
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
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInsRule

/** The app's start: TransearAPP -> SplashActivity -> EULA dialog -> MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SplashEulaTest {
    @get:Rule val standIns = StandInsRule()

    // accepting the EULA starts Bugly, whose crash handler would end this test JVM on a later test's uncaught exception
    private val crashHandler = Thread.getDefaultUncaughtExceptionHandler()
    @After fun restoreCrashHandler() = Thread.setDefaultUncaughtExceptionHandler(crashHandler)

    private fun start(): SplashActivity {
        val app = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest's launcher entry, so this confirms
        // SplashActivity is what the package opens.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        // Advancing the main looper clock by 1100 ms runs what the splash posted for that span,
        // after which the test looks for the EULA dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        return splash
    }

    private fun eula(splash: SplashActivity) = splash.supportFragmentManager.findFragmentByTag("check eula") as DialogFragment?

    @Test
    fun eulaDeclineClosesAcceptStoresConsentAndOpensMainSecondStartSkipsIt() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // left during the splash: the EULA waits until the screen is back, and is declined there
        val left = Robolectric.buildActivity(SplashActivity::class.java).setup()
        // The activity is stopped with saved state before the 1.1 s pass, so the test expects no
        // dialog until it is restarted and resumed.
        left.pause().saveInstanceState(Bundle()).stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertNull(eula(left.get()))
        left.restart().resume(); shadowOf(Looper.getMainLooper()).idle()
        val declined = left.get()
        eula(declined)!!.requireDialog().findViewById<android.view.View>(R.id.tv_eula_cancel)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(declined.isFinishing)
        // The decline started nothing, which also leaves the queue empty for the accepted run.
        assertNull(app.nextStartedActivity)
        assertFalse(SPUtils.isCheckedEulaStatus())

        val accepted = start()
        eula(accepted)!!.requireDialog().findViewById<android.view.View>(R.id.tv_eula_ok)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(SPUtils.isCheckedEulaStatus())
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertTrue(accepted.isFinishing)

        val again = start()
        assertNull(eula(again))
        // This takes a second MainActivity intent, because the check after accepting already
        // removed the first.
        assertEquals(MainActivity::class.java.name, app.nextStartedActivity.component!!.className)
    }
}
