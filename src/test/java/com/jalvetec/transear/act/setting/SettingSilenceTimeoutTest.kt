/*
 * Drives the settings screen's silence-timeout slider with D-pad keys and checks both the stored
 * preference and the value label. A second launch of the screen must read the stored value back
 * into the slider.
 */
package com.jalvetec.transear.act.setting

import android.view.KeyEvent
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.utils.getSilenceTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Settings: the silence-timeout slider stores seconds (step 0 is half a second) and shows the stored value again. */
@RunWith(RobolectricTestRunner::class)
class SettingSilenceTimeoutTest {
    @Test
    fun silenceTimeoutStoredInSecondsAndShownAgain() {
        val first = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Sends each key straight to the slider, so one press moves it exactly one step.
        fun SettingActivity.press(key: Int) = layout.sbSilenceTimeout.onKeyDown(key, KeyEvent(KeyEvent.ACTION_DOWN, key))
        assertEquals("1.0", first.layout.tvSpeechTimeoutValue.text.toString())
        first.press(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(0.5f, SPUtils.getSilenceTimeout())
        assertEquals("0.5", first.layout.tvSpeechTimeoutValue.text.toString())

        val again = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // Step 0 is the half-second value, so a fresh screen must turn the stored 0.5 back into
        // progress 0.
        assertEquals(0, again.layout.sbSilenceTimeout.progress)
        assertEquals("0.5", again.layout.tvSpeechTimeoutValue.text.toString())
        // From step 0 the three steps go 0.5 to 1, then 2, then 3 seconds.
        repeat(3) { again.press(KeyEvent.KEYCODE_DPAD_RIGHT) }
        assertEquals(3f, SPUtils.getSilenceTimeout())
    }
}
