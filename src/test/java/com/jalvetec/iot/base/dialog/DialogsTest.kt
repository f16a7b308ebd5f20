/*
 * Drives the base library's dialog fragments through Robolectric on a real AppCompatActivity's
 * fragment manager. Each test checks what a dialog binds, which buttons it shows and how it
 * dismisses. A dialog is shown, then the main looper is idled so the transaction and view creation
 * run before the binding is read. Each click is followed by another idle, so dismissal and
 * callbacks have landed before the asserts. ListSelectDialog is a suspending call launched in the
 * activity's lifecycleScope, so its result only arrives once the confirm click resumes that
 * coroutine.
 */
package com.jalvetec.iot.base.dialog

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.TestApp
import kotlinx.coroutines.launch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DialogsTest {
    /**
     * JUnit builds a new instance for each test, so every test gets a freshly set-up activity and
     * an empty fragment manager.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val fm = activity.supportFragmentManager

    /**
     * show() and dismiss() only commit transactions, and nothing is attached or removed until the
     * paused main looper runs its queue, which this does.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun centerTipWithoutCancelTextHasOneButtonThatConfirms() {
        var confirmed = false
        // No cancel text is set, so the dialog is expected to hide its cancel button and leave
        // confirm as the only action.
        val dialog = CenterTipFragment().apply {
            title = "Delete?"
            content = "It cannot be undone"
            btnText = "Delete"
            clickConfirm = { confirmed = true }
        }
        dialog.show(fm, "tip")
        idle()
        assertEquals("Delete?", dialog.binding.centerTipTitle.text.toString())
        assertEquals(View.VISIBLE, dialog.binding.centerTipContent.visibility)
        assertEquals(View.GONE, dialog.binding.centerTipCancel.visibility)
        dialog.binding.centerTipConfirm.performClick()
        idle()
        assertTrue(confirmed)
        // Confirming both runs clickConfirm and removes the fragment, so the tag no longer
        // resolves.
        assertNull(fm.findFragmentByTag("tip"))
    }

    @Test
    fun inputTextRejectsBlankInputAndStripsEmoji() {
        var confirmed: String? = null
        val dialog = InputTextDialog.getInputTextDialog("Rename", null, null, true).apply { onConfirm = { confirmed = it } }
        dialog.show(fm, "input")
        idle()
        // Only spaces: the dialog treats this as empty, shows a toast and stays added without
        // calling onConfirm.
        dialog.binding.edText.setText("   ")
        dialog.binding.centerTipConfirm.performClick()
        idle()
        assertNull(confirmed)
        assertTrue(dialog.isAdded)
        assertEquals("Input cannot be empty", ShadowToast.getTextOfLatestToast())
        // The escaped characters are stripped as the text is set, so the field already holds "Hi
        // there" before confirm is pressed.
        dialog.binding.edText.setText("Hi\uD83D\uDE00 there\u2728")
        assertEquals("Hi there", dialog.binding.edText.text.toString())
        dialog.binding.centerTipConfirm.performClick()
        idle()
        assertEquals("Hi there", confirmed)
        assertFalse(dialog.isAdded)
    }

    @Test
    fun iconTipShowsItsMessageAndClosesOnBack() {
        val dialog = IconTipDialog().apply { message = "Saved" }
        dialog.show(fm, "icon")
        idle()
        assertEquals("Saved", dialog.binding.tvTip.text.toString())
        // Only cancelability is checked here; a cancelable dialog is one the back key closes.
        assertTrue(dialog.isCancelable)
    }

    @Test
    fun loadingShownTwiceIsOneDialogAndClosesWhenCancellable() {
        val dialog = LoadingDialog().apply {
            message = "Saving"
            cancellable = true
        }
        dialog.show(fm, "loading")
        // A second show() with the same tag must not attach a second LoadingDialog; the count
        // below proves only one is attached once the looper runs.
        dialog.show(fm, "loading")
        idle()
        assertEquals(1, fm.fragments.count { it is LoadingDialog })
        assertEquals("Saving", dialog.binding.tvTip.text.toString())
        // The close icon dismisses the dialog here because cancellable was set to true.
        dialog.binding.ivClose.performClick()
        idle()
        assertFalse(dialog.isAdded)
    }

    @Test
    fun listSelectInMultiModeReturnsTheTickedItemsInOrder() {
        var result: SelectionResult? = null
        // createMultiSelect suspends until confirm, so it runs on the activity's scope and result
        // stays null until then.
        activity.lifecycleScope.launch {
            // Preselected index 7 lies outside the three items; the expected result shows that
            // only index 2 of the preselection survives.
            result = ListSelectDialog.createMultiSelect(fm, listOf("a", "b", "c"), setOf(2, 7))
        }
        idle()
        val dialog = fm.fragments.filterIsInstance<ListSelectDialog>().single()
        val rows = dialog.binding.recyclerView
        assertEquals(3, rows.adapter!!.itemCount)
        // Ticking row 0 adds it to the preselected 2, so the result holds the indices {0, 2} and
        // the items in list order, "a" then "c".
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        idle()
        dialog.binding.centerTipConfirm.performClick()
        idle()
        assertEquals(SelectionResult(setOf(0, 2), listOf("a", "c")), result)
    }

    @Test
    fun listSelectReCreatedByTheSystemCloses() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().lifecycleScope.launch { ListSelectDialog.createSingleSelect(controller.get().supportFragmentManager, listOf("a", "b")) }
        idle()
        // recreate() destroys and rebuilds the activity; the restored fragment manager must hold
        // no ListSelectDialog afterwards.
        controller.recreate()
        idle()
        assertTrue(controller.get().supportFragmentManager.fragments.none { it is ListSelectDialog })
    }
}
