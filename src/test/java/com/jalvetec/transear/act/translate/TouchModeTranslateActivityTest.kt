/*
 * Runs the hold-to-talk translation screen opened from the home tile. TranslateScreens supplies
 * the permissions, the headset, the service runs, and the microphone, where Voice plays a timed
 * tone. One test checks offline translation of partial rows, then a failed online translation of
 * the final row and its retry by tap. The other checks slide-to-lock, auto-play, the maximum
 * recording time and saving into the history list. tearDown puts back the maximum duration, the
 * translation flag and the language pair, so the next test starts from them.
 */
package com.jalvetec.transear.act.translate

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import android.widget.EditText
import androidx.work.WorkManager
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.transear.R
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.translate.TranslateFactory
import com.jalvetec.transear.utils.LanguageUtils
import com.jalvetec.transear.act.translate.TranslateScreens.Voice
import com.jalvetec.transear.act.translate.TranslateScreens.idleUntil
import com.jalvetec.transear.texts
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.transear.widget.RecordSlideButton
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import standin.StandIns
import standin.StandInsRule

// a sandbox of its own (instrumentedPackages): no static app state of the tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.touch"])
@RunWith(RobolectricTestRunner::class)
class TouchModeTranslateActivityTest {
    @get:Rule val standIns = StandInsRule()
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Zero means this test left the maximum duration untouched, so tearDown does not write it.
     */
    private var defaultMax = 0L

    private lateinit var screen: TouchModeTranslateActivity
    private val button get() = screen.requireViewById<RecordSlideButton>(R.id.btn_record)
    /**
     * Source language of both pairs used here; tearDown restores the pair to this and English.
     */
    private val zh = Language("zh", "zh-cn", "中文（简体）", "Chinese（Simplified）", "中文(简体)", "中文")

    @After fun tearDown() {
        TranslateScreens.tearDown()
        if (defaultMax > 0) SPUtil.setMaxRecordDurationMs(defaultMax)
        StandIns.api.translationDown = false
        LanguageUtils(FunctionMode.TRANSLATE_TOUCH).setLanguagePair(zh, Language("en", "en-US", "英语", "English", "English", "English"))
    }

