/*
 * Runs a streaming speech-recognition session over Socket.IO. init reads the server URL, token and
 * silence timeout from the bundle, wires a SocketManager and a RecognitionResultProcessor to the
 * listener, then connects. startRecording builds an AudioRecordingManager whose frames go through
 * sendAudioData, which Base64-encodes each one with the current language arrays and emits it on
 * _socketEvent; server replies on that same event go to the result processor. The State value and
 * _initialized gate the calls: init must succeed before startRecording, and stopRecording acts
 * only while RECORDING. release finishes asynchronously, and a later init waits for it through
 * _releaseJob.
 */
package com.jalvetec.iot.libs.voice.rec.socket

import android.content.Context
import android.os.Bundle
import android.util.Base64
import com.jalvetec.iot.base.ext.isSilence
import com.jalvetec.iot.base.net.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.libs.voice.rec.audio.AudioRecordingManager
import com.jalvetec.iot.libs.voice.rec.inf.ISpeechRecEngine
import com.jalvetec.iot.libs.voice.rec.inf.InfInputStream
import com.jalvetec.iot.libs.voice.rec.inf.OnEngineListener
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_ERROR
import com.jalvetec.iot.libs.voice.rec.socket.manager.LanguageConfigManager
import com.jalvetec.iot.libs.voice.rec.socket.manager.RecognitionResultProcessor
import com.jalvetec.iot.libs.voice.rec.socket.manager.SocketManager
import com.jalvetec.xlog.JalvetecLogger
import io.socket.client.IO
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Socket.IO语音识别引擎
 */
class SocketIOSpeechRecEngine(private val bundle: Bundle?) : ISpeechRecEngine {
    
    // 引擎状态
    internal enum class State {
        UNINITIALIZED,    // 未初始化
        INITIALIZED,      // 已初始化
        RECORDING,        // 录音中
        STOPPING         // 停止中
    }
    
    // 协程上下文
    private val _scope = CoroutineScope(Dispatchers.IO + SupervisorJob())
    
    // 引擎状态
    internal var _state = State.UNINITIALIZED
    
    // 核心组件
    private var _context: Context? = null
    /**
     * Created anew in each init and nulled in release; while null, every withSocketManager call
     * and every sendAudioData call does nothing.
     */
    private var _socketManager: SocketManager? = null
    /**
     * One instance per recording session: built in startRecording and dropped by stopRecording or
     * by a failed start.
     */
    private var _audioRecordingManager: AudioRecordingManager? = null
    private var _listener: OnEngineListener? = null
    
    // 配置参数
    private var _serverDomain: String? = null
    /**
     * Starts as the bare domain; updateSocketUrl appends the extra query, and setParams may
     * overwrite it. It is read only when connectSocket runs inside init.
     */
    private var _serverUrl: String? = null
    /**
     * When non-blank, updateSocketUrl turns this into a Bearer authorization header.
     */
    private var _userToken: String? = null
    /** Silence (ms) after which a partial result becomes final: the bundle's "silenceTimeout" in seconds. */
    private var _silenceTimeoutMs = 3000L
    /**
     * Set through setParams key "recordFile" and handed to the recorder on each start.
     */
    private var _outputFilePath: String? = null
    /**
     * When non-null, added as "appScene" to every audio message.
     */
    private var _appScene: String? = null
    
    // Socket连接状态
    private val _initialized = AtomicBoolean(false)
    /**
     * init joins this job so that a release still running cannot null out managers created by a
     * new init.
     */
    private var _releaseJob: Job? = null
    /**
     * One name serves both for emitting audio and for listening for results; only setParams
     * changes it.
     */
    private var _socketEvent = DEFAULT_SOCKET_EVENT_STT
    /**
     * Automatic reconnection is on, so after a dropped connection the client keeps reconnecting
     * (beyond SocketManager's own few retries) until the server is back.
     */
    private val _socketOptions = IO.Options().apply { reconnection = true }
    
    // 管理器
    private val _languageConfigManager = LanguageConfigManager()
    internal var _resultProcessor: RecognitionResultProcessor? = null

