/*
 * Inflates the committed ActivitySplashBinding in a bare Application and checks two things: its
 * ivLogo is the view found by R.id.iv_logo, and the ids of the logo, the splash layout and the app
 * theme resolve to those entry names in the packaged resources.
 */
package com.jalvetec.transear

import android.app.Application
import android.view.LayoutInflater
import com.jalvetec.transear.databinding.ActivitySplashBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackagedResourcesTest {

    @Test
    fun committedBindingInflatesFromThePackagedLayoutWithPinnedIds() {
        val ctx = RuntimeEnvironment.getApplication()
        val binding = ActivitySplashBinding.inflate(LayoutInflater.from(ctx))
        assertSame(binding.ivLogo, binding.root.findViewById(R.id.iv_logo))
        assertEquals("iv_logo", ctx.resources.getResourceEntryName(R.id.iv_logo))
        assertEquals("activity_splash", ctx.resources.getResourceEntryName(R.layout.activity_splash))
        assertEquals("Theme.TransEar", ctx.resources.getResourceEntryName(R.style.Theme_TransEar))
    }
}
