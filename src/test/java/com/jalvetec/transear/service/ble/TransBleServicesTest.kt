package com.jalvetec.transear.service.ble

import android.Manifest
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.base.R
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.event.DeviceEvent
import com.jalvetec.transear.utils.setPlayTwsTip
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Job 9: a headset that connects and goes, and the tip played when its SCO link is up. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: no service or static state of the screen tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.ble"])
class TransBleServicesTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aConnectedHeadsetIsAuthorizedThenLostAndItsScoLinkPlaysTheTip() {
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        val headset = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(headset).setName("Buds")
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java,
            ClassParameter.from(Int::class.javaPrimitiveType, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)))
        shadowOf(adapter).setBondedDevices(setOf(headset))
        val events = LinkedBlockingQueue<ServiceEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { ServiceEventBus.events.collect { events += it } }
        val connect = Robolectric.buildService(TransBleConnectService::class.java).create()
        Thread.sleep(300)
        fun nextDeviceEvent(): DeviceEvent? {
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                (events.poll(100, TimeUnit.MILLISECONDS) as? DeviceEvent)?.let { return it }
            }
            return null
        }

        shadowOf(headset).setConnected(true)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset))
        assertEquals(DeviceEvent(DEVICE_STATUS.DEVICE_AUTHORIZED, DeviceBean("Buds", headset.address)), nextDeviceEvent())
        shadowOf(headset).setConnected(false)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset))
        assertEquals(DeviceEvent(DEVICE_STATUS.DEVICE_NOT_CONNECT, null), nextDeviceEvent())

        // the SCO link comes up: the tip sound plays when the setting asks for it
        SPUtils.setPlayTwsTip(true)
        val tip = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.tip_start}"))
        ShadowMediaPlayer.addMediaInfo(tip, ShadowMediaPlayer.MediaInfo(500, 0))
        val players = mutableListOf<MediaPlayer>()
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val control = Robolectric.buildService(TransBleControlService::class.java).create()
        app.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
        shadowOf(Looper.getMainLooper()).idle()
        val player = shadowOf(players.single())
        assertEquals(tip to ShadowMediaPlayer.State.STARTED, player.dataSource to player.state)
        scope.cancel()
        connect.destroy()
        control.destroy()
    }
}
