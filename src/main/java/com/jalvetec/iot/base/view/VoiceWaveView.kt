/*
 * A self-reposting ticker advances phase and loudness every FRAME_MS and invalidates, and onDraw
 * shapes each bar from both values. Start, stop and detach all cancel pending ticks, so at most
 * one loop runs at a time.
 */
package com.jalvetec.iot.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.abs
import kotlin.math.sin
import kotlin.random.Random

/**
 * Voice bars standing on a centre line, shaped as a travelling wave. startTestSimulation runs the
 * wave with simulated loudness until stopTestSimulation flattens it.
 */
class VoiceWaveView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2A8DF5") }
    private var phase = 0f
    private var loudness = 0f

    private val ticker = object : Runnable {
        override fun run() {
            phase += 0.5f
            // Loudness moves halfway towards a random target between 0.3 and 1.0, so starting from
            // 0 the first frame lands between 0.15 and 0.5.
            loudness = (loudness + 0.3f + 0.7f * Random.nextFloat()) / 2f
            invalidate()
            postDelayed(this, FRAME_MS)
        }
    }

    fun startTestSimulation() {
        removeCallbacks(ticker)
        post(ticker)
    }

    fun stopTestSimulation() {
        removeCallbacks(ticker)
        loudness = 0f
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeCallbacks(ticker)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val step = width / BAR_COUNT.toFloat()
        val cy = height / 2f
        for (i in 0 until BAR_COUNT) {
            // Each bar lags its neighbour by 0.45 rad. abs(sin) repeats every π, which gives about
            // seven bars per hump, and the growing phase slides the humps towards bar 0.
            val wave = abs(sin(phase + i * 0.45f))
            // At loudness 0 every bar is 10% of the view height. The floor of half a slot keeps a
            // bar no shorter than it is wide.
            val h = (height * (MIN_LEVEL + (1 - MIN_LEVEL) * loudness * wave)).coerceAtLeast(step / 2f)
            val left = i * step + step / 4f
            canvas.drawRoundRect(left, cy - h / 2f, left + step / 2f, cy + h / 2f, step / 4f, step / 4f, paint)
        }
    }

    private companion object {
        const val BAR_COUNT = 24
        const val MIN_LEVEL = 0.1f
        const val FRAME_MS = 80L
    }
}
