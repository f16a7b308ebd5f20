package com.jalvetec.iot.libs.voice.rec.inf

import android.content.Context

/**
 * 语音识别引擎接口定义
 */
interface ISpeechRecEngine {

    /**
     * 初始化引擎
     * @param context 上下文
     * @param recognitionLanguage 识别语言数组，支持多种语言，例如: ["zh-CN", "en-US"]
     * @param translationLanguage 翻译语言数组，若无需翻译可以传 null
     * @param listener 状态监听器
     */
    suspend fun init(
        context: Context,
        recognitionLanguage: Array<String>,
        translationLanguage: Array<String>?,
        listener: OnEngineListener
    )

    /**
     * 开始录音
     * @param input 录音数据输入流
     */
    suspend fun startRecording(input: InfInputStream?)

    /**
     * 设置识别和翻译语言数组
     *
     * @param recognitionLanguage 识别语言数组，支持多种语言，例如: ["zh-CN", "en-US"]
     * @param translationLanguage 翻译语言数组，若无需翻译可以传 null
     */
    suspend fun setLanguage(
        recognitionLanguage: Array<String>,
        translationLanguage: Array<String>? = null
    )

    /**
     *  暂停录音
     */
    suspend fun pauseRecoding()

    /**
     * 继续录音
     */
    suspend fun resumeRecoding()

    /**
     * 切换识别和翻译语言数组
     *
     * @param recognitionLanguage 识别语言数组，支持多种语言，例如: ["zh-CN", "en-US"]
     * @param translationLanguage 翻译语言数组，若无需翻译可以传 null
     */
    suspend fun changeLanguage(
        recognitionLanguage: Array<String>,
        translationLanguage: Array<String>? = null
    )

    /**
     * 结束录音
     */
    suspend fun stopRecording()

    /**
     * 设置额外参数
     * @param params 参数
     */
    suspend fun setParams(params: Map<String, String>)

    /**
     * 获取初始化状态
     * @return 是否初始化完成
     */
    fun isInitialized(): Boolean

    /**
     * 释放资源
     */
    fun release()
}
