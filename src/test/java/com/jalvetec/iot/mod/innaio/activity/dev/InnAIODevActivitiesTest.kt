/*
 * Walks from InnAIODevInfoActivity to InnAIODevSettingActivity and drives two settings rows.
 * Choosing the first server in the dialog stores "QA" under server_type and logs out the saved
 * user. Clearing the cache deletes a file put in the cache directory. The row helper finds a
 * RecyclerView child by its title text.
 */
package com.jalvetec.iot.mod.innaio.activity.dev

import android.content.DialogInterface
import android.os.Looper
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.mod.innaio.InnAIOTestApp
import com.jalvetec.iot.mod.innaio.bean.UserInfo
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(application = InnAIOTestApp::class)
class InnAIODevActivitiesTest {

    /**
     * Only laid-out children are searched, so the row must be on screen; first throws if no title
     * matches.
     */
    private fun RecyclerView.row(title: String) = (0 until childCount).map { getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.tv_title)!!.text == title }

    @Test
    fun devInfoOpensTheSettingsWhereTheServerIsSwitchedAndTheCacheCleared() {
        // a device has an ID (Settings.System passes ANDROID_ID on to Settings.Secure there)
        Settings.System.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "dev-1")
        val info = Robolectric.buildActivity(InnAIODevInfoActivity::class.java).setup().get()
        info.startDevSettingActivity(true)
        val intent = shadowOf(info).nextStartedActivity
        // visible() attaches the window so the RecyclerView lays out its rows for row to find.
        val settings = Robolectric.buildActivity(InnAIODevSettingActivity::class.java, intent).setup().visible().get()
        val rows = settings.findViewById<RecyclerView>(R.id.rv_dev_setting)!!

        UserInfoManager.save(UserInfo("1", "1", null, "a@example.com", 0, 1, "a", "token", null))
        rows.row(settings.getString(R.string.dev_server_setting)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Item 0 of the dialog list is picked before confirming; the assertions show that it maps
        // to "QA".
        dialog.listView.onItemClickListener!!.onItemClick(dialog.listView, null, 0, 0)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("QA", SPUtils.getString("server_type", ""))
        assertFalse(UserInfoManager.isLoggedIn())

        val cached = File(settings.cacheDir, "old.tmp").apply { writeText("x") }
        rows.row(settings.getString(R.string.dev_clear_cache)).performClick()
        val until = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, idling the looper each round, because the file may still
        // exist when the click returns.
        while (cached.exists() && System.currentTimeMillis() < until) shadowOf(Looper.getMainLooper()).idle()
        assertFalse(cached.exists())
    }
}
