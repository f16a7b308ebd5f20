/*
 * Opens WebActivity through openWebPage from another activity and starts it with the captured
 * intent. It then checks that the system WebView in its container loaded the URL, that webView
 * reports the same URL, and the JavaScript interface name.
 */
package com.jalvetec.iot.mod.innaio.activity.web

import android.app.Activity
import android.webkit.WebView
import com.jalvetec.iot.libs.web.compat.R
import com.jalvetec.iot.mod.innaio.InnAIOTestApp
import android.widget.FrameLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = InnAIOTestApp::class)
class WebActivityTest {

    @Test
    fun opensTheGivenUrlInTheSystemWebView() {
        val caller = Robolectric.buildActivity(Activity::class.java).setup().get()
        val url = "https://resources.appvendor.example/help.html"
        WebActivity.openWebPage(caller, url)
        val activity = Robolectric.buildActivity(WebActivity::class.java, shadowOf(caller).nextStartedActivity).setup().get()
        // The container's first child must be a WebView, or the cast throws.
        val web = activity.findViewById<FrameLayout>(R.id.container)!!.getChildAt(0) as WebView
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        assertEquals(url, activity.webView.getWebUrl())
        assertEquals("androidJs", activity.jsInterfaceName)
    }
}