    companion object {
        private const val TAG = "SocketIOSpeechRecEngine__"
        
        // 配置常量
        private const val STOP_DELAY_MS = 1000L
        private const val DEFAULT_SOCKET_EVENT_STT = "stt"
        private const val DEFAULT_SOCKET_EVENT_STT_MEETING = "sttMeeting"
        private const val DEFAULT_SOCKET_EVENT_INDF = "ctr"
        private const val DEFAULT_SOCKET_EVENT_STOP = "stop"
        /**
         * Sample rate in Hz passed to every AudioRecordingManager.
         */
        private const val DEFAULT_SAMPLE_RATE = 16000
        
        // 状态流转说明：
        // UNINITIALIZED -> INITIALIZED (init方法完成)
        // INITIALIZED -> RECORDING (startRecording方法)
        // RECORDING -> STOPPING (stopRecording方法开始)
        // STOPPING -> INITIALIZED (stop操作完成后)
        // 任意状态 -> UNINITIALIZED (release方法)
    }

    /**
     * 获取SocketManager并执行操作
     */
    private fun withSocketManager(action: (SocketManager) -> Unit) {
        // Silently skips the action when no socket manager exists, for example before init or
        // after release.
        _socketManager?.let(action)
    }

    /**
     * 从Bundle中加载配置参数
     */
    private fun loadFromBundle() {
        // These exceptions are caught by runCatching in init and reported as SPEECH_ERROR.PARAMS.
        val bundle = bundle ?: throw RuntimeException("无效的Bundler")
        val domain = bundle.getString("socketUrl") ?: throw RuntimeException("无效的socket url")

        _serverDomain = domain
        _serverUrl = _serverDomain
        _userToken = bundle.getString("userToken")
        // The bundle value is in seconds: 1.5f gives 1500 ms, and a missing key gives 3f, which is
        // 3000 ms.
        _silenceTimeoutMs = (bundle.getFloat("silenceTimeout", 3f) * 1000).toLong()
    }

    /**
     * 初始化引擎
     */
    override suspend fun init(
        context: Context,
        recognitionLanguage: Array<String>,
        translationLanguage: Array<String>?,
        listener: OnEngineListener
    ) {
        // A parse failure reports PARAMS and returns before the release wait or any manager setup.
        runCatching {
            loadFromBundle()
        }.onFailure { error ->
            listener.onFatalError(SPEECH_ERROR.PARAMS, error.localizedMessage ?: "unknown error")
            return
        }
        
        // 等待尚未完成的释放
        _releaseJob?.join()

        // 检查是否已经初始化
        if (_initialized.get()) {
            // The bundle fields were already reloaded above, but listener, languages and managers
            // are left as they were.
            JalvetecLogger.d("Engine already initialized")
            return
        }
        
        this._context = context
        this._listener = listener

        _languageConfigManager.setLanguages(recognitionLanguage, translationLanguage)
        // A fresh manager on the shared _scope, so release's disconnect only affects the previous
        // one.
        _socketManager = SocketManager(_scope) { msg -> listener.onDebugOut(msg) }
        _resultProcessor = RecognitionResultProcessor(_scope,
            { text, sourceLanguage, translations, shotTime, sessionId, isFinal ->
                // 识别结果回调
                listener.onRecognitionResult(
                    text, sourceLanguage, translations, shotTime, sessionId, isFinal
                )
            },
            { errorType, errorMessage, shouldRecover ->
                // 错误处理回调
                listener.onFatalError(errorType, errorMessage)
                // The callback is not suspending, so the suspend pauseRecoding is launched on
                // _scope.
                if (shouldRecover) {
                    _scope.launch {
                        pauseRecoding()
                    }
                }
            },
            { debugMessage ->
                // 调试输出回调
                listener.onDebugOut(debugMessage)
            },
            _silenceTimeoutMs
        )

        // Must come before connectSocket so the URL carries extraUrlParams and the options carry
        // the auth headers.
        updateSocketUrl()
        
        withContext(Dispatchers.IO) {
            try {
                // 设置socketManager监听
                setupSocketManager()
                // 设置socket连接
                connectSocket()
                // 直接设置状态为已初始化，因为初始化过程已经成功完成
                _state = State.INITIALIZED
                // Reached only when setup and connect did not throw. Otherwise the listener gets
                // CONNECT and the flag stays false, so startRecording refuses.
                _initialized.set(true)
            } catch (error: Exception) {
                error.printStackTrace()
                listener.onFatalError(SPEECH_ERROR.CONNECT, "Failed to initialize engine: ${error.message}")
            }
        }
    }

