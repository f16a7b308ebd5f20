/*
 * End-to-end Robolectric tests for the loudspeaker translation screen, opened from the home
 * screen's speaker tile after signing in a new account. open() signs in, can move the account's
 * deadline a day ahead, prepares TranslateScreens and returns the opened activity. tearDown undoes
 * that preparation after each test. The first test checks the start button's two gates: microphone
 * permission, then the account deadline. The second walks a whole session: both sides recognized
 * from Voice input, translated, played, interrupted by a call, the headset side started over
 * Bluetooth SCO, and the record saved with its sync queued on exit.
 */
package com.jalvetec.transear.act.translate

import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.media.AudioManager
import android.os.Looper
import android.telephony.TelephonyManager
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.work.WorkManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.translate.TranslateScreens.Voice
import com.jalvetec.transear.act.translate.TranslateScreens.idleUntil
import com.jalvetec.transear.texts
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.signInNewUser
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp") // a phone's screen: both sides' lists get rows
class LoudspeakerTranslateActivityTest {
    @get:Rule val standIns = StandInsRule()
    /**
     * A getter, so each use reads the current application rather than one captured when the test
     * instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun tearDown() = TranslateScreens.tearDown()

    private fun open(phone: String, deadlineLater: Boolean): LoudspeakerTranslateActivity {
        runBlocking { signInNewUser(phone) }
        // Epoch seconds plus 86400, one day ahead, lets the start button past the deadline check;
        // without it the first test expects the deadline dialog.
        if (deadlineLater) StandIns.api.setDeadline(phone, System.currentTimeMillis() / 1000 + 86400)
        TranslateScreens.setUp()
        return TranslateScreens.openFromHome(R.id.cl_fun_speaker_tran)
    }

    @Test
    fun aStartWithoutTheMicrophoneAsksForItAndAfterTheAccountsDeadlineShowsTheDeadlineDialog() {
        val screen = open("13900000080", deadlineLater = false)
        val start = screen.requireViewById<View>(R.id.ff_top).requireViewById<View>(R.id.ff_bottom_btn)
        // Denied first, so the click stops at the permission tip, which is found by its fragment
        // tag.
        shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO)
        start.performClick()
        idleUntil("the microphone tip") { screen.supportFragmentManager.findFragmentByTag("missing_permission")?.view != null }
        assertTrue(app.getString(R.string.func_need_audio_permission) in texts(screen.supportFragmentManager.findFragmentByTag("missing_permission")!!.requireView()))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // past the button's too-fast guard
        start.performClick()
        // With the microphone granted, the deadline is the next gate; this account's deadline was
        // never moved ahead, so the deadline dialog opens.
        idleUntil("the deadline dialog") { screen.supportFragmentManager.findFragmentByTag("showTimeEndTipDialog") != null }
    }

    @Test
    fun speakerTranslationRecognizesBothSidesTranslatesPlaysAndSavesOntoTheSpeakerList() {
        val screen = open("13900000081", deadlineLater = true)
        val phoneSide = screen.requireViewById<ViewGroup>(R.id.ff_top)
        val headsetSide = screen.requireViewById<ViewGroup>(R.id.ff_bottom)
        // Waits until the no-connection tip is hidden before any setting is switched or recording
        // started.
        idleUntil("the authorized headset") { screen.requireViewById<View>(R.id.noConTip).visibility == View.GONE }
        // Opens the settings popup and clicks one of its rows, reaching the popup through
        // Robolectric's latest popup window.
        fun popupSwitch(id: Int) {
            screen.requireViewById<View>(R.id.iv_setting).performClick()
            shadowOf(app).latestPopupWindow.contentView.requireViewById<View>(id).performClick()
        }
        // The mode row turns the phone side by 180 degrees.
        popupSwitch(R.id.ll_mode)
        assertEquals(180f, phoneSide.rotation)

        // the phone side: a partial result, then the final one in its row, translated on the headset side,
        // played by auto-play (on by default)
        Voice.say(holdAfterMs = 700)
        phoneSide.requireViewById<View>(R.id.ff_bottom_btn).performClick()
        // Matches text such as "0.7 s of speech at 200 Hz": the partial row reports under one
        // second of speech so far.
        idleUntil("a partial result") { texts(phoneSide).any { it.matches(Regex("0\\.\\d s of speech at 200 Hz")) } }
        assertEquals(View.GONE, phoneSide.requireViewById<View>(R.id.cl_init_tip).visibility) // the empty-list tip went with it
        Voice.release()
        val final = Regex("1\\.\\d s of speech at 200 Hz")
        idleUntil("the final result") { texts(phoneSide).any { it.matches(final) } }
        // single fails if the partial and the final stayed as two separate rows.
        val source = texts(phoneSide).single { it.endsWith(" s of speech at 200 Hz") } // the partial row became the final one
        // The translation on the headset side is the source text prefixed by the target language
        // tag.
        fun translation() = texts(headsetSide).firstOrNull { it == "[en-US] $source" }
        // a row's text turns dark while it plays
        fun playing(side: View = headsetSide) = side.requireViewById<ViewGroup>(R.id.rv_translate).children
            .any { it.requireViewById<TextView>(R.id.itemLoudspeakerText).currentTextColor == Color.parseColor("#333333") }
        // Auto-play is awaited in two steps, first a dark row and then none, so playback has ended
        // before the tap below.
        idleUntil("the translation") { translation() != null }
        idleUntil("auto-play") { playing() }
        idleUntil("the end of auto-play") { !playing() }
        // tapping the translation plays it again
        headsetSide.requireViewById<View>(R.id.rv_translate).requireViewById<View>(R.id.iv_play).performClick()
        idleUntil("playback on tap") { playing() }
        idleUntil("the end of playback") { !playing() }

        // The second switch turns auto-play off, which the four-second check near the end relies
        // on.
        popupSwitch(R.id.ll_auto)

        // an incoming call stops the recording
        val telephony = app.getSystemService(TelephonyManager::class.java)
        // A ringing call set through the telephony shadow should pause the recording and show the
        // pausing toast.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086")
        idleUntil("the call's stop") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.video_tra_service_pausing) }
        // Back to idle so the headset side can record.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null)

        // the headset side over SCO, in the second language
        headsetSide.requireViewById<View>(R.id.ff_bottom_btn).performClick()
        // The headset side's start registers a BluetoothUtil receiver; the test waits for it
        // before sending the connected broadcast.
        idleUntil("the SCO request") { shadowOf(app).registeredReceivers.any { it.broadcastReceiver.javaClass.name.contains("BluetoothUtil") } }
        // Reports SCO audio as connected so the headset side's recording goes ahead.
        app.sendBroadcast(Intent(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
            .putExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, AudioManager.SCO_AUDIO_STATE_CONNECTED))
        Voice.say()
        // The headset side's speech shows up on the phone side, tagged zh-cn.
        idleUntil("the headset side's translation", 40) { texts(phoneSide).any { it.startsWith("[zh-cn] ") && it.endsWith("at 200 Hz") } }
        // auto-play is off now
        val end = System.currentTimeMillis() + 4000
        idleUntil("a while") { assertFalse(playing(phoneSide)); System.currentTimeMillis() > end }

        // back: named and saved, the sync queued, the record tab on the speaker list
        screen.onBackPressed()
        // Back opens the naming dialog tagged input_save instead of closing the screen.
        idleUntil("the save dialog") { screen.supportFragmentManager.findFragmentByTag("input_save") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("input_save")!!.requireView()
        // ed_text belongs to the base library's resources, hence its R.
        dialog.requireViewById<EditText>(com.jalvetec.iot.base.R.id.ed_text).setText("Speaker test")
        dialog.requireViewById<View>(R.id.center_tip_confirm).performClick()
        idleUntil("the screen to close") { screen.isFinishing }
        val record = runBlocking { RoomDB.get(app).translateHistoryDao().getAllRecord() }.single { it.title == "Speaker test" }
        // Two entries, one for each side's utterance.
        assertEquals(2, record.data.content.size)
        // Exactly one unique work is queued under a name built from the record's id.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_translate_${record.id}").get().size)
        val main = TranslateScreens.backToMain()
        // The saved title must appear on the main screen's speaker list.
        idleUntil("the speaker list") { texts(main.window.decorView).contains("Speaker test") }
    }
}
