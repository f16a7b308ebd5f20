/*
 * Opens AboutUsActivity, checks the version text and clicks the privacy and EULA rows. A local
 * helper pops each started intent, checks it targets WebActivity and returns its URL extra for a
 * path check.
 */
package com.jalvetec.transear.act.setting

import com.jalvetec.iot.mod.innaio.activity.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** About: the version shown; the privacy and EULA pages open in WebActivity. */
@RunWith(RobolectricTestRunner::class)
class AboutUsTest {
    @Test
    fun versionShownAndPrivacyAndEulaOpenInWebActivity() {
        val about = Robolectric.buildActivity(AboutUsActivity::class.java).setup().get()
        // contains rather than equals, so any label around the version does not matter.
        assertTrue(about.layout.tvAppVer.text.contains("1.6.0 (#25112620)"))
        fun opened(row: android.view.View): String {
            row.performClick()
            val page = shadowOf(about).nextStartedActivity
            assertEquals(WebActivity::class.java.name, page.component!!.className)
            // The !! fails if the row started WebActivity without a URL.
            return page.getStringExtra(WebActivity.KEY_URL)!!
        }
        assertTrue(opened(about.layout.aboutUsPrivate.root).contains("/privacy-yinote"))
        assertTrue(opened(about.layout.aboutUsUser.root).contains("/tos-yinote"))
    }
}