    /**
     * 切换语言（动态修改）
     */
    override suspend fun changeLanguage(
        recognitionLanguage: Array<String>,
        translationLanguage: Array<String>?
    ) {
        _languageConfigManager.changeLanguages(recognitionLanguage, translationLanguage)
    }

    /**
     * 设置语言参数
     */
    override suspend fun setLanguage(
        recognitionLanguage: Array<String>,
        translationLanguage: Array<String>?
    ) {
        _languageConfigManager.setLanguages(recognitionLanguage, translationLanguage)
    }

    /**
     * 设置引擎参数
     */
    override suspend fun setParams(params:Map<String,String>) {
        var updateSocket = false // 是否更新了socket事件

        params["serverUrl"]?.let { _serverUrl = it }
        // sttMeetingMode takes priority over identificationSpeaker, and with neither set the event
        // reverts to "stt". Example: {"identificationSpeaker":"true"} selects "ctr"; a later call
        // with neither key switches back to "stt".
        val isSttMeeting = if (params.containsKey("sttMeetingMode")) params["sttMeetingMode"]?.toBoolean() == true else false
        val isIdentifySpeaker = params["identificationSpeaker"]?.toBoolean() == true
        if (isSttMeeting){
            updateSocket = changeSocketEvent(DEFAULT_SOCKET_EVENT_STT_MEETING)
        }else if (isIdentifySpeaker){
            updateSocket = changeSocketEvent(DEFAULT_SOCKET_EVENT_INDF)
        }else{
            updateSocket = changeSocketEvent(DEFAULT_SOCKET_EVENT_STT)
        }

        params["recordFile"]?.let { _outputFilePath = it }
        // The listener is re-registered only when the name changed. Before init _socketManager is
        // null, and init then registers whatever event is current.
        if (updateSocket){
            // 更新socket监听事件
            setupSocketEventListener()
        }
        params["appScene"]?.let { _appScene = it }
    }

    /**
     * Returns true only when the stored event name actually changes.
     */
    private fun changeSocketEvent(newEvent: String): Boolean {
        if (_socketEvent == newEvent) {
            return false
        }
        _socketEvent = newEvent
        return true
    }

    /**
     * 是否已初始化
     */
    override fun isInitialized(): Boolean {
        return _initialized.get()
    }

    /**
     * 开始录音和识别
     */
    override suspend fun startRecording(input: InfInputStream?) {
        if (!isInitialized()) {
            _listener?.onFatalError(SPEECH_ERROR.STATE, "Engine not initialized")
            return
        }
        
        // A repeated start while recording is ignored.
        if (_state == State.RECORDING) {
            return // 已经在录音中
        }
        
        // 重置错误状态和缓存
        _resultProcessor?.resetErrorState()
        // Clears errors and cached results from the previous session before new audio flows.
        _resultProcessor?.clear()
        
        // The state and onStartRecording come before the recorder is built; a failure below sets
        // the state back to INITIALIZED.
        _state = State.RECORDING
        _listener?.onStartRecording()
        
        // 初始化音频录制管理器
        try {
            // Each captured frame is pushed straight into sendAudioData.
            _audioRecordingManager = AudioRecordingManager(
                sampleRate = DEFAULT_SAMPLE_RATE,
                onDebug = { msg -> JalvetecLogger.d(TAG, "msg--> $msg") },
                onAudioData = { audioData -> sendAudioData(audioData) }
            )

            // 开始录音
            if (input != null) {
                // A supplied input stream is used instead of the microphone; both write to
                // _outputFilePath when one is set.
                _audioRecordingManager?.startExternalRecording(_scope, input, _outputFilePath)
            } else {
                _audioRecordingManager?.startMicrophoneRecording(_scope, _outputFilePath)
            }
        } catch (error: Exception) {
            error.printStackTrace()
            _state = State.INITIALIZED
            _listener?.onFatalError(SPEECH_ERROR.STATE, "Failed to start recording: ${error.message}")
            _audioRecordingManager?.release()
            _audioRecordingManager = null
        }
    }

