/*
 * Base for developer screens. It turns on window inspection once the activity is created. It
 * offers clipboard copy with a confirming snackbar, colored bold styling of text after a
 * separator, and a check of the CI build ref.
 */
package com.jalvetec.iot.base.activity.dev

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.annotation.ColorInt
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.BuildConfig
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.misc.AppUtils

abstract class BaseDevActivity<VB: ViewBinding>: BaseActivity<VB>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
    }

    fun copy(msg: String) {
        AppUtils.copyTextToClipboard(this, msg)
        showSnackBar(layout.root, getString(R.string.dev_copied_to_clipboard))
    }

    /**
     * 给字符串中指定字符后面设置样式
     *
     * @param input 原始字符串
     * @param split 分割字符
     * @param color 文字颜色
     * @return 处理后的 SpannableString
     */
    fun formatString(input: String, split: String = ":", @ColorInt color: Int = Color.parseColor("#BB5753")): SpannableString {
        // Only the first occurrence of `split` counts. For "rev: a1" with ":" at index 3,
        // characters 4 to the end, including the space, become colored and bold. With a longer
        // `split`, the span still starts at index + 1.
        val index = input.indexOf(split)
        // 如果未找到分隔符，返回原字符串
        if (index == -1) {
            // No separator means no spans; the text is returned unstyled.
            return SpannableString(input)
        }
        val spannableString = SpannableString(input)
        // 设置前景颜色
        val colorSpan = ForegroundColorSpan(color)
        // 设置加粗样式
        val boldStyleSpan = StyleSpan(Typeface.BOLD)
        // 设置从 `:` 后面开始的颜色和加粗样式（到字符串末尾）
        spannableString.setSpan(colorSpan, index + 1, input.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(boldStyleSpan, index + 1, input.length, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannableString
    }

    /**
     * Matches by substring, so any ref containing "main" or "master", such as "release/main-2",
     * counts.
     */
    fun isMaster(): Boolean {
        val refName = BuildConfig.CI_BUILD_REF
        return refName.contains("main") || refName.contains("master")
    }
}
