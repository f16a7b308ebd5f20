/*
 * Compound view that inflates one icon-and-label row. setItem sets both, setText only the label,
 * and getTextView hands out the label itself so callers such as setGridCommon write into it
 * directly.
 */
package com.jalvetec.transear.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.WidgetBenefitsItemBinding

class VipBenefitsItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val itemBinding: WidgetBenefitsItemBinding

    init {
        inflate(context, R.layout.widget_benefits_item, this)
        itemBinding = WidgetBenefitsItemBinding.bind(this)
    }

    fun setItem(resId: Int, text: String) {
        itemBinding.vipBenefitsItemIv.setImageResource(resId)
        itemBinding.vipBenefitsItemTv.text = text
    }

    fun setText(text: String) {
        itemBinding.vipBenefitsItemTv.text = text
    }

    fun getTextView(): TextView = itemBinding.vipBenefitsItemTv
}
