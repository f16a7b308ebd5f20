/*
 * Translation and meeting-recording modes, each carrying a businessName string that identifies the
 * mode.
 */
package com.jalvetec.transear.cfg

enum class FunctionMode(val businessName: String) {

    /**
     * 触屏翻译
     */
    TRANSLATE_TOUCH("touch_translation"),

    /**
     * 免提翻译
     */
    TRANSLATE_SPEAKER("speaker_translation"),

    /**
     * 视频同传
     */
    TRANSLATE_VIDEO("video_translation"),

    /**
     * 会议记录
     */
    MEETING_RECORD("meeting_recording")
}
