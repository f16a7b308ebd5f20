/*
 * Exercises the headset services. TransBleConnectService turns ACL connect and disconnect
 * broadcasts for a bonded wearable headset into DeviceEvent values on ServiceEventBus.
 * TransBleControlService plays the tip sound once the SCO audio link reports connected, and stops
 * recognition when its media session receives the headset key. Bus events are copied into a
 * blocking queue by an IO coroutine. Small local helpers idle the main looper while polling that
 * queue, and discard events of other kinds.
 */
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
import android.media.session.MediaSessionManager.RemoteUserInfo
import android.support.v4.media.session.MediaSessionCompat
import android.view.KeyEvent
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.TwoVoices
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.event.DeviceEvent
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.RequestStartRecognition
import com.jalvetec.transear.service.AudioRecognitionService
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.waitFor
import com.jalvetec.transear.utils.setPlayTwsTip
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import standin.StandInsRule

/** A headset that connects and goes, the tip played when its SCO link is up, its key stopping recognition. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: no service or static state of the screen tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.ble"])
class TransBleServicesTest {
    @get:Rule val standIns = StandInsRule()
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aConnectedHeadsetIsAuthorizedThenLostAndItsScoLinkPlaysTheTip() {
        // Without BLUETOOTH_CONNECT, reading the device's name or bond state could be refused.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT)
        val adapter = app.getSystemService(BluetoothManager::class.java)!!.adapter
        val headset = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(headset).setName("Buds")
        // BluetoothClass is built through reflection, as its int constructor is not public; the
        // class marks the device as a wearable headset.
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java,
            ClassParameter.from(Int::class.javaPrimitiveType, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)))
        shadowOf(adapter).setBondedDevices(setOf(headset))
        val events = LinkedBlockingQueue<ServiceEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { ServiceEventBus.events.collect { events += it } }
        // Created after the device is bonded, so the service can find the headset among the bonded
        // devices.
        val connect = Robolectric.buildService(TransBleConnectService::class.java).create()
        // Gives the service time to register its receivers and start hearing the bus.
        Thread.sleep(300)
        fun nextDeviceEvent(): DeviceEvent? {
            // Up to 100 rounds of idle plus a 100 ms poll is about 10 s. Events that are not
            // DeviceEvent are dropped, and null on timeout makes the following assertEquals fail.
            repeat(100) {
                shadowOf(Looper.getMainLooper()).idle()
                (events.poll(100, TimeUnit.MILLISECONDS) as? DeviceEvent)?.let { return it }
            }
            return null
        }

        // The shadow is marked connected before the broadcast, so the service sees the state the
        // broadcast reports.
        shadowOf(headset).setConnected(true)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_CONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset))
        // On connection the headset is authorized, carrying the name set above and its address.
        assertEquals(DeviceEvent(DEVICE_STATUS.DEVICE_AUTHORIZED, DeviceBean("Buds", headset.address)), nextDeviceEvent())
        shadowOf(headset).setConnected(false)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED).putExtra(BluetoothDevice.EXTRA_DEVICE, headset))
        // On loss the status is DEVICE_NOT_CONNECT with no device.
        assertEquals(DeviceEvent(DEVICE_STATUS.DEVICE_NOT_CONNECT, null), nextDeviceEvent())

        // the SCO link comes up: the tip sound plays when the setting asks for it
        SPUtils.setPlayTwsTip(true)
        // The tip is a raw resource of the base module, addressed by an android.resource URI built
        // from the app's package.
        val tip = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.tip_start}"))
        // ShadowMediaPlayer needs media info for a data source before playing it; the tip is 500
        // ms with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(tip, ShadowMediaPlayer.MediaInfo(500, 0))
        val players = mutableListOf<MediaPlayer>()
        // Records every MediaPlayer created from here on.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }
        val control = Robolectric.buildService(TransBleControlService::class.java).create()
        app.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
        // Lets the broadcast reach the control service and the player start.
        shadowOf(Looper.getMainLooper()).idle()
        // single fails unless exactly one player was created by the SCO update.
        val player = shadowOf(players.single())
        assertEquals(tip to ShadowMediaPlayer.State.STARTED, player.dataSource to player.state)
        scope.cancel()
        connect.destroy()
        control.destroy()
    }

    @Test
    fun theHeadsetKeyStopsTheOngoingRecognition() = runBlocking<Unit> {
        signInNewUser("13900000600")
        // Recording needs RECORD_AUDIO, or no audio is read.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        val voices = TwoVoices()
        ShadowAudioRecord.setSourceProvider { voices }
        val empty = DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/${R.raw.empty_voice}"))
        // The empty voice must be registered before any player tries to use it; it lasts 1000 ms.
        ShadowMediaPlayer.addMediaInfo(empty, ShadowMediaPlayer.MediaInfo(1000, 0))
        // Any MediaPlayer call made in a state that does not allow it now fails the test instead
        // of being ignored.
        ShadowMediaPlayer.setCreateListener { _, player -> player.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT) }
        val events = LinkedBlockingQueue<ServiceEvent>()
        val scope = CoroutineScope(Dispatchers.IO)
        scope.launch { ServiceEventBus.events.collect { events += it } }
        val control = Robolectric.buildService(TransBleControlService::class.java).create()
        val recognition = Robolectric.buildService(AudioRecognitionService::class.java).create()
        // Lets both services start hearing the bus before the first request.
        Thread.sleep(300)
        // Up to 200 rounds, about 20 s. Only the exact RecognitionEventChange counts, and other
        // events are consumed.
        fun await(status: SPEECH_STATUS) {
            repeat(200) {
                shadowOf(Looper.getMainLooper()).idle()
                if (events.poll(100, TimeUnit.MILLISECONDS) == RecognitionEventChange(status)) return
            }
            throw AssertionError("no $status")
        }
        val en = Language("en", "en-US", "en", "en", "en", "1")
        // mediaSession is a Kotlin lazy property, reached through its backing field; value creates
        // the session if it does not exist yet.
        val session = ReflectionHelpers.getField<Lazy<MediaSessionCompat>>(control.get(), "mediaSession\$delegate").value
        repeat(2) { // the second recognition takes the key again
            ServiceEventBus.emit(RequestStartRecognition(listOf(en), null, null, null, null))
            await(SPEECH_STATUS.START)
            // The key is sent only once the session is active, so the press is not lost.
            waitFor(what = "the key listener") { session.isActive }
            // the headset key released, handed to the service's media session as the system's session stub does
            val press = Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK))
            // Calls the framework MediaSession's dispatchMediaButton through reflection, with a
            // bluetooth caller whose pid and uid are both 0.
            ReflectionHelpers.callInstanceMethod<Unit>(session.mediaSession, "dispatchMediaButton",
                ClassParameter.from(RemoteUserInfo::class.java, RemoteUserInfo("com.android.bluetooth", 0, 0)), ClassParameter.from(Intent::class.java, press))
            // The released key must end the recognition that was just started.
            await(SPEECH_STATUS.STOP)
        }
        scope.cancel()
        recognition.destroy()
        control.destroy()
        UserInfoManager.clear()
    }
}
