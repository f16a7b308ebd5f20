/*
 * Drives the video translation screen from the home tile through playback capture. The system side
 * of capture is supplied by proxies, one for the audio service and one for a media projection. A
 * tone generated at 16 kHz plays the video's sound. startFromTheHomeTile prepares the account,
 * permissions, network and headset, then grants the capture, so both tests begin with the screen
 * recording. sample and toneAt are shared with whichever thread reads the microphone, hence
 * @Volatile.
 */
package com.jalvetec.transear.act.video

import android.Manifest.permission
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.content.Context
import android.content.Intent
import android.media.IAudioService
import android.net.ConnectivityManager
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import android.os.Looper
import android.os.ServiceManager
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.work.WorkManager
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.fragment.record.VideoTranslateRecordListFmg
import com.jalvetec.transear.fragment.record.ViewPagerAdapter
import com.jalvetec.transear.SystemServices
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.transear.utils.getUserDeadline
import com.jalvetec.transear.startAsTheSystemDoes
import com.jalvetec.transear.waitFor
import java.lang.reflect.Proxy
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWindowManagerImpl
import standin.StandIns
import standin.StandInsRule

// a sandbox of its own (instrumentedPackages): no static app state of the tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.video"])
@RunWith(RobolectricTestRunner::class)
class VideoTranslateActivityTest {
    @get:Rule val standIns = StandInsRule()
    private val app get() = RuntimeEnvironment.getApplication()
    private val services = SystemServices()
    private lateinit var main: MainActivity
    /**
     * Count of 16-bit samples handed out so far; at 16 kHz, 16000 samples make one second.
     */
    @Volatile private var sample = 0
    /**
     * Sample at which the 1 s tone begins: 8000 puts it half a second into the recording.
     */
    @Volatile private var toneAt = 8000

