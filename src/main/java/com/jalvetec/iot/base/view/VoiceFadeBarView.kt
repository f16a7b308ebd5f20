/*
 * The ticker reposts itself every FRAME_MS on the view's own message queue, rewrites levels and
 * invalidates, and onDraw turns levels into bar heights. Start, stop and detach all remove pending
 * ticks first, so only one loop runs at a time. The text line sits at the top and the bars fill
 * the height left below it.
 */
package com.jalvetec.iot.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import com.jalvetec.iot.base.R
import kotlin.math.abs
import kotlin.random.Random

/**
 * A hint text (centerText) over a row of voice level bars that fade out towards both ends.
 * startTestSimulation animates the bars with simulated levels until stopTestSimulation.
 */
class VoiceFadeBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var centerText: String? = null
        set(value) {
            field = value
            invalidate()
        }

    /**
     * One level per bar, each a fraction of the bar area's height.
     */
    private val levels = FloatArray(BAR_COUNT) { MIN_LEVEL }
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#1E90FA") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14f, resources.displayMetrics)
    }

    private val ticker = object : Runnable {
        override fun run() {
            // Each bar moves halfway to a new random level, so the bars jump without flickering.
            for (i in levels.indices) levels[i] = (levels[i] + Random.nextFloat()) / 2f
            invalidate()
            postDelayed(this, FRAME_MS)
        }
    }

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.VoiceFadeBarView)
        centerText = a.getString(R.styleable.VoiceFadeBarView_centerText)
        a.recycle()
    }

    fun startTestSimulation() {
        // Removing first keeps a second start from running two loops at double speed.
        removeCallbacks(ticker)
        post(ticker)
    }

    fun stopTestSimulation() {
        removeCallbacks(ticker)
        levels.fill(MIN_LEVEL)
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(ticker)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val textHeight = textPaint.fontSpacing
        centerText?.let { canvas.drawText(it, width / 2f, textHeight, textPaint) }
        val top = textHeight * 1.5f
        val barArea = height - top
        // A view shorter than one and a half text lines draws the text only.
        if (barArea <= 0) return
        val step = width / BAR_COUNT.toFloat()
        val mid = (BAR_COUNT - 1) / 2f
        for (i in 0 until BAR_COUNT) {
            // Alpha falls linearly from the middle bar outwards: with 31 bars mid is 15, so bar 15
            // gets 255 and bars 0 and 30 get 255 × 0.15 ≈ 38.
            barPaint.alpha = (255 * (1f - 0.85f * abs(i - mid) / mid)).toInt()
            // Averaging with a random value can drop a level below MIN_LEVEL, e.g. (0.08 + 0.0) /
            // 2 = 0.04, so the height is floored here.
            val h = barArea * levels[i].coerceAtLeast(MIN_LEVEL)
            val cy = top + barArea / 2f
            // Each bar is half a slot wide and centred in its slot; a corner radius of a quarter
            // slot rounds its ends fully.
            val left = i * step + step / 4f
            canvas.drawRoundRect(left, cy - h / 2f, left + step / 2f, cy + h / 2f, step / 4f, step / 4f, barPaint)
        }
    }

    private companion object {
        const val BAR_COUNT = 31
        const val MIN_LEVEL = 0.08f
        const val FRAME_MS = 80L
    }
}
