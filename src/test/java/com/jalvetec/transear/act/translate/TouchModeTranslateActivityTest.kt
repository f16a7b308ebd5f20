package com.jalvetec.transear.act.translate

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import androidx.work.WorkManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.translate.TranslateScreens.Voice
import com.jalvetec.transear.act.translate.TranslateScreens.idleUntil
import com.jalvetec.transear.act.translate.TranslateScreens.texts
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.transear.widget.RecordSlideButton
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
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
    private var defaultMax = 0L

    @After fun tearDown() {
        TranslateScreens.tearDown()
        if (defaultMax > 0) SPUtil.setMaxRecordDurationMs(defaultMax)
    }

    @Test
    fun touchModeHoldsSlidesToLockTranslatesAutoPlaysStopsAtTheMaximumAndSavesOntoTheTapList() {
        runBlocking { signInNewUser("13900000082") }
        StandIns.api.setDeadline("13900000082", System.currentTimeMillis() / 1000 + 86400)
        defaultMax = SPUtil.maxRecordDurationMs()
        SPUtil.setMaxRecordDurationMs(20_000)
        TranslateScreens.setUp()
        val screen = TranslateScreens.openFromHome<TouchModeTranslateActivity>(R.id.cl_fun_press_tran)
        idleUntil("the authorized headset") { screen.requireViewById<View>(R.id.noConTip).visibility == View.GONE }
        val button = screen.requireViewById<RecordSlideButton>(R.id.btn_record)
        val press = button.requireViewById<View>(R.id.btn_close)
        fun touch(action: Int, x: Float = 10f) = press.dispatchTouchEvent(
            MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 10f, 0))
        val list = screen.requireViewById<View>(R.id.rv_translate)
        fun rows() = list.let { it as android.view.ViewGroup }.let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
        fun row(text: String) = rows().firstOrNull { text in texts(it) }?.tag as TranslationItem?

        // press to talk, slide to lock
        touch(MotionEvent.ACTION_DOWN)
        idleUntil("the long press") { button.currentState == RecordSlideButton.State.PRESSING }
        Voice.say()
        touch(MotionEvent.ACTION_MOVE, 400f)
        touch(MotionEvent.ACTION_UP, 400f)
        assertEquals(RecordSlideButton.State.SLIDED, button.currentState)
        // a row with its translation, played by auto-play
        val final = Regex("1\\.\\d s of speech at 200 Hz")
        idleUntil("the translated row") { rows().any { r -> texts(r).any { it.matches(final) } && texts(r).any { it.startsWith("[en-US] 1.") } } }
        val source = rows().flatMap { texts(it) }.first { it.matches(final) }
        idleUntil("auto-play") { row(source)?.isPlaying == true }
        idleUntil("the end of auto-play") { row(source)?.isPlaying == false }
        // a tap ends the locked recording
        touch(MotionEvent.ACTION_DOWN)
        touch(MotionEvent.ACTION_UP)
        assertEquals(RecordSlideButton.State.IDLE, button.currentState)

        val pause = System.currentTimeMillis() + 3000
        idleUntil("a pause") { System.currentTimeMillis() > pause }
        // a second hold runs into the maximum time: recording stops and the tip offers to save
        touch(MotionEvent.ACTION_DOWN)
        idleUntil("the second hold") { button.currentState == RecordSlideButton.State.PRESSING }
        idleUntil("the maximum time", 40) { screen.supportFragmentManager.findFragmentByTag("showTimeOutTipDialog") != null }
        assertEquals(RecordSlideButton.State.IDLE, button.currentState)
        screen.supportFragmentManager.findFragmentByTag("showTimeOutTipDialog")!!.requireView()
            .requireViewById<View>(com.jalvetec.iot.base.R.id.center_tip_confirm).performClick()
        idleUntil("the save dialog") { screen.supportFragmentManager.findFragmentByTag("input_save") != null }
        val dialog = screen.supportFragmentManager.findFragmentByTag("input_save")!!.requireView()
        dialog.requireViewById<EditText>(com.jalvetec.iot.base.R.id.ed_text).setText("Touch test")
        dialog.requireViewById<View>(com.jalvetec.iot.base.R.id.center_tip_confirm).performClick()
        idleUntil("the screen to close") { screen.isFinishing }
        val record = runBlocking { RoomDB.get(app).translateHistoryDao().getAllRecord() }.single { it.title == "Touch test" }
        assertEquals(source, record.data.content.first().source)
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("sync_translate_${record.id}").get().size)
        val main = TranslateScreens.backToMain()
        idleUntil("the tap list") { texts(main.window.decorView).contains("Touch test") }
    }
}