    /**
     * Polls for up to 30 s, idling the main looper every 50 ms. A timeout fails with the latest
     * toast text, to help explain the stall.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("waited for $what; toast: ${ShadowToast.getTextOfLatestToast()}", System.currentTimeMillis() < end)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** The system side of playback capture that Robolectric lacks: a granted projection, a registered audio policy. */
    private fun systemPlaybackCapture(): Intent {
        // Keeps the real audio service so every call except registerAudioPolicy is passed on to
        // it.
        val audio = IAudioService.Stub.asInterface(ServiceManager.getService(Context.AUDIO_SERVICE))
        // registerAudioPolicy answers the string "capture" instead of calling the real service;
        // all other methods go through unchanged.
        ShadowServiceManager.addBinderService(Context.AUDIO_SERVICE, IAudioService::class.java,
            Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAudioService::class.java)) { _, m, args ->
                if (m.name == "registerAudioPolicy") "capture" else m.invoke(audio, *(args ?: arrayOf()))
            } as IInterface)
        // A local binder whose queryLocalInterface returns an IMediaProjection proxy, so the
        // projection is used in-process.
        val projection = object : Binder() {
            // Each projection method answers by return type: true for Boolean, 0 for Int, this
            // binder for IBinder, and null for anything else.
            override fun queryLocalInterface(descriptor: String) =
                Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaProjection::class.java)) { _, m, _ ->
                    when (m.returnType) { Boolean::class.java -> true; Int::class.java -> 0; android.os.IBinder::class.java -> this; else -> null }
                } as IInterface
        }
        // The result intent carries the projection binder under EXTRA_MEDIA_PROJECTION, where
        // MediaProjectionManager reads it.
        return Intent().putExtras(Bundle().apply { putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, projection) })
    }

    /**
     * A signed-in account with a later deadline, the permissions, network, a connected headset; the
     * home tile opens the video screen, its start is granted the screen capture: the screen is recording.
     */
    private fun startFromTheHomeTile(phone: String): ActivityController<VideoTranslateActivity> {
        // Installed before the app starts, so every later lookup of the audio service gets the
        // proxy.
        val capture = systemPlaybackCapture()
        startAsTheSystemDoes()
        runBlocking { signInNewUser(phone) }
        // Sets a deadline one day (86 400 s) ahead in epoch seconds; the wait below needs it to
        // reach the preferences.
        StandIns.api.setDeadline(phone, System.currentTimeMillis() / 1000 + 86_400)
        shadowOf(app).grantPermissions(permission.RECORD_AUDIO, permission.READ_PHONE_STATE,
            permission.MODIFY_AUDIO_SETTINGS, permission.BLUETOOTH, permission.BLUETOOTH_CONNECT)
        // The floating subtitle window needs the overlay permission.
        ShadowSettings.setCanDrawOverlays(true)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val headset = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(headset).setBluetoothClass(BluetoothClass(BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES))
        shadowOf(headset).setConnected(true)
        shadowOf(adapter).setBondedDevices(mutableSetOf(headset))
        // what the video plays: silence, a 1 s 200 Hz tone from toneAt (a sample), silence; read at about real time
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(data: ByteArray, offset: Int, size: Int, blocking: Boolean): Int {
                // Sleeping size / 32 ms paces reads at real time. 16 kHz of 2-byte samples is 32
                // bytes per ms, so 3200 bytes take 100 ms.
                Thread.sleep(size / 32L)
                for (i in 0 until size / 2) {
                    // Within the 16000 samples from toneAt, each sample is a 200 Hz sine of
                    // amplitude 8000, otherwise silence. It is written low byte first.
                    val t = sample++
                    val s = if (t - toneAt in 0 until 16000) (8000 * sin(2 * PI * 200 * (t + 0.25) / 16000)).toInt() else 0
                    data[offset + 2 * i] = s.toByte(); data[offset + 2 * i + 1] = (s shr 8).toByte()
                }
                // Only whole samples are written, so with an odd size the last byte is left
                // unfilled.
                return size - size % 2
            }
        })

        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        services.runStarted()
        // The home tile is clicked only after the account's deadline has reached the preferences.
        idleUntil("the account's deadline") { SPUtils.getUserDeadline() > 0 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        idleUntil("the headset") { DeviceManger.isDeviceAuthorized }
        main.requireViewById<View>(R.id.cl_fun_video_tran).performClick()
        // peek leaves the intent in place, so nextStartedActivity below can still take it.
        idleUntil("the video screen") { shadowOf(main).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(VideoTranslateActivity::class.java, shadowOf(main).nextStartedActivity).setup()
        val video = screen.get()
        services.runStarted()

        // iv_open asks for screen capture. The request it starts is then answered with RESULT_OK
        // and the projection intent.
        video.requireViewById<View>(R.id.iv_open).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(video).receiveResult(shadowOf(video).nextStartedActivityForResult.intent, Activity.RESULT_OK, capture)
        return screen
    }

    @Test
    fun videoSoundIsTranslatedIntoTheListAndTheFloatingSubtitlesThenSavedOntoTheVideoList() {
        val screen = startFromTheHomeTile("13900000090")
        val video = screen.get()
        // the user goes to the video: the subtitles float over it
        screen.pause().stop()
        // The last view added through the window manager is the floating subtitle window.
        val floating = Shadow.extract<ShadowWindowManagerImpl>(video.windowManager).views.last()
        // Subtitle views keep their text in the private field currentText, which is read by
        // reflection.
        fun subtitle(id: Int) = floating.requireViewById<View>(id).let { v ->
            v.javaClass.getDeclaredField("currentText").apply { isAccessible = true }.get(v) as String }
        val target = video.languageUtils.secondLanguage.bcp47
        idleUntil("the translated subtitle") { subtitle(R.id.tv_translate).isNotEmpty() }
        // The translation is the source text prefixed with the target language's BCP 47 tag in
        // brackets.
        assertEquals("[$target] ${subtitle(R.id.tv_text)}", subtitle(R.id.tv_translate))
        // The one 1 s tone is recognized as one digit, a point and one digit of seconds.
        assertTrue(subtitle(R.id.tv_text), subtitle(R.id.tv_text).matches(Regex("\\d\\.\\d s of speech at 200 Hz")))

        // back in the app: the floating window goes, the result is in the list
        screen.start().resume()
        idleUntil("the list") { video.requireViewById<RecyclerView>(R.id.recyclerView).childCount == 1 }
        val row = video.requireViewById<RecyclerView>(R.id.recyclerView).getChildAt(0)
        assertEquals(subtitle(R.id.tv_text), row.requireViewById<TextView>(R.id.tv_source).text.toString())
        assertEquals(subtitle(R.id.tv_translate), row.requireViewById<TextView>(R.id.tv_target).text.toString())

        video.requireViewById<View>(R.id.tv_finish).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The save dialog is an InputTextDialog under tag input_save; it is confirmed without
        // typing a title.
        val save = video.supportFragmentManager.findFragmentByTag("input_save") as InputTextDialog
        save.requireView().requireViewById<View>(R.id.center_tip_confirm).performClick()
        waitFor(what = "the screen to close") { video.isFinishing } // the clock moves: the saving indicator stays up a second
        val record = runBlocking {
            // The saved record is looked up by video mode and the signed-in account, and there
            // must be exactly one.
            RoomDB.get(app).translateHistoryDao().getTranslateRecordList(FunctionMode.TRANSLATE_VIDEO.businessName, UserInfoManager.getUserAccountId())
        }.single()
        assertEquals(subtitle(R.id.tv_text), record.data.content.single().source)
        // Saving also enqueues one unique sync work named after the record id.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_translate_${record.id}").get().size)
        val pager = main.requireViewById<ViewPager>(R.id.viewPager)
        // After saving, the main screen's pager must show its video record list page.
        idleUntil("the video record list") { (pager.adapter as ViewPagerAdapter).fragments[pager.currentItem] is VideoTranslateRecordListFmg }
        screen.destroy()
    }

    @Test
    fun recognitionPausesWhileTheNetworkIsLostByHandAndAtTheMaximumTime() {
        // A 5 s maximum lets the maximum-time pause happen within the test.
        SPUtil.setMaxRecordDurationMs(5000)
        // Puts the tone beyond reach, over 18 hours of samples at 16 kHz, so nothing is recognized
        // before the network part.
        toneAt = Int.MAX_VALUE / 2
        val screen = startFromTheHomeTile("13900000091")
        val video = screen.get()
        val button = video.requireViewById<TextView>(R.id.tv_continue)
        // Waits until the first second of recording has been counted.
        idleUntil("the duration to count") { video.requireViewById<TextView>(R.id.tv_duration).text == "00:01" }
        // the network goes and comes back: paused, then reconnected, and the sound is recognized again
        val net = app.getSystemService(ConnectivityManager::class.java)!!
        // Every registered network callback hears of the loss; the button then offers to continue,
        // meaning recognition paused.
        shadowOf(net).networkCallbacks.forEach { it.onLost(net.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(video.getString(R.string.common_continue), button.text.toString())
        // The network's return makes the button offer to pause again, meaning recognition runs.
        shadowOf(net).networkCallbacks.forEach { it.onAvailable(net.activeNetwork!!) }
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(video.getString(R.string.common_pause), button.text.toString())
        // A tone half a second (8000 samples) after the current sample must now yield the single
        // list row.
        toneAt = sample + 8000
        idleUntil("a result after the network's return") { video.requireViewById<RecyclerView>(R.id.recyclerView).childCount == 1 }
        // paused and continued by hand, the duration counts on to the maximum time, which pauses again
        button.performClick()
        // A pause by hand is announced by a toast, and the next click resumes with another toast.
        assertEquals(video.getString(R.string.video_trans_rec_paused), ShadowToast.getTextOfLatestToast())
        button.performClick()
        assertEquals(video.getString(R.string.video_trans_rec_resumed), ShadowToast.getTextOfLatestToast())
        // Five more seconds of clock carry the duration past the 5 s maximum, which pauses
        // recognition with the time-out toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        assertEquals(video.getString(R.string.mode_time_out_tip), ShadowToast.getTextOfLatestToast())
        assertEquals(video.getString(R.string.common_continue), button.text.toString())
        // in the background the maximum-time pause holds
        screen.pause().stop()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(video.getString(R.string.common_continue), button.text.toString())
        screen.destroy()
    }

    @After
    fun stopServicesAndSignOut() {
        services.stopAll()
        // Signs out and clears the headset status, which would otherwise remain in static state
        // for the next test.
        UserInfoManager.clear()
        DeviceManger.deviceStatus = DEVICE_STATUS.DEVICE_NOT_CONNECT
    }
}
