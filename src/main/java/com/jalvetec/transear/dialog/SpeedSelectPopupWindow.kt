/*
 * Shows a popup of four playback speeds. Each label carries its speed as a Float tag, and a click
 * reads that tag, passes it to onSpeedSelect and closes the popup.
 */
package com.jalvetec.transear.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.PopupWindow
import com.jalvetec.iot.base.ext.layoutInflater
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.LayoutPopupSpeedSelectBinding

class SpeedSelectPopupWindow(
    context: Context
) : PopupWindow(context), View.OnClickListener {

    /**
     * The order must match the text views listed in init, because they are paired by index.
     */
    private val speeds = arrayListOf(1f, 1.25f, 1.5f, 2f)

    val binding: LayoutPopupSpeedSelectBinding

    var onSpeedSelect: ((speed: Float) -> Unit)? = null

    init {
        // A non-null background together with isOutsideTouchable lets touches outside the popup
        // close it.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        isOutsideTouchable = true
        val view = context.layoutInflater.inflate(R.layout.layout_popup_speed_select, null)
        contentView = view
        binding = LayoutPopupSpeedSelectBinding.bind(view)
        arrayListOf(
            binding.tvSpeed1,
            binding.tvSpeed125,
            binding.tvSpeed15,
            binding.tvSpeed2
        ).forEachIndexed { index, textView ->
            val speed = speeds[index]
            // Whole speeds drop the decimal and the "x": 2f gives "2" before the speed text, while
            // 1.25f gives "1.25x " before it.
            textView.text = if (speed % 1f == 0f) {
                "${speed.toInt()}${context.getString(R.string.common_speed)}"
            } else {
                "${speed}x ${context.getString(R.string.common_speed)}"
            }
            textView.tag = speed
            textView.setOnClickListener(this)
        }
    }

    /**
     * A missing or non-Float tag skips the callback but still dismisses the popup.
     */
    override fun onClick(v: View) {
        (v.tag as? Float)?.apply {
            onSpeedSelect?.invoke(this)
        }
        dismiss()
    }
}
