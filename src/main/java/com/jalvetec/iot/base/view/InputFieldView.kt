/*
 * A ConstraintLayout composite that wraps an inflated text input, a trailing icon, a
 * verification-code button and an error label, and configures them according to a Mode. init reads
 * XML attributes and then runs setupMode, which applies that mode's ModeConfig: input type, input
 * filters and trailing action. setupTextChangeListener then connects every edit to hiding the
 * error, the external listener and the clear icon. setInputMode tears the current mode down with
 * cleanupCurrentMode before reapplying it, and the code button runs a suspend callback before
 * starting a CountDownTimer held in countdownTimer.
 */
package com.jalvetec.iot.base.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.databinding.ViewInputFieldBinding
import kotlinx.coroutines.launch

class InputFieldView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    // 类型枚举
    enum class Mode {
        /**
         * init picks the mode by position in Mode.entries from the XML inputMode integer, so 0 is
         * CLEAR and 5 is EMAIL; reordering these changes what existing layouts select, and an
         * index past the end throws.
         */
        CLEAR, PASSWORD, CODE, PHONE, ALPHANUMERIC, EMAIL
    }

    /**
     * setupAction uses this to decide which trailing control is shown: ivAction for CLEAR and
     * PASSWORD_TOGGLE, btnCode for CODE_BUTTON, neither for NONE.
     */
    enum class ActionType {
        NONE,             // 无按钮
        CLEAR,            // 清除按钮
        PASSWORD_TOGGLE,  // 密码可见性切换
        CODE_BUTTON       // 验证码按钮
    }

    // 各输入模式的配置
    data class ModeConfig(
        val inputType: Int,
        val actionType: ActionType,
        val inputFilter: InputFilter? = null
    )

    /**
     * Passing this as the parent attaches the layout's children directly to this view.
     */
    private val binding = ViewInputFieldBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Every Mode has an entry here. The ALPHANUMERIC filter accepts an inserted chunk only if
     * every character is a letter or digit; otherwise it returns "", so pasting "ab-1" inserts
     * nothing at all.
     */
    private val modeConfigs = mapOf(
        Mode.CLEAR to ModeConfig(InputType.TYPE_CLASS_TEXT, ActionType.CLEAR),
        Mode.PASSWORD to ModeConfig(
            InputType.TYPE_CLASS_TEXT,
            ActionType.PASSWORD_TOGGLE,
        ),
        Mode.CODE to ModeConfig(InputType.TYPE_CLASS_NUMBER, ActionType.CODE_BUTTON),
        Mode.PHONE to ModeConfig(InputType.TYPE_CLASS_NUMBER, ActionType.CLEAR),
        Mode.ALPHANUMERIC to ModeConfig(
            InputType.TYPE_CLASS_TEXT, ActionType.CLEAR,
            InputFilter { source, _, _, _, _, _ ->
                if (source.matches("^[a-zA-Z0-9]*$".toRegex())) source else ""
            }),
        Mode.EMAIL to ModeConfig(
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
            ActionType.CLEAR, null
        )
    )
    private var mode = Mode.CLEAR
    private var isPasswordVisible = false
    private var countdownTimer: CountDownTimer? = null
    /**
     * Overwritten by the codeDuration attribute; startCountdown runs for countdownSeconds * 1000
     * ms.
     */
    private var countdownSeconds: Int = 60
    /**
     * Int.MAX_VALUE means no limit was given, and applyInputFilters adds a length filter only when
     * the value differs from it.
     */
    private var inputMaxLength = Int.MAX_VALUE
    private var onTextChangedListener: ((String) -> Unit)? = null
    /**
     * Kept so that setupCodeButton can reattach the click handler after cleanupCurrentMode has
     * cleared it.
     */
    private var sendCodeListener: (suspend () -> Boolean)? = null

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.InputFieldView)
        val hint = typedArray.getString(R.styleable.InputFieldView_inputHint)
        val text = typedArray.getString(R.styleable.InputFieldView_inputText)
        val modeIndex = typedArray.getInt(R.styleable.InputFieldView_inputMode, 0)
        val textColor = typedArray.getColor(
            R.styleable.InputFieldView_textColor, Color.parseColor("#333333")
        )
        val hintTextColor = typedArray.getColor(
            R.styleable.InputFieldView_hintColor,
            Color.parseColor("#CCCCCC")
        )
        // getDimension returns pixels, so the 16sp default is converted to match and applied with
        // COMPLEX_UNIT_PX below.
        val textSize = typedArray.getDimension(
            R.styleable.InputFieldView_textSize, spToPx(16f)
        )
        inputMaxLength = typedArray.getInt(R.styleable.InputFieldView_maxLength, Int.MAX_VALUE)
        countdownSeconds = typedArray.getInt(R.styleable.InputFieldView_codeDuration, 60)
        typedArray.recycle()
        mode = Mode.entries[modeIndex]

        binding.etInput.hint = hint
        binding.etInput.setText(text)
        binding.etInput.setTextColor(textColor)
        binding.etInput.setHintTextColor(hintTextColor)
        binding.etInput.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

        // The initial text is already set at this point, so setupClearButton can decide the clear
        // icon's visibility from it; the watcher is added afterwards and does not see this first
        // setText.
        setupMode()
        setupTextChangeListener()
    }

    fun setOnTextChangedListener(listener: (String) -> Unit) {
        this.onTextChangedListener = listener
    }

    /**
     * Re-setting the saved text after the new filters are installed runs it through them and fires
     * the text watcher. For example, switching to PHONE with a max length set cuts the text to at
     * most 11 characters.
     */
    fun setInputMode(newMode: Mode) {
        if (mode == newMode) return
        val currentText = binding.etInput.text.toString()
        cleanupCurrentMode()
        mode = newMode
        setupMode()
        binding.etInput.setText(currentText)
    }

    /**
     * Resets everything a previous mode may have changed, so that setupMode starts from neutral
     * settings. Control visibility is not reset here because setupAction sets it.
     */
    private fun cleanupCurrentMode() {
        countdownTimer?.cancel()
        countdownTimer = null
        isPasswordVisible = false
        binding.etInput.transformationMethod = null
        binding.etInput.typeface = Typeface.DEFAULT
        binding.etInput.imeOptions = EditorInfo.IME_NULL
        binding.etInput.filters = emptyArray<InputFilter>()
        binding.ivAction.setOnClickListener(null)
        binding.btnCode.setOnClickListener(null)
    }

    private fun spToPx(sp: Float): Float {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics
        )
    }

    /**
     * Also called by setInputMaxLength to rebuild the filters. The EMAIL branch adds the
     * no-suggestions flag on top of the configured input type.
     */
    private fun setupMode() {
        val config = modeConfigs[mode] ?: return
        binding.etInput.inputType = config.inputType
        if (mode == Mode.PASSWORD) {
            binding.etInput.transformationMethod = PasswordTransformationMethod.getInstance()
            binding.etInput.typeface = Typeface.DEFAULT
            binding.etInput.imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII
        }
        if (mode == Mode.EMAIL) {
            binding.etInput.inputType =
                config.inputType or InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
            binding.etInput.imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII
        }
        applyInputFilters(config.inputFilter)
        setupAction(config.actionType)
    }

    /**
     * Each branch hides the control this mode does not use; the matching setup function sets the
     * visibility of the one it does use.
     */
    private fun setupAction(actionType: ActionType) {
        when (actionType) {
            ActionType.CLEAR -> {
                binding.btnCode.visibility = GONE
                setupClearButton()
            }

            ActionType.PASSWORD_TOGGLE -> {
                binding.btnCode.visibility = GONE
                setupPasswordToggle()
            }

            ActionType.CODE_BUTTON -> {
                binding.ivAction.visibility = GONE
                setupCodeButton()
            }

            ActionType.NONE -> {
                binding.ivAction.visibility = GONE
                binding.btnCode.visibility = GONE
            }
        }
    }

    /**
     * The icon shows only when there is text. The afterTextChanged watcher keeps it in sync as the
     * user types.
     */
    private fun setupClearButton() {
        binding.ivAction.apply {
            setImageResource(R.drawable.ic_close)
            visibility = if (binding.etInput.text?.isNotEmpty() == true) VISIBLE else GONE
            setOnClickListener {
                // clear() triggers afterTextChanged as well, which notifies the listener and
                // updates the icon.
                binding.etInput.text?.clear()
                hideError()
                onTextChangedListener?.invoke("")
                visibility = GONE
            }
        }
    }

    /**
     * The icon is always shown in this mode. The trailing call applies the transformation that
     * matches the current isPasswordVisible.
     */
    private fun setupPasswordToggle() {
        binding.ivAction.apply {
            visibility = VISIBLE
            setImageResource(R.drawable.ic_eye_close)
            setOnClickListener {
                isPasswordVisible = !isPasswordVisible
                updatePasswordVisibility()
            }
        }
        updatePasswordVisibility()
    }

    private fun setupCodeButton() {
        binding.btnCode.apply {
            visibility = VISIBLE
            isEnabled = true
            text = context.getString(R.string.common_get_code)
        }
        sendCodeListener?.let { setSendCodeClickListener(it) }
    }

    /**
     * The callback's Boolean decides whether the countdown starts, for example true only after a
     * send request succeeds. On click, a context that is not a LifecycleOwner throws
     * IllegalStateException, and the coroutine is cancelled with that lifecycle.
     */
    fun setSendCodeClickListener(listener: suspend () -> Boolean) {
        sendCodeListener = listener
        binding.btnCode.setOnClickListener {
            val lifecycleOwner = context as? LifecycleOwner
                ?: throw IllegalStateException("Context must be a LifecycleOwner")
            lifecycleOwner.lifecycleScope.launch {
                val shouldStart = listener()
                if (shouldStart) {
                    startCountdown()
                }
            }
        }
    }

    private fun setupTextChangeListener() {
        binding.etInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                text: CharSequence?, start: Int, count: Int, after: Int
            ) {
            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                hideError()
                onTextChangedListener?.invoke(s.toString())
                // Only modes whose action is CLEAR toggle the icon here, so the password eye icon
                // stays visible in PASSWORD mode.
                val config = modeConfigs[mode] ?: return
                if (config.actionType == ActionType.CLEAR) {
                    binding.ivAction.visibility = if (s.isNullOrEmpty()) GONE else VISIBLE
                }
            }
        })
    }


    /**
     * A null transformation shows plain text. The cursor is moved to the end after each swap.
     */
    private fun updatePasswordVisibility() {
        binding.etInput.transformationMethod = if (isPasswordVisible) {
            null
        } else {
            PasswordTransformationMethod.getInstance()
        }
        binding.etInput.setSelection(binding.etInput.text?.length ?: 0)
        binding.etInput.typeface = Typeface.DEFAULT
        binding.ivAction.setImageResource(
            if (isPasswordVisible) R.drawable.ic_eye_open else R.drawable.ic_eye_close
        )
    }

    /**
     * The mode filter goes first, then the length cap. The cap is the smaller of inputMaxLength
     * and the mode limit: PHONE with 20 gives 11, CODE with 4 gives 4. Without a max length, no
     * length filter is added at all, even for PHONE or CODE.
     */
    private fun applyInputFilters(additionalFilter: InputFilter?) {
        val filters = mutableListOf<InputFilter>()
        additionalFilter?.let { filters.add(it) }
        if (inputMaxLength != Int.MAX_VALUE) {
            val lengthFilterMax = when (mode) {
                Mode.CODE -> 6
                Mode.PHONE -> 11
                else -> inputMaxLength
            }
            val lengthFilter = InputFilter.LengthFilter(minOf(inputMaxLength, lengthFilterMax))
            filters.add(lengthFilter)
        }
        binding.etInput.filters = filters.toTypedArray()
    }

    /**
     * Cancelling any previous timer keeps at most one timer running.
     */
    fun startCountdown() {
        binding.btnCode.isEnabled = false
        countdownTimer?.cancel()
        binding.btnCode.setTextColor(Color.parseColor("#999999"))
        countdownTimer = object : CountDownTimer(countdownSeconds * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 59999 ms displays as 59.
                val seconds = (millisUntilFinished / 1000).toInt()
                binding.btnCode.text = context.getString(R.string.common_resend_code, seconds)
            }

            override fun onFinish() {
                binding.btnCode.isEnabled = true
                binding.btnCode.setTextColor(Color.parseColor("#1E90FA"))
                binding.btnCode.text = context.getString(R.string.common_resend_code_text)
            }
        }.start()
    }

    /**
     * Leading and trailing whitespace is trimmed here, but not by setText.
     */
    fun getText(): String = binding.etInput.text.trim().toString()

    fun setText(value: String) = binding.etInput.setText(value)

    fun setHint(hint: String) {
        binding.etInput.hint = hint
    }

    /**
     * Int.MAX_VALUE removes the length filter again once setupMode reapplies the filters.
     */
    fun setInputMaxLength(maxLength: Int) {
        this.inputMaxLength = maxLength
        setupMode()
    }

    fun showError(message: String) {
        binding.tvError.apply {
            visibility = VISIBLE
            text = message
        }
    }

    fun hideError() {
        binding.tvError.visibility = GONE
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so the button's grey text color stays until
     * setBtnCodeTextEnable changes it.
     */
    fun resetCountDown() {
        countdownTimer?.cancel()
        binding.btnCode.text = context.getString(R.string.common_get_code)
        binding.btnCode.isEnabled = true
    }

    /**
     * This changes only the text color; the button's isEnabled state is left untouched.
     */
    fun setBtnCodeTextEnable(isEnable: Boolean) {
        val colorRes = if (isEnable) {
            Color.parseColor("#1E90FA")
        } else {
            Color.parseColor("#999999")
        }
        binding.btnCode.setTextColor(colorRes)
    }
}
