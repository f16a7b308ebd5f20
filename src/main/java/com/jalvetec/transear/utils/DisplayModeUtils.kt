/*
 * Maps stored integer type codes to DisplayMode values and saves the chosen mode in
 * SharedPreferences through SPUtils under one key. loadDisplayMode reads the saved code, or the
 * default's own code if nothing is saved, and passes it to fromInt, which falls back to the
 * default for unknown codes.
 */
package com.jalvetec.transear.utils

import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.model.DisplayMode

/**
 * 显示模式工具类
 */
object DisplayModeUtils {
    // 显示模式保存到SharedPreferences的key
    private const val DISPLAY_MODE_KEY = "video_trans_display_mode"

    /**
     * 通过type值获取对应的显示模式
     * 若无匹配则返回默认值
     */
    fun fromInt(typeValue: Int, defaultMode: DisplayMode = DisplayMode.BILINGUAL): DisplayMode {
        // Linear search; the first value in declaration order with a matching type wins.
        return DisplayMode.values().find { it.type == typeValue } ?: defaultMode
    }

    /**
     * 保存显示模式到本地存储
     * @param mode 要保存的显示模式
     */
    fun saveDisplayMode(mode: DisplayMode) {
        SPUtils.putInt(DISPLAY_MODE_KEY, mode.type)
    }

    /**
     * 从本地存储加载显示模式
     * @param defaultMode 默认显示模式
     */
    fun loadDisplayMode(defaultMode: DisplayMode = DisplayMode.BILINGUAL): DisplayMode {
        val typeValue = SPUtils.getInt(DISPLAY_MODE_KEY, defaultMode.type)
        return fromInt(typeValue, defaultMode)
    }

    /**
     * 获取所有显示模式
     */
    fun getAllDisplayModes(): Array<DisplayMode> {
        return DisplayMode.values()
    }
}