    /**
     * Pauses capture, lets the processor handle the pause, and sends "stop" with event_source
     * "pause". _state stays RECORDING, so stopRecording still applies later.
     */
    override suspend fun pauseRecoding() {
        _audioRecordingManager?.pauseRecording()
        
        _resultProcessor?.handlePause()
        withSocketManager { socketManager ->
            val jsonObject = JSONObject().apply {
                put("event_source", "pause")
            }
            showJsonLog(DEFAULT_SOCKET_EVENT_STOP, jsonObject)
            socketManager.emit(DEFAULT_SOCKET_EVENT_STOP, jsonObject.toString())
        }
    }

    /**
     * Nothing is sent to the server here; streaming resumes with the next captured frame.
     */
    override suspend fun resumeRecoding() {
        // 恢复录制时重置错误状态
        _resultProcessor?.resetErrorState()
        _audioRecordingManager?.resumeRecording()
    }

    /**
     * 停止录音和识别
     */
    override suspend fun stopRecording() {
        // Calls in any other state, including while paused-but-RECORDING is not the case, return
        // at once.
        if (_state != State.RECORDING) return
        
        _state = State.STOPPING
        
        try {
            // 停止音频录制
            _audioRecordingManager?.stopRecording()
            // Dropped so that the next startRecording builds a fresh recorder.
            _audioRecordingManager = null
            
            // 发送停止消息到服务器
            withSocketManager { socketManager ->
                val jsonObject = JSONObject().apply {
                    put("event_source", DEFAULT_SOCKET_EVENT_STOP)
                }
                showJsonLog(DEFAULT_SOCKET_EVENT_STOP, jsonObject)
                socketManager.emit(DEFAULT_SOCKET_EVENT_STOP, jsonObject.toString())
            }

            // 延迟后若未重新开始录音，则把未结束的中间结果作为最终结果发送
            _scope.launch {
                delay(STOP_DELAY_MS)
                if (_state != State.RECORDING) {
                    // Runs only if no new recording started within STOP_DELAY_MS, so a quick
                    // restart keeps its pending results.
                    _resultProcessor?.handleDisconnect()
                }
            }

        } catch (error: Exception) {
            _listener?.onDebugOut("Error during stopping recording: ${error.message}")
        } finally {
            // 重置状态
            _state = State.INITIALIZED
            // The finally block returns to INITIALIZED and reports onStopRecording even when
            // stopping threw.
            _listener?.onStopRecording()
        }
    }

    /**
     * 释放所有资源
     */
    override fun release() {
        try {
            // Work runs in a coroutine, so release returns at once; init later joins _releaseJob.
            _releaseJob = _scope.launch {
                // 停止所有录制
                if (_state == State.RECORDING) {
                    JalvetecLogger.d(TAG, "release--> stopRecording")
                    // Stops first, so the stop message goes out while the socket still exists.
                    stopRecording()
                }
                
                // 断开Socket连接
                _socketManager?.disconnect()
                _socketManager = null
                
                // 释放音频管理器
                _audioRecordingManager?.release()
                _audioRecordingManager = null
                
                // 清除缓存
                _resultProcessor?.clear()
                _languageConfigManager.clearCache()
                
                // 重置状态
                _state = State.UNINITIALIZED
                _initialized.set(false)
            }
        } catch (error: Exception) {
            error.printStackTrace()
            _listener?.onDebugOut("Error during release: ${error.message}")
        }
    }

