/*
 * Drives the home tab's speaker-translation tile through each of its gates in turn. With no user,
 * it opens the login screen, and a cancelled login shows a must-login toast. Once signed in,
 * refused permissions show a snack bar and open nothing. With permissions granted, it opens the
 * loudspeaker screen only while the shadow network reports internet. The menu icon and a device
 * event that sets the name view are checked last. Each click is followed by idling the main
 * looper, so posted work and results run before the assertions.
 */
package com.jalvetec.transear.fragment.home

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.R as BaseR
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.act.mine.LoginActivity
import com.jalvetec.transear.act.setting.SettingActivity
import com.jalvetec.transear.act.translate.LoudspeakerTranslateActivity
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.event.DeviceEvent
import com.jalvetec.transear.signInNewUser
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import standin.StandInsRule

/** Home tab: a mode tile checks login, permissions (a refusal shows a snack bar) and network before opening its screen; menu; device status. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun tileChecksLoginPermissionsNetworkThenOpensMenuOpensSettingsDeviceStatusShown() {
        // Starting logged out makes the tile's first check send the user to login.
        UserInfoManager.clear()
        val looper = shadowOf(Looper.getMainLooper())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = main.supportFragmentManager.fragments.single { it is HomeFragment }.requireView()
        val tile = home.findViewById<View>(R.id.cl_fun_speaker_tran)!!
        tile.performClick(); looper.idle()
        // The login is started for a result; cancelling it is what makes the tile show the
        // must-login toast.
        val login = shadowOf(main).nextStartedActivityForResult
        assertEquals(LoginActivity::class.java.name, login.intent.component!!.className)
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_CANCELED, null); looper.idle()
        assertEquals(main.getString(R.string.common_must_login), ShadowToast.getTextOfLatestToast())
        // a login opened from the device name and cancelled does not answer the tile's check again
        home.findViewById<View>(R.id.tv_device_name)!!.performClick(); looper.idle()
        // The second login is cancelled too, then queued starts are cleared, so later
        // nextStartedActivity calls see only what the tile opens.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null); looper.idle()
        shadowOf(main).clearNextStartedActivities()

        // A new user for this number lets the next tile click pass the login gate and reach the
        // permission request.
        runBlocking { signInNewUser("13900000061") }
        // the permissions refused, not at once: a snack bar says so and nothing opens
        tile.performClick(); looper.idle()
        // The tile's permission request; its code and permissions are echoed back below with every
        // result denied.
        val request = shadowOf(main).lastRequestedPermission
        Thread.sleep(600); looper.idleFor(Duration.ofSeconds(1)) // past the 500 ms of a refusal at once
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED }); looper.idle()
        assertEquals(main.getString(BaseR.string.permission_deny),
            main.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())
        // Drains every started activity to prove that none is the loudspeaker screen.
        assertTrue(generateSequence { shadowOf(main).nextStartedActivity }.none { it.component?.className == LoudspeakerTranslateActivity::class.java.name })
        // Granting the whole required list lets the next clicks go straight on to the network
        // check.
        shadowOf(main.application).grantPermissions(*InnAIOConfig.needPermissions)
        val cm = main.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Replaces the active network's capabilities; internet is present only when on is true.
        fun internet(on: Boolean) = shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { if (on) shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        internet(true)
        tile.performClick(); looper.idle()
        assertEquals(LoudspeakerTranslateActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        internet(false)
        tile.performClick(); looper.idle()
        // Without internet nothing starts, and a network-error toast is shown instead.
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(main.getString(R.string.common_net_error), ShadowToast.getTextOfLatestToast())

        // No idle is needed here: the settings start is visible straight after the click.
        home.findViewById<View>(R.id.iv_menu)!!.performClick()
        assertEquals(SettingActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // Even an unauthorized status puts the device's name on the tab.
        runBlocking { ServiceEventBus.emit(DeviceEvent(DEVICE_STATUS.DEVICE_UNAUTHORIZED, DeviceBean("TransEar X1", "00:11:22:33:44:55"))) }
        looper.idle()
        assertEquals("TransEar X1", home.findViewById<TextView>(R.id.tv_device_name)!!.text.toString())
    }
}
