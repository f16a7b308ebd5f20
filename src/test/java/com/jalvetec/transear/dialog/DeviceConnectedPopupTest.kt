/*
 * Starts the main activity and pushes a device-authorized event with a named headset through the
 * service event bus. It checks that DeviceManger records the status and that a dialog tagged
 * device_connected shows the headset's name. Advancing the paused main looper by four seconds then
 * checks that the dialog has removed itself.
 */
package com.jalvetec.transear.dialog

import android.os.Looper
import android.widget.TextView
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.event.DeviceEvent
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInsRule

/** Device-connected popup: shown when a headset becomes authorized, closing itself. */
@RunWith(RobolectricTestRunner::class)
class DeviceConnectedPopupTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun authorizedHeadsetShowsPopupThatClosesItself() {
        val looper = shadowOf(Looper.getMainLooper())
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // emit suspends, hence runBlocking; its effects are only checked after the main looper is
        // idled below.
        runBlocking { ServiceEventBus.emit(DeviceEvent(DEVICE_STATUS.DEVICE_AUTHORIZED, DeviceBean("TransEar X1", "00:11:22:33:44:55"))) }
        looper.idle()
        assertEquals(DEVICE_STATUS.DEVICE_AUTHORIZED, DeviceManger.deviceStatus)
        // The popup is found by its tag in the activity's fragment manager, and the name is read
        // from its dialog's view.
        val popup = main.supportFragmentManager.findFragmentByTag("device_connected") as DeviceConnectedDialog
        assertEquals("TransEar X1", popup.requireDialog().findViewById<TextView>(R.id.tv_device_name)!!.text.toString())
        // Four seconds of looper time pass without real waiting, which is enough for the popup's
        // own timed close.
        looper.idleFor(Duration.ofSeconds(4))
        assertNull(main.supportFragmentManager.findFragmentByTag("device_connected"))
    }
}
