package com.jalvetec.iot.libs.voice.rec.inf

/**
 * 结束录音状态码
 */
enum class SPEECH_STATUS {
    /**
     * Only manual stop is listed; automatic stop has no separate value.
     */
    START,    // 开始
    STOP,    // 手动结束
}
