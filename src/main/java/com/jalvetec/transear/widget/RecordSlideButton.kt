/*
 * A press-and-slide record button: a touch listener on btnClose drives a five-value State machine
 * and reports every transition through an OnStateChangeListener. A press shows VISUAL_PRESSING at
 * once, and a coroutine promotes it to PRESSING, firing onInteractionStart, after the system
 * long-press timeout. Dragging right more than 300 px then switches to SLIDING, and releasing
 * there latches SLIDED until the next tap-release resets. The reset paths fire onInteractionEnd
 * only when leaving a non-IDLE state. Separately, begin/end run a one-second ticker that adds to
 * durationMillis only while the state is not IDLE.
 */
package com.jalvetec.transear.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import com.jalvetec.iot.base.misc.TooFastChecker
import com.jalvetec.iot.base.network.NetWorkUtil
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.base.utils.HapticFeedbackUtil
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.ViewRecordSlideButtonBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class RecordSlideButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
)  : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Passing this as the parent attaches the inflated layout directly to the button.
     */
    private val binding = ViewRecordSlideButtonBinding.inflate(
        LayoutInflater.from(context), this
    )

    /**
     * The callback is asked on both press and release, and only a false result vetoes; with no
     * callback set, `?.invoke() == false` is false, so nothing is blocked.
     */
    fun setCanTouchCallback(callback: () -> Boolean) {
        this.canTouchCallback = callback
    }

    /**
     * The haptic pulse comes before the checks, so even a rejected press vibrates. The checks run
     * in order: rate limit, external veto, then network, and only the network failure shows a
     * toast.
     */
    private fun beforeDown(): Boolean{
        HapticFeedbackUtil.impactMedium(context)
        if (tooFastChecker.isTooFast()) {
            return false
        }
        if (canTouchCallback?.invoke() == false) {
            return false
        }
        if (!NetWorkUtil.isUsable(context)) {
            toastS(R.string.common_net_error)
            return false
        }
        return true
    }

    /**
     * Release is only honoured when the matching press was accepted, which isTouchActive records.
     */
    private fun beforeUp(): Boolean{
        HapticFeedbackUtil.impactMedium(context)
        if (!isTouchActive) {
            return false
        }
        if (canTouchCallback?.invoke() == false) {
            return false
        }
        // Unlike beforeDown, a network failure on release shows no toast; the caller then resets
        // the interaction.
        if (!NetWorkUtil.isUsable(context)) {
            return false
        }
        return true
    }

    private var canTouchCallback: (()->Boolean)? = null

    private var startX = 0f
    /**
     * The threshold is in raw screen pixels of rightward movement from the press point.
     */
    private val slideThreshold = 300f

    /**
     * The threshold is in milliseconds, used as the delay before the long-press coroutine promotes
     * the press.
     */
    private val longPressTimeout = ViewConfiguration.getLongPressTimeout().toLong()
    /**
     * Set only by an accepted ACTION_DOWN and cleared on every release path.
     */
    private var isTouchActive = false
    private var longPressJob: Job? = null
    /**
     * Set only by the long-press coroutine; it gates move handling and decides whether release was
     * a real recording.
     */
    private var isLongPressTriggered = false
    
    private val tooFastChecker = TooFastChecker()

    init {
        // Every handled action returns true so the view keeps receiving the rest of the gesture,
        // even after a rejected press.
        binding.btnClose.setOnTouchListener { v, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 已是滑动完成状态：仅标记按下，抬起时复位
                    if (state == State.SLIDED) {
                        // In SLIDED the press only highlights; the following up or cancel does the
                        // reset.
                        binding.btnClose.isPressed = true
                        return@setOnTouchListener true
                    }
                    
                    // 按下前检查：防抖、外部是否允许、网络是否可用
                    if (!beforeDown()) {
                        isTouchActive = false
                        return@setOnTouchListener true
                    }
                    
                    isTouchActive = true
                    isLongPressTriggered = false
                    // rawX is in screen coordinates, so the delta is unaffected by where the
                    // button sits.
                    startX = event.rawX
                    
                    // 立刻切到按住视觉态
                    enterPressingVisualState()
                    startLongPressDetection()
                    binding.btnClose.isPressed = true
                    true
                }

                MotionEvent.ACTION_MOVE -> {
                    if (state == State.SLIDED) {
                        // 滑动完成后不再处理移动事件
                        return@setOnTouchListener true
                    }

                    // 长按触发前忽略滑动
                    if (!isTouchActive) {
                        return@setOnTouchListener true
                    }
                    if (!isLongPressTriggered) {
                        return@setOnTouchListener true
                    }

                    // For example, with startX 100 and rawX 250, deltaX is 150, alpha is 0.5 and
                    // the state stays PRESSING. At rawX 450, deltaX is 350 and the state becomes
                    // SLIDING. A non-positive delta changes nothing, so a SLIDING state survives
                    // moving back left of the start.
                    val deltaX = event.rawX - startX
                    if (deltaX > 0) {
                        binding.slideVisualizer.visibility = View.VISIBLE
                        // The visualizer's center is placed at the finger's raw x, as a
                        // translation from its layout position.
                        val endX = event.rawX - (binding.slideVisualizer.width / 2f)
                        binding.slideVisualizer.translationX = endX

                        val progress = deltaX / slideThreshold
                        binding.slideVisualizer.alpha = progress.coerceIn(0f, 1f)

                        if (deltaX > slideThreshold) {
                            enterSlidingState()
                        } else {
                            // Returns early when already PRESSING, so small moves below the
                            // threshold do not repeat the haptic pulse.
                            updateToPressingStateFromSlide()
                        }
                    }
                    true
                }

                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (state == State.SLIDED) {
                        binding.btnClose.isPressed = false
                        // reset fires onInteractionEnd, because SLIDED is not IDLE.
                        reset()
                        return@setOnTouchListener true
                    }

                    // 抬起时取消长按检测
                    cancelLongPressDetection()
                    binding.btnClose.isPressed = false
                    // A release before the timeout leaves the state at VISUAL_PRESSING;
                    // onInteractionStart was never sent, so the reset deliberately skips
                    // onInteractionEnd.
                    if (!isLongPressTriggered) {
                        // 未达到长按阈值，未发送开始，直接复位
                        resetVisualToIdle()
                        isTouchActive = false
                        isLongPressTriggered = false
                        return@setOnTouchListener true
                    }

                    // 已进入按住/滑动视觉态
                    if (!beforeUp()) {
                        // A vetoed release resets immediately, and onInteractionEnd fires because
                        // the state was non-IDLE.
                        reset()
                        isTouchActive = false
                        isLongPressTriggered = false
                        return@setOnTouchListener true
                    }
                    // The state can only be IDLE here if it was set back externally, e.g. through
                    // setState, while the finger was still down.
                    if (state == State.IDLE) {
                        toastS(R.string.rec_record_too_short)
                    }
                    if (state == State.SLIDING) {
                        enterSlidedState()
                    } else {
                        // A release in PRESSING, or in that externally reset IDLE state, goes
                        // through the 300 ms delayed reset.
                        resetWithAnimation()
                    }
                    isTouchActive = false
                    isLongPressTriggered = false
                    true
                }

                else -> false
            }
        }

        // Puts the views into the idle look at construction.
        reset()
    }

    // ================================
    //  状态切换
    // ================================

    private fun enterPressingVisualState() {
        // 长按阈值前的视觉：显示提示但不可滑动态
        state = State.VISUAL_PRESSING
        // No onInteractionStart is sent here; that happens only when the long press is reached.
        stateChangeListener?.onStateChanged(state)
        binding.tvHint.visibility = View.VISIBLE
        binding.tvClose.visibility = View.GONE
        binding.btnSlide.visibility = View.VISIBLE
        binding.ivMic.setImageResource(R.drawable.ic_mic_white)
        binding.btnClose.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_40dp_333333)
        binding.btnSlide.setBackgroundResource(R.drawable.d_shape_40dp_dfeeff)
        binding.tvSlide.setTextColor(Color.parseColor("#2A8DF5"))
    }

    private fun enterPressingState() {
        // onInteractionStart fires before state changes, so a listener reading currentState still
        // sees the previous value.
        stateChangeListener?.onInteractionStart()
        state = State.PRESSING
        stateChangeListener?.onStateChanged(state)
        binding.tvHint.visibility = View.VISIBLE
        binding.tvClose.visibility = View.GONE
        binding.btnSlide.visibility = View.VISIBLE
        binding.ivMic.setImageResource(R.drawable.ic_mic_blue)
        binding.btnClose.setBackgroundResource(R.drawable.d_shape_40dp_dfeeff)
        binding.btnSlide.setBackgroundResource(R.drawable.d_shape_40dp_dfeeff)
    }

    private fun enterSlidingState() {
        // The guard keeps every move beyond the threshold from re-firing the listener and the
        // haptic pulse.
        if (state == State.SLIDING) return
        state = State.SLIDING
        stateChangeListener?.onStateChanged(state)
        HapticFeedbackUtil.impactMedium(context)
        binding.btnSlide.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_40dp_333333)
        binding.tvSlide.setTextColor(Color.WHITE)
        binding.btnClose.setBackgroundResource(R.drawable.d_shape_40dp_dfeeff)
    }

    private fun updateToPressingStateFromSlide() {
        if (state == State.PRESSING) return
        state = State.PRESSING
        stateChangeListener?.onStateChanged(state)
        HapticFeedbackUtil.impactMedium(context)
        binding.ivMic.setImageResource(R.drawable.ic_mic_blue)
        binding.btnSlide.setBackgroundResource(R.drawable.d_shape_40dp_dfeeff)
        binding.tvSlide.setTextColor(Color.parseColor("#2A8DF5"))
        binding.btnClose.setBackgroundResource(R.drawable.d_shape_40dp_dfeeff)
    }

    private fun enterSlidedState() {
        state = State.SLIDED
        stateChangeListener?.onStateChanged(state)
        // The fade leaves btnSlide at alpha 0; resetUI restores alpha to 1 before it is shown
        // again.
        binding.btnSlide.animate().alpha(0f).setDuration(200).withEndAction {
            binding.btnSlide.visibility = View.GONE
        }.start()
        HapticFeedbackUtil.impactHeavy(context)

        binding.tvClose.text = context.getString(R.string.rec_close_rec)
        binding.tvClose.setTextColor(Color.WHITE)
        binding.tvClose.visibility = View.VISIBLE
        binding.ivMic.setImageResource(R.drawable.ic_mic_white)
        binding.tvHint.visibility = View.INVISIBLE
        binding.btnClose.setBackgroundResource(R.drawable.d_shape_40dp_141414)
        binding.slideVisualizer.visibility = View.GONE
    }

    private fun resetWithAnimation() {
        // No property is animated, so this acts as a 300 ms main-thread timer whose end action
        // performs the reset.
        binding.btnClose.animate()
            .setDuration(300)
            .withEndAction {
                binding.slideVisualizer.visibility = View.GONE
                // The state is checked when the timer ends, so an IDLE set in the meantime does
                // not produce a second onInteractionEnd.
                val needEnd = state != State.IDLE
                state = State.IDLE
                if (needEnd) {
                    stateChangeListener?.onInteractionEnd()
                }
                stateChangeListener?.onStateChanged(state)
                resetUI()
            }
            .start()
    }

    /**
     * onInteractionEnd is sent before onStateChanged(IDLE), and only when leaving a non-IDLE
     * state.
     */
    private fun reset() {
        val needEnd = state != State.IDLE
        state = State.IDLE
        if (needEnd) {
            stateChangeListener?.onInteractionEnd()
        }
        stateChangeListener?.onStateChanged(state)
        resetUI()
    }

    private fun resetUI() {
        binding.tvClose.text = context.getString(R.string.tran_press_to_speak)
        binding.tvClose.setTextColor(Color.WHITE)
        binding.tvClose.visibility = View.VISIBLE
        binding.ivMic.setImageResource(R.drawable.ic_mic_white)
        binding.tvHint.visibility = View.INVISIBLE
        binding.btnSlide.visibility = View.GONE
        binding.btnSlide.alpha = 1f
        binding.btnClose.setBackgroundResource(com.jalvetec.iot.base.R.drawable.d_shape_40dp_333333)
        binding.slideVisualizer.visibility = View.GONE
    }

    // ================================
    // 状态机 & 定义
    // ================================

    enum class State {
        IDLE,           // 闲置
        VISUAL_PRESSING,// 长按阈值前的视觉按下
        PRESSING,       // 实际录音中的按下
        SLIDING,        // 滑动中
        SLIDED          // 滑动完成
    }

    interface OnStateChangeListener {
        fun onStateChanged(state: State)

        fun onInteractionStart()

        fun onInteractionEnd()
        
        /**
         * 录音时长变化回调
         * @param millis 录音时长（毫秒）
         */
        fun onDurationTick(millis: Long)
    }

    private var stateChangeListener: OnStateChangeListener? = null

    fun setOnStateChangeListener(listener: OnStateChangeListener) {
        this.stateChangeListener = listener
    }

    val currentState: State get() = state

    /**
     * Setting the current state is a no-op. Otherwise the same transition methods as touch
     * handling run, so setState(PRESSING) fires onInteractionStart, and setState(IDLE) from a
     * non-IDLE state fires onInteractionEnd.
     */
    fun setState(newState: State) {
        if (state == newState) return
        when (newState) {
            State.IDLE -> reset()
            State.VISUAL_PRESSING -> enterPressingVisualState()
            State.PRESSING -> enterPressingState()
            State.SLIDING -> enterSlidingState()
            State.SLIDED -> enterSlidedState()
        }
    }

    /**
     * The touch listener, the coroutines and the animation end actions all read and write this on
     * the main thread.
     */
    private var state = State.IDLE

    var durationMillis = 0L
        private set

    private var durationJob: Job? = null

    /**
     * Calling end first ensures only one ticker runs. The first tick comes after one second, and
     * ticks while IDLE are skipped without stopping the loop, so three non-IDLE seconds give 3000.
     */
    fun begin() {
        end()
        durationMillis = 0L
        // The job lives in GlobalScope, so only end() stops it.
        durationJob = GlobalScope.launch(Dispatchers.Main) {
            delay(1000)
            while (true) {
                if (state != State.IDLE) {
                    // 只在非闲置状态计算录音时长
                    durationMillis += 1000
                    stateChangeListener?.onDurationTick(durationMillis)
                }
                delay(1000)
            }
        }
    }

    fun end() {
        durationJob?.cancel()
        durationJob = null
    }

    /**
     * Only zeroes the counter and notifies; a running ticker keeps counting from 0.
     */
    fun resetDuration() {
        durationMillis = 0L
        stateChangeListener?.onDurationTick(0)
    }

    private fun startLongPressDetection() {
        // Cancelling first ensures only one pending long-press job exists per press.
        cancelLongPressDetection()
        longPressJob = GlobalScope.launch(Dispatchers.Main) {
            delay(longPressTimeout)
            // The recheck covers a release that arrived before cancellation took effect.
            if (isTouchActive && !isLongPressTriggered) {
                isLongPressTriggered = true
                enterPressingState()
            }
        }
    }

    private fun cancelLongPressDetection() {
        longPressJob?.cancel()
        longPressJob = null
    }

    /**
     * Unlike reset, this never fires onInteractionEnd; it is used when the long press was never
     * reached.
     */
    private fun resetVisualToIdle() {
        state = State.IDLE
        stateChangeListener?.onStateChanged(state)
        resetUI()
    }
}
