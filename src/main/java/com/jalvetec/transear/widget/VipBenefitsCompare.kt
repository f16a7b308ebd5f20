/*
 * Shows a VIP benefits comparison table and draws its grid lines over the children. setData fills
 * the silver, gold and diamond columns from a BenefitsCompareData, choosing monthly or yearly
 * values by type, and passes each cell to VipBenefitsGrid.setGridCommon. Any other type blanks the
 * cells. dispatchDraw outlines the cells, draws column lines and row lines at marker views, and
 * finishes with a border around the whole view.
 */
package com.jalvetec.transear.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalvetec.iot.base.misc.getResString
import com.jalvetec.transear.R
import com.jalvetec.transear.act.mine.BenefitsCompareData
import com.jalvetec.transear.api.bean.vip.VipLevelType
import com.jalvetec.transear.databinding.WidgetBenefitsCompareBinding
import unnamed.dp

class VipBenefitsCompare @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val bind: WidgetBenefitsCompareBinding
    /**
     * Created lazily on the first draw, then shared by every line, rectangle and the outer border.
     */
    private val linePaint by lazy {
        Paint().apply {
            color = Color.parseColor("#e1e1e1")
            style = Paint.Style.STROKE
            strokeWidth = 0.5f.dp
        }
    }

    init {
        // Inflating with this view as the root attaches the layout's views as its children, which
        // is why binding to this works on the next line.
        inflate(context, R.layout.widget_benefits_compare, this)
        bind = WidgetBenefitsCompareBinding.bind(this)
        setWillNotDraw(false)
        setClipChildren(false)
        initWidget()
    }


    /**
     * Runs after super, so the lines sit over the children. Children with the silver, gold and
     * diamond 4 and 5 ids get no outline. Every other child that is not a marker gets its own
     * rectangle.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        for (i in 0 until this.childCount) {
            val childAt = getChildAt(i)
            if (childAt != null && childAt.id != R.id.vip_compare_silver_4 && childAt.id != R.id.vip_compare_silver_5 &&
                childAt.id != R.id.vip_compare_gold_4 && childAt.id != R.id.vip_compare_gold_5 &&
                childAt.id != R.id.vip_compare_diamond_4 && childAt.id != R.id.vip_compare_diamond_5
            ) {
                when (childAt.id) {
                    // For example, a marker whose left edge is 120 gives a line from (120, 0) to
                    // (120, measuredHeight).
                    R.id.vip_compare_gl_1, R.id.vip_compare_gl_2, R.id.vip_compare_gl_3 -> {
                        //绘制列分割线
                        canvas.drawLine(
                            childAt.left.toFloat(),
                            0f,
                            childAt.left.toFloat(),
                            measuredHeight.toFloat(),
                            linePaint
                        )
                    }

                    // These markers draw a line along their top edge across the full width.
                    R.id.vip_compare_barry_4,
                    R.id.vip_compare_barry_5 -> {
                        //绘制行分割线
                        canvas.drawLine(
                            0f,
                            childAt.top.toFloat(),
                            measuredWidth.toFloat(),
                            childAt.top.toFloat(),
                            linePaint
                        )
                    }

                    else -> {
                        //绘制边框
                        canvas.drawRect(
                            childAt.left.toFloat(),
                            childAt.top.toFloat(),
                            childAt.right.toFloat(),
                            childAt.bottom.toFloat(),
                            linePaint
                        )
                    }
                }

            }
        }
        //绘制边框
        canvas.drawRoundRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), cornerRadius, cornerRadius, linePaint)
    }

    /**
     * Declared after init, so this 0f initializer runs after initWidget and would reset any value
     * set there. At 0, the outer border has square corners.
     */
    private var cornerRadius = 0f
    private fun initWidget() {

    }

    //type 0 包月 1：包年
    fun setData(obj: BenefitsCompareData, type: Int) {
        // Type 0 takes each level's month entry and type 1 its year entry. A null vipLevelPairs or
        // a missing level leaves that column's value null, and it is passed on as is.
        if (type == 0 || type == 1) {
            val month1 = obj.vipLevelPairs?.firstOrNull { it.level == VipLevelType.SILVER }
            val month2 = obj.vipLevelPairs?.firstOrNull { it.level == VipLevelType.GOLD }
            val month3 = obj.vipLevelPairs?.firstOrNull { it.level == VipLevelType.DIAMOND }
            val vipCompareSilver1 = if (type == 0) month1?.month else month1?.year
            val vipCompareGold = if (type == 0) month2?.month else month2?.year
            val vipCompareDiamond = if (type == 0) month3?.month else month3?.year

            // Only the silver calls pass name views. In every column, cells 1, 4 and 5 receive 1,
            // 2 and 3 as the last argument.
            VipBenefitsGrid.setGridCommon(listOf(bind.vipCompareName1, bind.vipCompareName2, bind.vipCompareName3), bind.vipCompareSilver1, vipCompareSilver1, 1)
            VipBenefitsGrid.setGridCommon(listOf(bind.vipCompareName4), bind.vipCompareSilver4, vipCompareSilver1, 2)
            VipBenefitsGrid.setGridCommon(listOf(bind.vipCompareName5), bind.vipCompareSilver5, vipCompareSilver1, 3)
            VipBenefitsGrid.setGridCommon(null, bind.vipCompareGold1, vipCompareGold, 1)
            VipBenefitsGrid.setGridCommon(null, bind.vipCompareGold4, vipCompareGold, 2)
            VipBenefitsGrid.setGridCommon(null, bind.vipCompareGold5, vipCompareGold, 3)
            VipBenefitsGrid.setGridCommon(null, bind.vipCompareDiamond1, vipCompareDiamond, 1)
            VipBenefitsGrid.setGridCommon(null, bind.vipCompareDiamond4, vipCompareDiamond, 2)
            VipBenefitsGrid.setGridCommon(null, bind.vipCompareDiamond5, vipCompareDiamond, 3)

            // For example, with type 1 and a GOLD pair present, its year entry fills gold cells 1,
            // 4 and 5, and its localized name becomes vipCompareTitle3's text. A null name leaves
            // that title empty.
            bind.vipCompareTitle1.text = getResString(R.string.vip_center_mine_benfitis)
            bind.vipCompareTitle2.text = vipCompareSilver1?.i18n?.name?.localizedValue
            bind.vipCompareTitle3.text = vipCompareGold?.i18n?.name?.localizedValue
            bind.vipCompareTitle4.text = vipCompareDiamond?.i18n?.name?.localizedValue

        } else {
            // Only the nine value cells are cleared; the titles and name views keep whatever an
            // earlier call set.
            bind.vipCompareSilver1.text = ""
            bind.vipCompareSilver4.text = ""
            bind.vipCompareSilver5.text = ""

            bind.vipCompareGold1.text = ""
            bind.vipCompareGold4.text = ""
            bind.vipCompareGold5.text = ""

            bind.vipCompareDiamond1.text = ""
            bind.vipCompareDiamond4.text = ""
            bind.vipCompareDiamond5.text = ""
        }
    }
}
