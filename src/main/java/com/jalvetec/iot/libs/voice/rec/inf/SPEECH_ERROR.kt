package com.jalvetec.iot.libs.voice.rec.inf

// 定义错误码的枚举类
enum class SPEECH_ERROR(val code: Int) {
    /**
     * Codes are negative, so they do not overlap non-negative values.
     */
    CONNECT(-1),   // 识别服务链接错误
    PARAMS(-2),   // 参数错误，如前端格式化错误，缺少语言参数等
    STATE(-3),    // 状态错误，如初始化、鉴权失败等
    QUOTA(-4)     // 鉴权失败，如额度用完等

}
