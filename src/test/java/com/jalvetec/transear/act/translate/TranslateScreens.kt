package com.jalvetec.transear.act.translate

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.media.AudioManager
import android.os.Looper
import android.view.View
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.SystemServices
import com.jalvetec.transear.startAsTheSystemDoes
import com.jalvetec.transear.act.base.BaseTranslateActivity
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.utils.getUserDeadline
import com.jalvetec.transear.utils.setAutoPlayTTS
import com.jalvetec.transear.utils.setInvertMode
import com.jalvetec.transear.utils.setUserDeadline
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** The phone around the translation screens: permissions, a connected headset, the microphone, the system's service starts. */
object TranslateScreens {
    /**
     * The application is looked up on each use because every test runs with a new one.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private var services = SystemServices()
    private val activities = mutableListOf<ActivityController<*>>()

    /** Grants the home screen's permissions and the microphone, connects a headset and wires [Voice] as the microphone. */
    fun setUp() {
        // The home screen's permissions and the microphone are granted up front, so no permission
        // request is shown.
        shadowOf(app).grantPermissions(*InnAIOConfig.needPermissions, Manifest.permission.RECORD_AUDIO)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val headset = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(headset).setName("TransEar Buds")
        // The BluetoothClass(int) constructor is called through reflection to make the device an
        // audio wearable headset.
        shadowOf(headset).setBluetoothClass(ReflectionHelpers.callConstructor(BluetoothClass::class.java,
            ClassParameter.from(Int::class.javaPrimitiveType, BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET)))
        shadowOf(headset).setConnected(true)
        shadowOf(adapter).setBondedDevices(setOf(headset))
        shadowOf(app.getSystemService(AudioManager::class.java)).setIsBluetoothScoAvailableOffCall(true)
        // Every AudioRecord read is answered by Voice until tearDown clears it.
        ShadowAudioRecord.setSource(Voice)
        startAsTheSystemDoes()
        services = SystemServices()
        // a new process for each test: the call listener is registered again, with this test's TelephonyManager,
        // and the preferences that SPUtils keeps for the whole JVM start from the app's defaults
        BaseTranslateActivity.telephonyCallUtil = null
        SPUtils.setUserDeadline(0)
        SPUtils.setAutoPlayTTS(true)
        SPUtils.setInvertMode(false)
    }

    /** Runs the main looper (and the services the app starts) until [done], for at most [seconds]. */
    fun idleUntil(what: String, seconds: Int = 30, done: () -> Boolean) {
        // The Long multiplier keeps the millisecond deadline from overflowing Int.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!done()) {
            check(System.currentTimeMillis() < end) { "waited $seconds s for $what" }
            services.runStarted()
            // idleFor moves the looper clock 50 ms per turn, so delayed tasks come due; the sleep
            // lets the recording thread run in real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    /** Opens the main screen, taps the home tile [tileId] and opens the screen that it starts. */
    fun <A : Activity> openFromHome(tileId: Int): A {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().also { activities += it }
        idleUntil("the main screen") { main.get().findViewById<View>(tileId) != null }
        // setUp stored 0, so a positive deadline means the app has stored the account's deadline.
        idleUntil("the account's deadline") { SPUtils.getUserDeadline() > 0 }
        main.get().requireViewById<View>(tileId).performClick()
        var intent: android.content.Intent? = null
        idleUntil("the tile's screen") { shadowOf(app).nextStartedActivity?.also { intent = it } != null }
        // The main screen is paused and stopped before the new screen is built, as when another
        // screen comes to the front.
        main.pause().stop()
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent!!.component!!.className) as Class<A>
        return Robolectric.buildActivity(cls, intent).setup().also { activities += it }.get()
    }

    /** The main screen opened by [openFromHome], brought back to the front. */
    fun backToMain(): MainActivity = (activities.first() as ActivityController<MainActivity>).start().resume().get()

    fun tearDown() {
        // The newest screen goes first; runCatching lets one failing controller leave the rest of
        // the cleanup running.
        activities.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        services.stopAll()
        activities.clear()
        Voice.release()
        ShadowAudioRecord.clearSource()
        DeviceManger.deviceStatus = DEVICE_STATUS.DEVICE_NOT_CONNECT // the headset goes with the test
        // the log lines queued without a CLS client here, and the signed-in user's log field, are not left to the next test
        CLSLogger.uploadNow()
        CLSLogger.removeInfo(CLSLogger.KEY_USER_ID)
    }

    /**
     * The microphone: silence, and a 1 s 200 Hz tone after [say], read at about real time (16 kHz, 16 bit).
     * A tone said with holdAfterMs stops there, a read waiting as for sound, until [release]: a partial
     * result stays on screen until the test has seen it, however slowly a loaded machine runs the test.
     */
    object Voice : ShadowAudioRecord.AudioRecordSource {
        /**
         * These fields are shared by the recording thread and the test thread.
         */
        @Volatile private var sample = 0L
        @Volatile private var toneAt = Long.MAX_VALUE
        @Volatile private var holdAt = Long.MAX_VALUE

        fun say(holdAfterMs: Int? = null) {
            // 3200 samples at 16 kHz is 0.2 s, so the tone starts a fifth of a second after the
            // current read position.
            toneAt = sample + 3200
            // There are 16 samples per ms, so holdAfterMs = 500 holds reads 8000 samples after the
            // tone starts.
            holdAt = if (holdAfterMs == null) Long.MAX_VALUE else toneAt + holdAfterMs * 16L
        }

        fun release() { holdAt = Long.MAX_VALUE }

        override fun readInByteArray(data: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
            // The read blocks once the position reaches holdAt; release sets holdAt back to
            // Long.MAX_VALUE, which ends the wait.
            while (sample >= holdAt) Thread.sleep(10)
            // size bytes at 2 bytes per sample and 16 samples per ms: 3200 bytes sleeps 100 ms,
            // the time those 1600 samples last.
            Thread.sleep(size / 32L)
            for (i in 0 until size / 2) {
                val t = sample++
                val s = if (t - toneAt in 0 until 16000) (8000 * sin(2 * PI * 200 * (t + 0.25) / 16000)).toInt() else 0
                // Samples are written little-endian, low byte first.
                data[offset + 2 * i] = s.toByte(); data[offset + 2 * i + 1] = (s shr 8).toByte()
            }
            // The count returned is always even; an odd size leaves its last byte unwritten.
            return size / 2 * 2
        }
    }
}
