/*
 * Draws one line of text that never wraps, in white at 13sp by default, right-aligned when the
 * text reads right to left and left-aligned otherwise. updateText and clear store the text and its
 * direction, reset the cache, and request a redraw. onDraw then calls updateCacheIfNeeded, which
 * trims the text to the available width and stores the string and its x position. When the text is
 * too wide, leading characters are dropped so the end of the text stays visible.
 */
package com.jalvetec.transear.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextDirectionHeuristics
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import com.jalvetec.xlog.JalvetecLogger

/**
 * 自定义滚动字幕文本视图
 * 处理Android系统对RTL语言的支持问题
 */
class ScrollingTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * One paint serves onMeasure, the width checks and drawing, so changing its size affects both
     * the measured height and where text is trimmed.
     */
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var currentText = ""
    private var isCurrentTextRtl = false // 是否是希伯来语等从右向左语言
    /**
     * An empty value means the cache must be rebuilt, so text that trims down to nothing is
     * recomputed on every frame.
     */
    private var cachedDisplayText = "" // 缓存显示文字，避免重复计算
    private var lastAvailableWidth = 0 // 上次计算的可用宽度
    private var cachedDrawX = 0f // 缓存的绘制X坐标
    
    init {
        textPaint.color = ContextCompat.getColor(context, android.R.color.white)
        textPaint.textSize = sp2px(13f)
        textPaint.typeface = Typeface.DEFAULT
    }

    /**
     * 更新显示文本
     */
    fun updateText(newText: String) {
        // Identical text returns at once, so repeated updates with the same string cause no
        // redraw.
        if (currentText != newText) {
            currentText = newText
            
            // 检测文字方向
            isCurrentTextRtl = isTextRtl(newText)
            
            // 清空缓存
            invalidateCache()
            
            invalidate()
        }
    }

    /**
     * 设置文字颜色
     */
    fun setTextColor(color: Int) {
        textPaint.color = color
        // The cache is kept because colour does not change widths.
        invalidate()
    }

    /**
     * 设置文字大小
     */
    fun setTextSize(sizeSp: Float) {
        textPaint.textSize = sp2px(sizeSp)
        // A new size changes every measured width, so the trimmed text and x position must be
        // rebuilt.
        invalidateCache() // 清空缓存，重新计算布局
        invalidate()
    }

    /**
     * 清空文本
     */
    fun clear() {
        currentText = ""
        isCurrentTextRtl = false
        invalidateCache()
        invalidate()
        JalvetecLogger.d("ScrollingTextView", "清空内容")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)
        val widthSize = MeasureSpec.getSize(widthMeasureSpec)
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val heightSize = MeasureSpec.getSize(heightMeasureSpec)

        // An UNSPECIFIED width falls back to 200 px.
        val width = if (widthMode == MeasureSpec.EXACTLY || widthMode == MeasureSpec.AT_MOST) {
            widthSize
        } else {
            200
        }

        val textHeight = textPaint.fontMetrics.run {
            (bottom - top).toInt()
        }

        val height = if (heightMode == MeasureSpec.EXACTLY) {
            heightSize
        } else {
            // Without an exact height, the view is one font line tall (bottom minus top) plus
            // vertical padding.
            textHeight + paddingTop + paddingBottom
        }

        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        if (currentText.isEmpty()) return
        
        // 计算可用宽度
        val availableWidth = width - paddingLeft - paddingRight
        if (availableWidth <= 0) return
        
        // 使用缓存系统，避免每帧重复计算
        updateCacheIfNeeded(availableWidth)
        
        if (cachedDisplayText.isEmpty()) return
        
        // 计算Y坐标，使文字在内容区垂直居中
        val textHeight = textPaint.fontMetrics.run {
            bottom - top
        }
        // fontMetrics.top is negative, so subtracting it moves the top of the text box down to the
        // baseline; with a content height of 60 and a text height of 20, the box starts 20 px
        // down.
        val y = paddingTop + (height - paddingTop - paddingBottom - textHeight) / 2 - textPaint.fontMetrics.top
        
        // 直接使用缓存的显示文字和坐标绘制
        canvas.drawText(cachedDisplayText, cachedDrawX, y, textPaint)
    }

    /**
     * 检测文字是否为RTL语言
     */
    private fun isTextRtl(text: String): Boolean {
        if (text.isEmpty()) return false
        
        // 方法1：使用系统API检测
        val systemDetection = TextDirectionHeuristics.FIRSTSTRONG_RTL.isRtl(text, 0, text.length)
        
        // 方法2：检测布局方向作为补充
        val isLayoutRtl = layoutDirection == View.LAYOUT_DIRECTION_RTL
        
        // 方法3：如果布局是RTL，但文字包含强LTR字符，则不是RTL
        val containsStrongLtr = hasStrongLtrCharacters(text)
        
        // RTL if the first strong character is RTL, or if the layout is RTL and no character is
        // strongly LTR; in an RTL layout, "abc" gives false and "123" gives true.
        return systemDetection || (isLayoutRtl && !containsStrongLtr)
    }
    
    /**
     * 检测文字是否包含强LTR字符
     */
    private fun hasStrongLtrCharacters(text: String): Boolean {
        // Only characters of class L count, checked per UTF-16 unit, so digits and punctuation
        // never count.
        return text.any { char ->
            Character.getDirectionality(char) == Character.DIRECTIONALITY_LEFT_TO_RIGHT
        }
    }

    /**
     * 更新缓存（仅在文字或可用宽度发生变化时）
     */
    private fun updateCacheIfNeeded(availableWidth: Int) {
        // 检查是否需要重新计算
        if (lastAvailableWidth == availableWidth && cachedDisplayText.isNotEmpty()) {
            return // 使用现有缓存
        }
        
        lastAvailableWidth = availableWidth
        cachedDisplayText = getDisplayText(currentText, availableWidth, isCurrentTextRtl)
        
        // 计算并缓存绘制坐标
        cachedDrawX = if (isCurrentTextRtl && cachedDisplayText.isNotEmpty()) {
            val textWidth = textPaint.measureText(cachedDisplayText)
            // The right edge of the trimmed text lines up with the inner right padding.
            width - paddingRight - textWidth
        } else {
            paddingLeft.toFloat()
        }
    }
    
    /**
     * 清空缓存
     */
    private fun invalidateCache() {
        cachedDisplayText = ""
        // Zero never matches a real width, because onDraw returns before this when the width is 0
        // or less.
        lastAvailableWidth = 0
    }

    /**
     * 获取适合显示区域的文字
     * 如果文字太长，会显示文字的一部分
     */
    private fun getDisplayText(fullText: String, availableWidth: Int, isRtl: Boolean): String {
        // 先测量完整文字
        val fullWidth = textPaint.measureText(fullText)
        
        if (fullWidth <= availableWidth) {
            // 文字能完全显示
            return fullText
        }
        
        // 文字太长，需要截取
        if (isRtl) {
            // RTL语言：从左侧截掉，优先显示结尾部分
            // 从1开始，完整文字已测量过
            for (i in 1 until fullText.length) {
                val substring = fullText.substring(i)
                if (textPaint.measureText(substring) <= availableWidth) {
                    return substring
                }
            }
        } else {
            // LTR语言：从左侧截掉，优先显示结尾部分
            // 从1开始，完整文字已测量过
            for (i in 1 until fullText.length) {
                val substring = fullText.substring(i)
                if (textPaint.measureText(substring) <= availableWidth) {
                    return substring
                }
            }
        }
        
        // Reached when even the last character is wider than the space; onDraw then draws nothing.
        return ""
    }

    /**
     * 将sp转换为px
     */
    private fun sp2px(sp: Float): Float {
        // SP units follow the user's font scale as well as the screen density.
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_SP,
            sp,
            resources.displayMetrics
        )
    }

}
