package com.jalvetec.transear

import android.app.Activity
import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.media.MediaMetadataRetriever
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.impl.WorkManagerImpl
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.mod.innaio.uploadFile
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.utils.getUserDeadline
import java.io.File
import java.time.Duration
import kotlin.math.PI
import kotlin.math.sin
import kotlinx.coroutines.runBlocking
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowNetworkCapabilities
import standin.StandIns

/** Runs the main looper (its clock with it) until [done], for at most [seconds]. */
fun waitFor(seconds: Int = 20, what: String = "the condition", done: () -> Boolean) {
    // The limit is in real time; each round runs only 50 ms of the looper's clock.
    val end = System.currentTimeMillis() + seconds * 1000L
    while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (done()) return
        // Gives background threads real time to progress between looper rounds.
        Thread.sleep(50)
    }
    // Reached only when [done] never held within [seconds].
    fail("waited $seconds s for $what")
}

/**
 * A new account signed in; unless [deadlinePassed], its use deadline a day ahead (the stand-in's own
 * call); [before] runs, then the main screen is started, which reads the deadline from the API as the app does.
 */
fun signInAndStartMain(phone: String, deadlinePassed: Boolean = false, before: () -> Unit = {}): ActivityController<MainActivity> {
    startAsTheSystemDoes()
    runBlocking { signInNewUser(phone) }
    // The deadline is in seconds since the epoch: 86_400 s = 24 h ahead.
    if (!deadlinePassed) StandIns.api.setDeadline(phone, System.currentTimeMillis() / 1000 + 86_400)
    before()
    val main = open(MainActivity::class.java)
    // The screen stores the deadline it reads; 0 means not read yet.
    waitFor(what = "the use deadline") { SPUtils.getUserDeadline() > 0 }
    return main
}

/**
 * What the device does before the app runs that Robolectric leaves out: an online network (with the
 * internet capability), and WorkManager initialized as the manifest's InitializationProvider does (which
 * Robolectric leaves out); the WorkManager of an earlier test's application is dropped.
 */
fun startAsTheSystemDoes() {
    val app = RuntimeEnvironment.getApplication()
    val cm = app.getSystemService(ConnectivityManager::class.java)!!
    // The capabilities go on the active network. INTERNET plus VALIDATED make it count as online.
    shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    })
    // Clears the static instance an earlier application left. Without it, WorkManager.initialize
    // throws because it is already initialized.
    WorkManagerImpl::class.java.getDeclaredField("sDefaultInstance").run { isAccessible = true; set(null, null) }
    WorkManagerImpl.setDelegate(null)
    // Initialized with a default configuration.
    WorkManager.initialize(app, Configuration.Builder().build())
    // the media framework plays the app's own sounds (the headset key's silent loop, the SCO tip)
    listOf(com.jalvetec.iot.base.R.raw.empty_voice, com.jalvetec.iot.base.R.raw.tip_start).forEach {
        // The shadow player plays only sources registered here. MediaInfo(1000, 0) is 1000 ms long
        // with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse("android.resource://${app.packageName}/$it")), ShadowMediaPlayer.MediaInfo(1000, 0))
    }
}

/**
 * Shared by every test of the class loader; closeOpened empties it.
 */
private val opened = mutableListOf<ActivityController<*>>()

/** Starts [cls] as the system does, for [closeOpened] to destroy at the test's end. */
fun <A : Activity> open(cls: Class<A>, intent: Intent? = null): ActivityController<A> =
    Robolectric.buildActivity(cls, intent).setup().also { opened += it }

/** Destroys the screens a test opened: none of them stays subscribed to the app's event bus after it. */
fun closeOpened() {
    // runCatching, so one screen failing to close doesn't keep the rest open.
    opened.forEach { runCatching { it.close() } }
    opened.clear()
}

/** Robolectric only records startService/bindService: this runs the app's services as the system would. */
class SystemServices {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Keyed by class name, so each service is created once however often it is started or bound.
     */
    private val running = mutableMapOf<String, ServiceController<out Service>>()

    @Suppress("UNCHECKED_CAST")
    private fun create(intent: Intent) = running.getOrPut(intent.component!!.className) {
        // Only created here; start commands are delivered in runStarted.
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<Service>, intent).create()
    }

    /** Creates [cls] now and hands its binder to whoever binds it. */
    fun <S : Service> bindable(cls: Class<S>): S {
        val intent = Intent(app, cls)
        val service = create(intent).get()
        // Any bind to this intent gets this instance's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, ComponentName(app, cls), service.onBind(intent))
        return cls.cast(service)!!
    }

    /** Creates and starts each service the app asked for since the last call. */
    fun runStarted() {
        while (true) {
            // Drains the recorded starts until none is left.
            val intent = shadowOf(app).nextStartedService ?: return
            // Flags 0, start id 1.
            create(intent).withIntent(intent).startCommand(0, 1)
        }
    }

    fun stopAll() = running.values.forEach { runCatching { it.destroy() } }
}