    private fun open() {
        screen = TranslateScreens.openFromHome(R.id.cl_fun_press_tran)
        // The screen is usable only once the not-connected tip is hidden, which follows from the
        // headset that setUp connected.
        idleUntil("the authorized headset") { screen.requireViewById<View>(R.id.noConTip).visibility == View.GONE }
    }
    /**
     * Touches go to the btn_close child of the record button at y 10. An x of 400 is far enough to
     * count as a slide, as the SLIDED check below shows.
     */
    private fun touch(action: Int, x: Float = 10f) = button.requireViewById<View>(R.id.btn_close).dispatchTouchEvent(
        MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10f, 0))
    /**
     * Rows are the recycler's attached child views, each carrying its TranslationItem as tag.
     */
    private fun rows() = screen.requireViewById<ViewGroup>(R.id.rv_translate).children.toList()

    /** A partial result's row is translated offline (models ready) and completed by the final result, whose
     *  recognition event has no translation: online through TranslationService; a failed one is retried by a tap. */
    @Test
    fun partialRowsTranslateOfflineAndTheFinalOnlineWithARetryByTapWhenItFails() {
        runBlocking { signInNewUser("13900000500") }
        // Sets a deadline one day ahead, in epoch seconds; openFromHome waits until it has reached
        // the preferences.
        StandIns.api.setDeadline("13900000500", System.currentTimeMillis() / 1000 + 86400)
        val fr = Language("fr", "fr-FR", "法语", "French", "Français", "Français")
        LanguageUtils(FunctionMode.TRANSLATE_TOUCH).setLanguagePair(zh, fr)
        TranslateScreens.setUp()
        open()
        // Both offline models are downloaded so partial rows can be translated without the
        // network.
        runBlocking { TranslateFactory.startDownloadModel(zh); TranslateFactory.startDownloadModel(fr) }
        assertTrue(TranslateFactory.isModelReady(zh) && TranslateFactory.isModelReady(fr))
        // From here online translation fails, so any translated partial row must come from the
        // offline models.
        StandIns.api.translationDown = true

        touch(MotionEvent.ACTION_DOWN)
        idleUntil("the long press") { button.currentState == RecordSlideButton.State.PRESSING }
        // The tone's reading stops 700 ms in, which is 700 × 16 = 11200 samples. Until
        // Voice.release, the recognizer is held on a partial result.
        Voice.say(holdAfterMs = 700)
        // Partial results cover less than a second of speech, so their text reads 0.x s.
        val partial = Regex("0\\.\\d s of speech at 200 Hz")
        // A partial row counts only when it shows both the partial text and a French translation
        // beginning "[fr] 0.".
        idleUntil("a partial row translated offline") { rows().any { r -> texts(r).any { it.matches(partial) } && texts(r).any { it.startsWith("[fr] 0.") } } }
        Voice.release()
        val failed = app.getString(R.string.translate_failed_touch_retry)
        // After release the full 1 s tone is read. Its final result is translated online, which
        // fails while translationDown is set.
        idleUntil("the final result's failed translation") { rows().any { failed in texts(it) } }
        touch(MotionEvent.ACTION_UP)
        // Exactly one row remains, because the final result completed the partial row rather than
        // adding one.
        val source = texts(rows().single()).single { it.matches(Regex("1\\.\\d s of speech at 200 Hz")) }

        StandIns.api.translationDown = false
        rows().single().requireViewById<View>(R.id.cl_content).performClick()
        // The retried translation is tagged fr-CA. This tells it apart from the offline "[fr]"
        // text, so it proves the online path ran.
        idleUntil("the retried translation") { texts(rows().single()).contains("[fr-CA] $source") }
    }

    @Test
    fun touchModeHoldsSlidesToLockTranslatesAutoPlaysStopsAtTheMaximumAndSavesOntoTheTapList() {
        runBlocking { signInNewUser("13900000082") }
        StandIns.api.setDeadline("13900000082", System.currentTimeMillis() / 1000 + 86400)
        // Kept so tearDown can restore the default after the 20 s limit set next.
        defaultMax = SPUtil.maxRecordDurationMs()
        SPUtil.setMaxRecordDurationMs(20_000)
        TranslateScreens.setUp()
        open()
        fun row(text: String) = rows().firstOrNull { text in texts(it) }?.tag as TranslationItem?

        // press to talk, slide to lock
        touch(MotionEvent.ACTION_DOWN)
        idleUntil("the long press") { button.currentState == RecordSlideButton.State.PRESSING }
        Voice.say()
        // Moving right while pressed locks the button, so lifting at x 400 keeps the recording
        // running.
        touch(MotionEvent.ACTION_MOVE, 400f)
        touch(MotionEvent.ACTION_UP, 400f)
        assertEquals(RecordSlideButton.State.SLIDED, button.currentState)
        // a row with its translation, played by auto-play
        val final = Regex("1\\.\\d s of speech at 200 Hz")
        idleUntil("the translated row") { rows().any { r -> texts(r).any { it.matches(final) } && texts(r).any { it.startsWith("[en-US] 1.") } } }
        val source = rows().flatMap { texts(it) }.first { it.matches(final) }
        // setUp turned auto-play on, so the row's item must report playing and then stop.
        idleUntil("auto-play") { row(source)?.isPlaying == true }
        idleUntil("the end of auto-play") { row(source)?.isPlaying == false }
        // a tap ends the locked recording
        touch(MotionEvent.ACTION_DOWN)
        // In the locked state a tap, down then up, ends the recording and returns the button to
        // IDLE.
        touch(MotionEvent.ACTION_UP)
        assertEquals(RecordSlideButton.State.IDLE, button.currentState)

        val pause = System.currentTimeMillis() + 3000
        idleUntil("a pause") { System.currentTimeMillis() > pause }
        // a second hold runs into the maximum time: recording stops and the tip offers to save
        touch(MotionEvent.ACTION_DOWN)
        idleUntil("the second hold") { button.currentState == RecordSlideButton.State.PRESSING }
        // The hold must run into the 20 s maximum, so the wait is allowed 40 s rather than the
        // default 30.
        idleUntil("the maximum time", 40) { screen.supportFragmentManager.findFragmentByTag("showTimeOutTipDialog") != null }
        // Reaching the maximum has already ended the recording before the tip is answered.
        assertEquals(RecordSlideButton.State.IDLE, button.currentState)
        screen.supportFragmentManager.findFragmentByTag("showTimeOutTipDialog")!!.requireView()
            .requireViewById<View>(com.jalvetec.iot.base.R.id.center_tip_confirm).performClick()
        idleUntil("the save dialog") { screen.supportFragmentManager.findFragmentByTag("input_save") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("input_save")!!.requireView()
        dialog.requireViewById<EditText>(com.jalvetec.iot.base.R.id.ed_text).setText("Touch test")
        dialog.requireViewById<View>(com.jalvetec.iot.base.R.id.center_tip_confirm).performClick()
        idleUntil("the screen to close") { screen.isFinishing }
        // The record is found by the title typed into the save dialog, and exactly one may match.
        val record = runBlocking { RoomDB.get(app).translateHistoryDao().getAllRecord() }.single { it.title == "Touch test" }
        assertEquals(source, record.data.content.first().source)
        // Saving schedules exactly one unique sync work, named after the record id.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_translate_${record.id}").get().size)
        val main = TranslateScreens.backToMain()
        // Back on the main screen, the saved title must appear in its list.
        idleUntil("the tap list") { texts(main.window.decorView).contains("Touch test") }
    }
}
