package com.jalvetec.transear.cfg

/**
 *  desc   :功能模块
 */
enum class FunctionSocket(
    val typeName: String
) {

    /**
     * 耳机翻译
     */
    HEADSET_TRANSLATION("headset_translation"),

    /**
     * 按钮翻译
     */
    BUTTON_TRANSLATION("button_translation"),

    /**
     * 视频同传
     */
    VIDEO_TRANSLATION("video_translation")
}
