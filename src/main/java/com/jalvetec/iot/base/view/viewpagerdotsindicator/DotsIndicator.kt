/*
 * Style attributes are read once in init. After attachTo, page selection and adapter changes all
 * call refreshDots, which matches the number of dot bindings to the adapter's item count and
 * restyles every dot. The size and colour of each dot are rebuilt on every refresh, so a dot keeps
 * no state besides its click target.
 */
package com.jalvetec.iot.base.view.viewpagerdotsindicator

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.databinding.DotLayoutBinding

/**
 * One dot per page of a ViewPager2 (attachTo); the current page's dot is drawn wider (by
 * dotsWidthFactor) in selectedDotColor. With dotsClickable a tap on a dot opens its page.
 */
class DotsIndicator @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dotColor: Int
    private val selectedColor: Int
    private val dotSize: Float
    private val dotSpacing: Float
    private val cornerRadius: Float
    private val widthFactor: Float
    private val clickable: Boolean
    /**
     * Holds one inflated dot binding per page, in page order; a dot's index in this list is the
     * page it stands for.
     */
    private val dots = ArrayList<DotLayoutBinding>()
    private var pager: ViewPager2? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val density = resources.displayMetrics.density
        val a = context.obtainStyledAttributes(attrs, R.styleable.DotsIndicator)
        dotColor = a.getColor(R.styleable.DotsIndicator_dotsColor, Color.parseColor("#CCCCCC"))
        selectedColor = a.getColor(R.styleable.DotsIndicator_selectedDotColor, Color.parseColor("#1E90FA"))
        // The defaults are 8 dp dots placed 4 dp apart with a radius of half the size, which makes
        // circles; at factor 2.5 the selected dot is 20 × 8 dp.
        dotSize = a.getDimension(R.styleable.DotsIndicator_dotsSize, 8 * density)
        dotSpacing = a.getDimension(R.styleable.DotsIndicator_dotsSpacing, 4 * density)
        cornerRadius = a.getDimension(R.styleable.DotsIndicator_dotsCornerRadius, dotSize / 2)
        widthFactor = a.getFloat(R.styleable.DotsIndicator_dotsWidthFactor, 2.5f)
        clickable = a.getBoolean(R.styleable.DotsIndicator_dotsClickable, true)
        a.recycle()
    }

    fun attachTo(viewPager: ViewPager2) {
        pager = viewPager
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) = refreshDots()
        })
        // The data observer goes only on the adapter present at this call; an adapter set later
        // does not update the dots through it.
        viewPager.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() = refreshDots()
            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = refreshDots()
            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = refreshDots()
        })
        refreshDots()
    }

    private fun refreshDots() {
        // Nothing happens before attachTo. A pager without an adapter counts as zero pages and
        // clears all dots.
        val viewPager = pager ?: return
        val count = viewPager.adapter?.itemCount ?: 0
        while (dots.size < count) {
            val index = dots.size
            val dot = DotLayoutBinding.inflate(LayoutInflater.from(context), this, true)
            // index is captured when the dot is created, so each dot keeps opening its own page
            // while dots are added or removed at the end.
            if (clickable) dot.root.setOnClickListener { viewPager.currentItem = index }
            dots.add(dot)
        }
        while (dots.size > count) removeView(dots.removeAt(dots.size - 1).root)
        dots.forEachIndexed { i, dot ->
            val selected = i == viewPager.currentItem
            // Half the spacing on each side leaves dotSpacing between neighbours. The cast expects
            // the dot view's layout params to be margin params.
            dot.dot.layoutParams = (dot.dot.layoutParams as MarginLayoutParams).apply {
                width = (if (selected) dotSize * widthFactor else dotSize).toInt()
                height = dotSize.toInt()
                setMargins((dotSpacing / 2).toInt(), 0, (dotSpacing / 2).toInt(), 0)
            }
            dot.dot.background = GradientDrawable().apply {
                this.cornerRadius = this@DotsIndicator.cornerRadius
                setColor(if (selected) selectedColor else dotColor)
            }
        }
    }
}
