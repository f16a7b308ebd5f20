/*
 * Builds a bottom action sheet at runtime from menuItems. initView turns each item into a
 * full-width 55dp text button inside binding.clBottom, followed by a 16dp spacer view.
 * makeMenuItem builds entries whose colors mark the one that matches the current selection.
 * Tapping a button runs that item's onClick and then dismisses the sheet.
 */
package com.jalvetec.transear.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.dialog.BaseDialogFragment
import com.jalvetec.transear.databinding.LayoutBottomOperatorBinding
import unnamed.dp

class BottomOperatorDialog : BaseDialogFragment<LayoutBottomOperatorBinding>() {

    /**
     * Read only in initView, so changes made after that do not alter the shown buttons. A null or
     * empty list shows no buttons.
     */
    var menuItems: List<MenuItem>? = null

    companion object {
        data class MenuItem(
            val title: String,
            val textColor: String? = "#333333",
            val background: Int = R.drawable.d_shape_12dp_white,
            val onClick: () -> Unit
        )

        /**
         * Highlights the item whose title equals select. For example, makeMenuItem("Share",
         * "Share") gets "#FFFFFF" text on d_shape_12dp_333333, while any other title gets
         * "#333333" on d_shape_12dp_white. With the default empty select, no item is highlighted
         * unless its title is empty.
         */
        fun makeMenuItem(title: String, select: CharSequence = "", onClick: () -> Unit): MenuItem {
            return MenuItem(
                title = title,
                textColor = if (title == select) "#FFFFFF" else "#333333",
                background = if (select == title) {
                    R.drawable.d_shape_12dp_333333
                } else {
                    R.drawable.d_shape_12dp_white
                },
                onClick = onClick
            )
        }
    }

    override fun initView() {
        val context = requireContext()
        menuItems?.forEach { item ->
            binding.clBottom.addView(makeButton(context, item))
            val line = View(context)
            line.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                16f.dp().toInt()
            )
            binding.clBottom.addView(line)
        }
    }

    private fun makeButton(context: Context, item: MenuItem): TextView {
        val textView = TextView(context)
        textView.text = item.title
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            55f.dp().toInt()
        )
        // Only a button added while the container has no children gets the 16dp top margin. A
        // spacer follows every button, so every later button sees a non-zero count.
        params.topMargin = if (binding.clBottom.childCount == 0) 16f.dp().toInt() else 0
        params.bottomMargin = 8f.dp().toInt()
        textView.layoutParams = params
        textView.gravity = Gravity.CENTER
        textView.setTextColor(Color.parseColor(item.textColor))
        textView.textSize = 16f
        textView.setBackgroundResource(item.background)
        textView.setOnClickListener {
            // The callback runs before dismissal, while the dialog is still attached.
            item.onClick()
            dismissAllowingStateLoss()
        }
        return textView
    }

    override fun getViewBinding(inflater: LayoutInflater): LayoutBottomOperatorBinding {
        return LayoutBottomOperatorBinding.inflate(inflater)
    }

    override fun isImmerseStatusBar(): Boolean = false
}