    // ================================ 私有方法 ================================

    /**
     * 设置SocketManager
     */
    private fun setupSocketManager() {
        // A disconnect flushes pending results and reports a CONNECT error through
        // handleSocketDisconnect.
        _socketManager?.setConnectionListener(
            onConnect = {
                JalvetecLogger.d("Socket连接成功")
            },
            onDisconnect = {
                handleSocketDisconnect()
            }
        )
        // Token expiry from the socket layer is forwarded to the listener.
        _socketManager?.setTokenExpiredListener { _listener?.onTokenExpiredListener() }
        
        // 设置结果监听
        setupSocketEventListener()
    }
    
    /**
     * 连接Socket
     */
    private fun connectSocket() {
        // Relies on _serverUrl having been set by loadFromBundle and updateSocketUrl earlier in
        // init.
        _socketManager?.connect(_serverUrl!!, _socketOptions)
    }
    
    /**
     * 设置结果监听
     */
    private fun setupSocketEventListener() {
        _socketManager?.apply {
            // Removing first means repeated setup leaves one handler on this event name, so each
            // result is processed once.
            off(_socketEvent)
            on(_socketEvent){ args ->
                _resultProcessor?.handleResult(args,_socketEvent)
            }
        }
    }
    
    /**
     * 处理Socket断开连接
     */
    private fun handleSocketDisconnect() {
        // Pending partial results are delivered before the error is raised.
        _resultProcessor?.handleDisconnect()
        _listener?.onFatalError(SPEECH_ERROR.CONNECT, "Socket连接断开或重连失败")
    }

    /**
     * 核心的音频数据处理函数
     * @param data 录制得到的音频帧数据。
     */
    private fun sendAudioData(data: ByteArray) {
        // Frames captured while the socket is missing or disconnected are dropped, not queued.
        _socketManager?.takeIf { it.isConnected() }?.let { socketManager ->
            try {
                // Arrays come from the language manager's cache, which release clears.
                val languagesArray = _languageConfigManager.getOrCreateLanguagesArray()
                val targetLangsArray = _languageConfigManager.getOrCreateTargetLangsArray()
                
                val jsonBody = JSONObject().apply {
                    val base64Audio = Base64.encodeToString(data, Base64.NO_WRAP)
                    // A silent frame triggers onSilence but is still sent.
                    if (data.isSilence()) {
                        _listener?.onSilence()
                    }
                    put("audioData", base64Audio)
                    put("languages", languagesArray)
                    
                    // 有目标语言时添加目标语言数组
                    targetLangsArray?.let { put("targetLangs", it) }
                    _appScene?.let { put("appScene", it) }
                }

                showJsonLog(_socketEvent, jsonBody)
                // Audio is emitted as a JSONObject, while the stop messages are sent as strings.
                socketManager.emit(_socketEvent, jsonBody)
            } catch (error: Exception) {
                _listener?.onDebugOut("Failed to send audio data: ${error.message}")
            }
        }
    }

    /**
     * 更新Socket URL配置
     */
    private fun updateSocketUrl() {
        // Example: domain D with extraUrlParams "a=1" gives "D?a=1"; a blank or missing value
        // leaves just D.
        val extraParams = this.bundle
            ?.getString("extraUrlParams")
            ?.takeIf { it.isNotBlank() }
            ?.let { "?$it" }
            ?: ""
        _serverUrl = "$_serverDomain$extraParams"

        println("更新Socket配置 ${_serverUrl}")

        // 如果有用户token，设置认证头
        if (!_userToken.isNullOrBlank()) {
            // Both headers, Accept-Language included, are set only when a token exists.
            _socketOptions.extraHeaders = mapOf(
                "authorization" to listOf("Bearer $_userToken"),
                "Accept-Language" to listOf(CommonParamsInterceptor.acceptLanguage)
            )
        }
    }
    
    /**
     * Socket发送数据的日志输出，目前不输出任何内容
     */
    private fun showJsonLog(socketEvent: String, jsonObject: JSONObject) {
    }

}
