/*
 * Shows a digital-human Lottie animation loaded from a file and limits touch handling to a
 * rectangle inside the view that stands for the figure. The four body fields and size changes
 * rebuild that rectangle. onTouchEvent tests each press against it before passing the gesture to a
 * detector that reports taps and long presses. Loads go through loadLottie, which registers one
 * shared animator listener; that listener tracks whether playback is running, runs a queued next
 * load and fires the one-shot finish callback.
 */
package com.jalvetec.iot.base.view

import android.animation.Animator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieDrawable
import java.io.File
import java.io.FileInputStream

/**
 * 数字人的图片
 *
 */
class AssistantManImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0):
    LottieAnimationView(context, attrs, defStyle) {

    /**
     * Receives taps and long presses only when the press starts inside the figure rectangle.
     */
    interface ManTouchListener {

        fun onSingleTapMan()

        fun onLongPressMan()
    }

    /**
     * When false, onDraw skips the animation frame but still draws the debug outlines, and touch
     * handling is unchanged.
     */
    var drawImage: Boolean = true

    private var drawDebug = false

    /**
     * Fraction of the view's width that the figure rectangle spans; each of the four body setters
     * rebuilds the rectangle at once.
     */
    var bodyWidthPercent = 1f
        set(value) {
            field = value
            newBodyFrame()
        }
    var bodyHeightPercent = 1f
        set(value) {
            field = value
            newBodyFrame()
        }
    /**
     * Center of the rectangle as a fraction of the width, from 0 at the left edge to 1 at the
     * right; the vertical bias does the same for the height.
     */
    var bodyHorizontalBias = 0.5f
        set(value) {
            field = value
            newBodyFrame()
        }
    var bodyVerticalBias = 0.5f
        set(value) {
            field = value
            newBodyFrame()
        }

    private val debugPaint = Paint().apply {
        color = Color.RED
        style = Paint.Style.STROKE
        strokeWidth = 2f
    }

    private val gestureListener = GestureDetector(context, object: GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            manTouchListener?.onSingleTapMan()
            performClick()
            printLog("单击了人物")
            return true
        }

        override fun onLongPress(e: MotionEvent) {
            printLog("长按了人物")
            manTouchListener?.onLongPressMan()
        }
    })
    private val manRectF = RectF()
    private var addLocalListener = false
    private var currentLottiePlaying = false
    /**
     * Load queued by loadLottieNext during playback; the listener runs it once and then clears it.
     */
    private var runOnNextAnimationRepeat: Runnable? = null
    /**
     * Cleared by every new load, so it fires only for the animation it was set with.
     */
    private var onLottiePlayOnceFinish: (()->Unit)? = null

    private val animationListener = object :  Animator.AnimatorListener {

        override fun onAnimationRepeat(animation: Animator) {
            printLog("动画重复")
            if (runOnNextAnimationRepeat != null) {
                runOnNextAnimationRepeat?.run()
                runOnNextAnimationRepeat = null
            }
        }

        override fun onAnimationEnd(animation: Animator) {
            printLog("动画结束")
            // With repeatCount 0 there is no repeat event, so a queued load runs here when the
            // single play ends.
            if (repeatCount == 0 && runOnNextAnimationRepeat != null) {
                runOnNextAnimationRepeat?.run()
                runOnNextAnimationRepeat = null
            }
            // The callback is detached before it runs, so a callback that starts another
            // loadLottieOnce keeps its new callback.
            val onFinish = onLottiePlayOnceFinish
            onLottiePlayOnceFinish = null
            currentLottiePlaying = false
            onFinish?.invoke()
        }

        override fun onAnimationCancel(animation: Animator) {
            printLog("动画取消")
            currentLottiePlaying = false
        }

        override fun onAnimationStart(animation: Animator) {
            printLog("动画开始")
            currentLottiePlaying = true

        }
    }


    var manTouchListener: ManTouchListener? = null

    override fun onDraw(canvas: Canvas) {
        if (drawImage) {
            super.onDraw(canvas)
        }
        if (drawDebug) {
            canvas.drawRect(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat(), debugPaint)
            canvas.drawRect(manRectF, debugPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_DOWN) {
            val insideMan = manRectF.contains(event.x, event.y)
            // Returning false on the down event means the rest of that gesture is not delivered to
            // this view; returning true keeps the whole gesture for the detector.
            if (!insideMan) {
                printLog("没触摸到人物上,不响应触摸事件")
                return false
            }
        }
        gestureListener.onTouchEvent(event)
        return true
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        newBodyFrame()
    }

    /**
     * 生成人物的区域范围RectF
     */
    private fun newBodyFrame() {
        val w = measuredWidth.toFloat()
        val h = measuredHeight.toFloat()
        val pw = w * bodyWidthPercent * 0.5f
        val ph = h * bodyHeightPercent * 0.5f
        // Example: w=400, h=800, both percents 0.5 and both biases 0.5 give pw=100 and ph=200, a
        // 200 by 400 box; the offset then moves its center to (200,400), giving 100,200 to
        // 300,600.
        manRectF.set(w * 0.5f - pw, w * 0.5f - ph, w * 0.5f + pw, w * 0.5f + ph)
        val bx = (w * bodyHorizontalBias).toInt()
        val by = (h * bodyVerticalBias).toInt()
        manRectF.offset(bx.toFloat() - manRectF.centerX(), by.toFloat() - manRectF.centerY())
        invalidate()
    }

    /**
     * 加载并播放Lottie, 返回时间
     */
    fun loadLottie(path: String, loop: Boolean): Float {
        onLottiePlayOnceFinish = null
        tryAddListener()
        // Parses the file synchronously on the calling thread; if no composition results, nothing
        // plays and -1 is returned.
        val composition = LottieCompositionFactory.fromJsonInputStreamSync(
            FileInputStream(File(path)), path).value
        val seconds = composition?.duration ?: -1f
        if (composition != null) {
            // A repeat count of 0 plays the animation once, which ends in onAnimationEnd.
            repeatCount = if (loop) LottieDrawable.INFINITE else 0
            setComposition(composition)
            playAnimation()
        }
        return seconds
    }

    /**
     * 初始化Lottie, 播放完成后调用地回调
     */
    fun loadLottieOnce(path: String, onFinish: ()->Unit): Float {
        val seconds = loadLottie(path, false)
        // Set after loadLottie because that call clears the callback first.
        onLottiePlayOnceFinish = onFinish
        return seconds
    }

    /**
     * 在重复动画的最后一帧再加载下一个动画
     */
    fun loadLottieNext(path: String, loop: Boolean) {
        onLottiePlayOnceFinish = null
        tryAddListener()
        printLog("loadLottieNext 等待下次加载")
        if (composition == null) {
            loadLottie(path, loop)
        } else if (currentLottiePlaying) {
            runOnNextAnimationRepeat = Runnable {
                loadLottie(path, loop)
                printLog("loadLottieNext 开始加载")
            }
        } else {
            printLog("loadLottieNext 直接加载")
            loadLottie(path, loop)
        }
    }

    private fun tryAddListener() {
        // Adds the shared listener at most once per view, however many loads run.
        if (!addLocalListener) {
            addAnimatorListener(animationListener)
            addLocalListener = true
        }
    }

    fun stopPlayAnimation() {
        // Cancelling reaches onAnimationCancel, which marks playback stopped, so a later
        // loadLottieNext loads straight away.
        cancelAnimation()
    }

    fun enableDrawDebug(enable: Boolean) {
        drawDebug = enable
        invalidate()
    }

    fun getEnableDrawDebug(): Boolean = drawDebug

    private fun printLog(log: String) {}
}
