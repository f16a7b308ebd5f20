/*
 * Centered title and content dialog with one or two buttons. Its text properties can be set before
 * or after showing: each setter stores the value and, once the binding exists, also pushes it into
 * the view, while initView copies the stored values into the views on creation. A blank
 * btnCancelText at initView time switches to the single-button layout, which hides cancel and
 * stretches confirm to full width. Both buttons dismiss first and then run their callback.
 */
package com.jalvetec.iot.base.dialog

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateLayoutParams
import com.jalvetec.iot.base.databinding.DDialogCenterTipBinding

class CenterTipFragment : BaseDialogFragment<DDialogCenterTipBinding>() {


    var title: String = ""
        set(value) {
            field = value
            if (isInitBinding())
                binding.centerTipTitle.text = value
        }

    var content: String = ""
        set(value) {
            field = value
            if (isInitBinding())
                binding.centerTipContent.text = value
        }

    /**
     * Parsed with Color.parseColor, so it must be a color string such as #RRGGBB; an unparsable
     * value throws IllegalArgumentException.
     */
    var btnTextColor: String = "#1E90FA"
        set(value) {
            field = value
            if (isInitBinding())
                binding.centerTipConfirm.setTextColor(Color.parseColor(btnTextColor))
        }

    var btnText: String = ""
        set(value) {
            field = value
            if (isInitBinding())
                binding.centerTipConfirm.text = value
        }

    var btnCancelText: String = ""
        set(value) {
            field = value
            if (isInitBinding())
                binding.centerTipCancel.text = value
        }


    private var style = Style.BUTTON_2

    enum class Style {
        BUTTON_1,
        BUTTON_2,
    }

    var clickConfirm: (() -> Unit)? = null
    var cancelConfirm: (() -> Unit)? = null

    override fun initView() {
        binding.centerTipCancel.setOnClickListener {
            dismiss()
            cancelConfirm?.invoke()
        }
        binding.centerTipTitle.text = title
        binding.centerTipContent.text = content
        // The content row collapses when blank; for example, content "  " gives GONE. This is
        // decided only in initView, so later content changes keep the old visibility.
        binding.centerTipContent.visibility =
            if (content.isNotBlank()) View.VISIBLE else View.GONE
        binding.centerTipConfirm.text = btnText
        binding.centerTipCancel.text = btnCancelText
        binding.centerTipConfirm.setTextColor(Color.parseColor(btnTextColor))


        // Style only moves from BUTTON_2 to BUTTON_1, never back.
        if (btnCancelText.isBlank()) {
            style = Style.BUTTON_1
        }
        binding.centerTipConfirm.setOnClickListener {
            dismiss()
            clickConfirm?.invoke()
        }


        if (style == Style.BUTTON_1) {
            binding.centerTipDivide2.visibility = View.INVISIBLE
            binding.centerTipCancel.visibility = View.GONE
            binding.centerTipConfirm.updateLayoutParams<ConstraintLayout.LayoutParams> {
                matchConstraintPercentWidth = 1f
            }
        }

    }

    override fun setGravity(): Int = Gravity.CENTER
    override fun getViewBinding(inflater: LayoutInflater): DDialogCenterTipBinding {
        return DDialogCenterTipBinding.inflate(inflater)
    }


}
