/*
 * Base for ViewBinding dialogs: onCreateView inflates the binding through getViewBinding,
 * onViewCreated then calls initView, and onStart applies window layout from the overridable
 * setters. Each setter returns 0 to mean use the default: bottom gravity, full width, wrapped
 * height, transparent background and no custom animation. Subclasses must not read binding before
 * onCreateView, and isInitBinding lets property setters check this. onDestroyView fires
 * onDialogDismiss.
 */
package com.jalvetec.iot.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.utils.TranslucentUtil

/**
通用DialogFragment
 */
abstract class BaseDialogFragment<VB : ViewBinding> : DialogFragment() {

    /**
     * Sentinel meaning not overridden, so a real value of 0 can never be applied through the
     * setters below.
     */
    val DEFAULT = 0

    private lateinit var _binding: VB

    var onDialogDismiss: (() -> Unit)? = null

    val binding: VB
        get() = _binding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = getViewBinding(inflater)
        return _binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * 设置dialog的宽
     */
    open fun setWidth() = DEFAULT

    /**
     * 设置dialog的高
     */
    open fun setHeight() = DEFAULT

    /**
     * 设置对齐方式
     */
    open fun setGravity() = DEFAULT

    /**
     * 设置背景颜色
     * 传入资源颜色 如color.transparent
     */
    open fun setBackgroundDrawable() = DEFAULT

    /**
     * 设置窗口动画
     */
    open fun setAnimations() = DEFAULT

    override fun onStart() {
        super.onStart()

        val window = dialog?.window
        // 获取 Window 的布局参数
        val params = window?.attributes

        // Each getter is called twice here, so overrides should return a stable value; for
        // example, setWidth() returning 0 leaves MATCH_PARENT.
        params?.gravity = if (setGravity() != 0) setGravity() else Gravity.BOTTOM
        params?.width = if (setWidth() != 0) setWidth() else WindowManager.LayoutParams.MATCH_PARENT
        params?.height =
            if (setHeight() != 0) setHeight() else WindowManager.LayoutParams.WRAP_CONTENT
        // 应用布局参数
        if (window != null && params != null) {
            window.attributes = params
        }
        window?.setBackgroundDrawableResource(if (setBackgroundDrawable() != 0) setBackgroundDrawable() else android.R.color.transparent)

        if (setAnimations() != 0) {
            window?.setWindowAnimations(setAnimations())
        }
        if (window != null && isImmerseStatusBar()) {
            TranslucentUtil.translucentStatusBar(window, true, true)
        }
    }

    abstract fun getViewBinding(inflater: LayoutInflater): VB

    /**
     * 是否沉浸状态栏
     * 默认为true
     */
    open fun isImmerseStatusBar(): Boolean {
        return true
    }

    /**
     * 初始化控件
     */
    abstract fun initView()

    /**
     * 判断viewBinding是否初始化完成
     */
    fun isInitBinding(): Boolean {
        return ::_binding.isInitialized
    }

    /**
     * Changes only the height of the shown dialog's window and does nothing if the dialog or
     * window is absent.
     */
    fun updateHeight(height: Int) {
        val window = dialog?.window
        val params = window?.attributes
        params?.height = height
        if (window != null && params != null) {
            window.attributes = params
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Invoked from onDestroyView rather than a dismiss listener, so it runs whenever the
        // dialog's view is destroyed.
        onDialogDismiss?.invoke()
    }
}
