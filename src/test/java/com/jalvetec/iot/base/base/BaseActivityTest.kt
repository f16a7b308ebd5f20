/*
 * Exercises BaseActivity and BaseBindFragment under Robolectric through two small host classes
 * that expose their show helpers. The activity test checks that the content view is the inflated
 * binding root, the network status after start, the loading and icon-tip dialogs, system-bar
 * insets turning into padding, and the snackbar and alert callbacks. The fragment test checks that
 * the binding exists before init and that loading goes to the child fragment manager. The main
 * looper is idled after each show or hide so that pending fragment transactions and posted work
 * have run before the assertions read them.
 */
package com.jalvetec.iot.base.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import com.jalvetec.iot.base.TestApp
import com.jalvetec.iot.base.databinding.DDialogIconTipBinding
import com.jalvetec.iot.base.databinding.ItemDevInfoLayoutBinding
import com.jalvetec.iot.base.dialog.LoadingDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

class HostActivity : BaseActivity<DDialogIconTipBinding>() {
    fun loading() = showLoading(true, "Loading")
    fun snack() = showSnackBar(layout.root, "Saved")
    fun tip() = showIconDialog("Done", com.jalvetec.iot.base.R.drawable.ic_close)
}

class HostFragment : BaseBindFragment<ItemDevInfoLayoutBinding>() {
    var initialised = false
    override fun init(savedInstanceState: Bundle?) {
        initialised = true
        // The check below expects TAG to equal the class's simple name.
        layout.tvTitle.text = TAG
    }
    fun loading() = showLoading(false, "Wait")
}

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class BaseActivityTest {
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun inflatesItsBindingAndShowsLoadingSnackbarAndAlert() {
        // online before the activity exists: the status must read true once it has started
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        // The binding root is the first child of the content frame, so the activity's content view
        // is exactly the inflated binding.
        assertSame(activity.layout.root, activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0))
        assertTrue(activity.networkStatus.value)

        activity.loading()
        // Asked twice on purpose: the fragment under the tag "loading" must still show the text,
        // and a single hideLoading must remove it.
        activity.loading()
        // Dialog fragments are committed asynchronously, so idling the main looper runs those
        // transactions before the lookup.
        idle()
        val loading = activity.supportFragmentManager.findFragmentByTag("loading") as LoadingDialog
        assertEquals("Loading", loading.binding.tvTip.text.toString())
        activity.hideLoading()
        idle()
        assertEquals(null, activity.supportFragmentManager.findFragmentByTag("loading"))

        // a tip shown again while it shows is the same one
        activity.tip()
        activity.tip()
        idle()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it.tag == "iconDialog" })

        // the content keeps clear of the system bars
        ViewCompat.dispatchApplyWindowInsets(activity.layout.root, WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.systemBars(), Insets.of(0, 80, 0, 40)).build())
        // Insets of 80 at the top and 40 at the bottom arrive as the root's top and bottom
        // padding.
        assertEquals(listOf(80, 40), listOf(activity.layout.root.paddingTop, activity.layout.root.paddingBottom))

        activity.snack()
        idle()
        assertEquals("Saved", activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)!!.text.toString())

        var answer: Boolean? = null
        // The second argument is null; the callback receives true when the positive button is
        // clicked.
        activity.showAlertDialog("Leave?", null, "Yes", "No") { answer = it }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(true, answer)
    }

    @Test
    fun bindFragmentInflatesItsBindingBeforeInit() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = HostFragment()
        // commitNow brings the fragment up to its view synchronously, so init has already run when
        // it returns.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        assertTrue(fragment.initialised)
        assertSame(fragment.layout.root, fragment.view)
        assertEquals("HostFragment", fragment.layout.tvTitle.text.toString())
        // The permission helper is created once and the same instance is returned afterwards.
        assertSame(fragment.getPermissionHelper(), fragment.getPermissionHelper())
        fragment.loading()
        idle()
        // A fragment's loading dialog lives in its child fragment manager, not the activity's.
        assertTrue(fragment.childFragmentManager.findFragmentByTag("loading") is LoadingDialog)
    }
}
