package com.jalvetec.iot.libs.voice.rec.inf

/**
 * 语音识别引擎回调接口
 */
interface OnEngineListener {

    /**
     * Empty default body, so listeners that do not care about silence need not override it.
     */
    fun onSilence() {}

    fun onTokenExpiredListener() {}

    /**
     * 开始录音
     */
    fun onStartRecording()

    /**
     * 录音结束，包括自动停止和手动结束
     */
    fun onStopRecording()

    /**
     * 识别及翻译结果回调
     *
     * @param text 识别结果
     * @param translations 翻译结果
     * @param isFinish 是否一句话识别结束
     */
    fun onRecognitionResult(
        text: String,
        sourceLanguage: String?,
        translations: Map<String,String>?,
        speakerId:String?,
        sessionId:String,
        isFinish: Boolean,
    )

    /**
     * Unlike the optional callbacks above, every listener must handle fatal errors and debug
     * output.
     */
    fun onFatalError(error: SPEECH_ERROR, message: String)

    fun onDebugOut(msg: String)
}
