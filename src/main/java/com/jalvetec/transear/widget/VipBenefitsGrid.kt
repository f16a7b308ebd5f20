/*
 * Shows a bordered grid of membership benefits: five rows of icon and label, with value cells
 * beside them. The layout is inflated and the row icons and labels are set once at construction.
 * dispatchDraw draws the grid lines over the children. setData passes one VipItem to three groups:
 * rows 1–3 share value cell R1C2 (type 1), row 4 pairs with R4C2 (type 2) and row 5 with R5C2
 * (type 3). Each group fills its labels and value from the description entry whose id equals its
 * type. The companion functions take the views as arguments and keep no state of their own.
 */
package com.jalvetec.transear.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvetec.iot.base.misc.getDimenPixel
import com.jalvetec.iot.base.misc.getResString
import com.jalvetec.transear.R
import com.jalvetec.transear.api.bean.vip.VipMembership
import com.jalvetec.transear.databinding.WidgetBenefitsGridBinding

import unnamed.dp

class VipBenefitsGrid @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val bind: WidgetBenefitsGridBinding
    private var cornerRadius = 0f

    init {
        inflate(context, R.layout.widget_benefits_grid, this)
        bind = WidgetBenefitsGridBinding.bind(this)
        this.setWillNotDraw(false)
        // Read once here; used only for the rounded outer border drawn in dispatchDraw.
        cornerRadius = getDimenPixel(R.dimen.vip_bottom_sheet_corners_size).toFloat()
        // Children may draw outside their own bounds.
        this.clipChildren = false

        initWidget()
    }

    /**
     * Fixed icons and default labels for the five rows; setData later overwrites label text per
     * group but never the icons.
     */
    private fun initWidget() {
        bind.vipBenefitsR1C1.setItem(
            R.drawable.vip_icon_benefits_1,
            getResString(R.string.vip_center_mine_benfitis_1)
        )

        bind.vipBenefitsR2C1.setItem(
            R.drawable.vip_icon_benefits_2,
            getResString(R.string.vip_center_mine_benfitis_2)
        )

        bind.vipBenefitsR3C1.setItem(
            R.drawable.vip_icon_benefits_3,
            getResString(R.string.vip_center_mine_benfitis_3)
        )

        bind.vipBenefitsR4C1.setItem(
            R.drawable.vip_icon_benefits_4,
            getResString(R.string.vip_center_mine_benfitis_4)
        )

        bind.vipBenefitsR5C1.setItem(
            R.drawable.vip_icon_benefits_5,
            getResString(R.string.vip_center_mine_benfitis_5)
        )
    }

    /**
     * Created on first draw and reused for every line, rectangle and border; the stroke width
     * comes from dp(1f).
     */
    private val linePaint: Paint by lazy {
        Paint().apply {
            color = Color.parseColor("#f0f0f0")
            style = Paint.Style.STROKE
            strokeWidth = dp(1f)
        }
    }

    /**
     * Lines are drawn after super, so they sit on top of the children. ImageViews, the two titles
     * and row 5's cells get no outline. The guide child gets a full-height vertical line at its
     * left edge, every other child gets a rectangle at its bounds, and a rounded rectangle frames
     * the whole view.
     */
    override fun dispatchDraw(canvas: Canvas) {
        super.dispatchDraw(canvas)
        (0 until (this.childCount)).forEach {
            // getChildAt can return null, so such an index is skipped rather than dereferenced.
            val child = getChildAt(it) ?: return@forEach
            if (child is ImageView) return@forEach
            if (child.id == R.id.vipTitleBenefits) return@forEach
            if (child.id == R.id.vipTitleSilver) return@forEach
            if (child.id == R.id.vipBenefitsR5C1) return@forEach
            if (child.id == R.id.vipBenefitsR5C2) return@forEach
            if (child.id == R.id.vipGridGuide1) {
                canvas.drawLine(child.left.toFloat(), 0f, child.left.toFloat(), this.measuredHeight.toFloat(), linePaint)
                return@forEach
            }
            canvas.drawRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), linePaint)
        }
        canvas.drawRoundRect(0f, 0f, this.measuredWidth.toFloat(), this.measuredHeight.toFloat(), cornerRadius, cornerRadius, linePaint)
    }

    /**
     * Only the silver title and the three value cells named here change colour; labels keep
     * theirs.
     */
    fun updateStyleColor(color: Int) {
        bind.vipTitleSilver.setTextColor(color)
        bind.vipBenefitsR1C2.setTextColor(color)
        bind.vipBenefitsR4C2.setTextColor(color)
        bind.vipBenefitsR5C2.setTextColor(color)
    }

    /**
     * With null data, the three value cells are cleared and the title is set to null, while the
     * labels keep their current text.
     */
    fun setData(data: VipMembership.VipItem?) {
        val grid1TitleList =
            listOf(bind.vipBenefitsR1C1, bind.vipBenefitsR2C1, bind.vipBenefitsR3C1)
        val grid1ValueTv = bind.vipBenefitsR1C2
        setGrid1(grid1TitleList, grid1ValueTv, data)

        val grid2TitleList = listOf(bind.vipBenefitsR4C1)
        val grid2ValueTv = bind.vipBenefitsR4C2
        setGrid2(grid2TitleList, grid2ValueTv, data)

        val grid3TitleList = listOf(bind.vipBenefitsR5C1)
        val grid3ValueTv = bind.vipBenefitsR5C2
        setGrid3(grid3TitleList, grid3ValueTv, data)

        bind.vipTitleSilver.text = data?.i18n?.name?.localizedValue

    }

    companion object {
        fun setGrid1(tvTitle: List<VipBenefitsItem>?, tvValue: TextView, data: VipMembership.VipItem?) {
            setGridCommonItem(tvTitle, tvValue, data, 1)
        }

        fun setGrid2(tvTitle: List<VipBenefitsItem>?, tvValue: TextView, data: VipMembership.VipItem?) {
            setGridCommonItem(tvTitle, tvValue, data, 2)
        }

        fun setGrid3(tvTitle: List<VipBenefitsItem>?, tvValue: TextView, data: VipMembership.VipItem?) {
            setGridCommonItem(tvTitle, tvValue, data, 3)
        }

        fun setGridCommonItem(
            tvTitle: List<VipBenefitsItem>?,
            tvValue: TextView,
            data: VipMembership.VipItem?,
            type: Int
        ) {
            setGridCommon(tvTitle?.map { it.getTextView() }, tvValue, data, type)
        }

        fun setGridCommon(
            tvTitle: List<TextView>?,
            tvValue: TextView,
            data: VipMembership.VipItem?,
            type: Int
        ) {
            // Leaves titles untouched and only clears the value.
            if (data == null) {
                tvValue.text = null
                return
            }
            // If no entry has a matching id, bean is null: every label becomes "" and the value
            // becomes "" as well.
            val bean = data.i18n.description?.localizedValue?.firstOrNull { it.id == type }
            // Label i gets name[i], and labels beyond the list get "". For example, names ["A"]
            // over three labels gives "A", "", "".
            tvTitle?.forEachIndexed { index, textView ->
                textView.text = bean?.name?.getOrNull(index) ?: ""
            }
            tvValue.text =  splitNumberAndUnitAdvanced(bean?.value ?: "")
        }

        /**
         * Integer division, so 125 gives 2.
         */
        private fun Int.toMin() = this / 60

        private fun getTimeUnit() = getResString(R.string.vip_unit_minute) //min

        /**
         * Case-insensitive: "FIX_MONTH" maps to the month unit, and anything else maps to "".
         */
        private fun String.toDurationUnit() = if (this.equals("fix_month", true)) {
            getResString(R.string.vip_unit_month) //month
        } else if (this.equals("fix_year", true)) {
            getResString(R.string.vip_unit_year) //year
        } else ""

        /**
         * Strips all whitespace, takes the first number and the non-digit run right after it, and
         * returns "number\nunit". For example, "30 min" gives "30\nmin" and "1.5GB" gives
         * "1.5\nGB". With no number, the original text comes back unchanged, including blank
         * input.
         */
        fun splitNumberAndUnitAdvanced(text: String): String {
            val value = if (text.isBlank()) "" else text.replace(Regex("\\s"), "")
            val numberRegex = Regex("-?\\d+(?:\\.\\d+)?") // 支持整数、小数、负数
            val unitRegex = Regex("(?<=\\d)[^\\d]+")      // 单位为数字后的非数字字符

            // The unit search starts just past the number, so "5" gives "5\n" with an empty unit.
            return numberRegex.find(value)?.let { number ->
                val unit = unitRegex.find(value, number.range.last + 1)?.value.orEmpty()
                "${number.value}\n$unit"
            } ?: text
        }
    }
}