/** The microphone: two voices (200 Hz and 400 Hz) taking turns, 1 s of speech then 1 s of silence, in real time. */
class TwoVoices(private val realTime: Boolean = true) : ShadowAudioRecord.AudioRecordSource {
    private var sample = 0L

    override fun readInByteArray(audioData: ByteArray, offset: Int, size: Int, isBlocking: Boolean): Int {
        // 16 kHz mono 16-bit is 32 bytes per ms, so 3200 bytes sleep 100 ms.
        if (realTime) Thread.sleep(size / 32L)
        for (i in 0 until size / 2) {
            val t = sample++
            val second = t / 16000
            // Speech only on even seconds (next line). Seconds 0, 4, 8 are 200 Hz and 2, 6 are 400
            // Hz, so the voices alternate.
            val hz = if (second % 4 == 0L) 200 else 400
            // Amplitude 8000 of 32767. The quarter-sample shift keeps samples off the sine's exact
            // zero crossings.
            val s = if (second % 2 == 0L) (8000 * sin(2 * PI * hz * (t + 0.25) / 16000)).toInt() else 0
            // Little-endian 16-bit, low byte first.
            audioData[offset + 2 * i] = s.toByte(); audioData[offset + 2 * i + 1] = (s shr 8).toByte()
        }
        // Whole samples only; an odd trailing byte is not counted.
        return size - size % 2
    }
}

/** The device's media framework for the app's WAV files (16 kHz mono 16-bit): the duration from the size. */
fun wavDurationMs(path: String) = (File(path).length() - 44) / 32

@Implements(MediaMetadataRetriever::class)
class WavMetadataRetriever : ShadowMediaMetadataRetriever() {
    /**
     * Set by setDataSource; extractMetadata reads the duration of this file.
     */
    private var path = ""
    @Implementation override fun setDataSource(path: String) { this.path = path }
    @Implementation override fun extractMetadata(keyCode: Int): String? =
        if (keyCode == MediaMetadataRetriever.METADATA_KEY_DURATION) wavDurationMs(path).toString() else null
}

/** A WAV file of [seconds] of [TwoVoices] (or of silence), as the app records them. */
fun writeWav(file: File, seconds: Int, silent: Boolean = false): File {
    // 32000 bytes per second. TwoVoices(false) fills it without sleeping.
    val pcm = ByteArray(seconds * 32000).also { if (!silent) TwoVoices(false).readInByteArray(it, 0, it.size, true) }
    // The RIFF size counts everything after its own 8 bytes: 44 - 8 + data.
    val head = java.nio.ByteBuffer.allocate(44).order(java.nio.ByteOrder.LITTLE_ENDIAN).put("RIFF".toByteArray()).putInt(36 + pcm.size)
        .put("WAVEfmt ".toByteArray()).putInt(16).putShort(1).putShort(1).putInt(16000).putInt(32000).putShort(2).putShort(16)
        .put("data".toByteArray()).putInt(pcm.size)
    file.writeBytes(head.array() + pcm)
    return file
}

/** The views under [root] (depth first). */
fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

/**
 * Only TextViews that are shown, in the order of views.
 */
fun texts(root: View) = views(root).mapNotNull { (it as? TextView)?.takeIf { v -> v.isShown }?.text?.toString() }

/** Clicks the shown text [text] under [root]. */
fun clickText(root: View, text: String) = views(root).first { it is TextView && it.isShown && it.text.toString() == text }.performClick()

/**
 * A WAV of [seconds] put on the resource host through the app's upload: the audio of a record already in
 * the cloud. (The sync uploads only paths under /data or /storage, which Robolectric's files are not.)
 */
fun cloudWav(seconds: Int, silent: Boolean = false): String =
    runBlocking { uploadFile(writeWav(File(RuntimeEnvironment.getApplication().cacheDir, "${java.util.UUID.randomUUID()}.wav"), seconds, silent)) }!!

/** The row of [list] that shows [text]. */
fun rowOf(list: androidx.recyclerview.widget.RecyclerView, text: String): View =
    (0 until list.childCount).map { list.getChildAt(it) }.first { texts(it).contains(text) }
