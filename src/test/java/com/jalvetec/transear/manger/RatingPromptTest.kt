/*
 * Tests the rating prompt on MainActivity. With the package file carrying the channel,
 * GoodAppDialog appears only after ten minutes of looper time. A three-star rating is recorded for
 * the version and counted against the popup rules. A five-star rating still reaches its callback
 * and starts an activity after the app has stopped. Time advances by idling the paused main looper
 * for set durations, and packageWithChannel builds the package file the activity's sourceDir is
 * pointed at.
 */
package com.jalvetec.transear.manger

import android.os.Looper
import android.view.View
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import com.jalvetec.transear.dialog.GoodAppDialog
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInsRule

/** Rating prompt: after ten foreground minutes on the app-store channel, within the popup rules; ratings recorded. */
@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {
    @get:Rule val standIns = StandInsRule()

    /** A package whose signing block carries the channel, as the channel tool writes it. */
    private fun packageWithChannel(channel: String): String {
        // Little-endian layout: block size, then one pair (its length, a four-byte id, the value),
        // then the size again and a 16-byte magic; a 22-byte trailer follows.
        val value = channel.toByteArray()
        // The size counts everything after the first long: pair length 8, id 4, the value,
        // repeated size 8 and magic 16. For an 11-byte value it is 47, and the buffer holds 8 + 47
        // + 22 = 77 bytes.
        val size = 12 + value.size + 24
        val out = ByteBuffer.allocate(8 + size + 22).order(ByteOrder.LITTLE_ENDIAN)
        out.putLong(size.toLong()).putLong(4L + value.size).putInt(0x881155ff.toInt()).put(value)
        out.putLong(size.toLong()).put("APK Sig Block 42".toByteArray())
        // cd is the offset just past the block, and the trailer stores it, so the block sits
        // directly before that offset.
        val cd = out.position()
        // Apart from its leading constant and the offset cd, the trailer is zeros, 22 bytes in
        // all.
        out.putInt(0x06054b50).putLong(0).putInt(0).putInt(cd).putShort(0)
        return File.createTempFile("channel", ".apk").apply { deleteOnExit(); writeBytes(out.array()) }.path
    }

    @Test
    fun promptAfterTenForegroundMinutesOnItsChannelCountedOnceAndRatingsRecorded() {
        val looper = shadowOf(Looper.getMainLooper())
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = controller.get()
        // Set after setup, so the channel can only be read from this file later, not while the
        // activity is set up.
        main.applicationInfo.sourceDir = packageWithChannel("yingyongbao")
        fun prompt() = main.supportFragmentManager.findFragmentByTag("GoodAppDialog") as GoodAppDialog?
        looper.idleFor(Duration.ofMinutes(9))
        assertNull(prompt())
        // Another minute and two seconds crosses the ten-minute mark.
        looper.idleFor(Duration.ofMinutes(1).plusSeconds(2))
        // A three-star tap closes the prompt and records the version as rated below five.
        prompt()!!.requireDialog().findViewById<View>(R.id.iv_star_3)!!.performClick()
        looper.idleFor(Duration.ofSeconds(2))
        assertNull(prompt())
        assertEquals("1.6.0", SPUtils.getString("rated_below_five_star_version_1.6.0", ""))
        // One popup counted for this version, and the popup rules now refuse another.
        assertEquals(1, SPUtils.getInt("total_popup_count_1.6.0", 0))
        assertFalse(PopupRules("1.6.0").canShowPopup())

        var rated = 0
        // Shown directly, outside the timer, so only the rating callback path is exercised.
        GoodAppDialog { rated = it }.show(main.supportFragmentManager, "five")
        looper.idle()
        (main.supportFragmentManager.findFragmentByTag("five") as GoodAppDialog).requireDialog()
            .findViewById<View>(R.id.iv_star_5)!!.performClick()
        controller.pause().stop() // the app left within the second before the rating is sent
        // Two seconds covers the wait before the rating is sent, which must still reach the
        // callback although the activity is stopped.
        looper.idleFor(Duration.ofSeconds(2))
        assertEquals(5, rated)
        assertNull(main.supportFragmentManager.findFragmentByTag("five"))
        assertNotNull(shadowOf(main).nextStartedActivity) // the app store

        // re-created by the system while the prompt shows
        controller.start().resume()
        GoodAppDialog { rated = it }.show(main.supportFragmentManager, "again")
        looper.idle()
        // The prompt shown just before must not be restored by the recreated activity.
        controller.recreate()
        looper.idle()
        assertNull(controller.get().supportFragmentManager.findFragmentByTag("again"))
    }
}
