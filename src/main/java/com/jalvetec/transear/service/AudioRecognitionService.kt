/*
 * Runs speech recognition as a background service. A socket-based recognition engine is built
 * lazily and driven by request events from the shared service event bus, and its callbacks are
 * turned back into bus events. Recording can also start straight from the launching intent, but
 * only the first start command of a service instance is acted on. Each start runs in one coroutine
 * on the service scope in a fixed order: set languages, initialize the engine with the listener,
 * apply optional parameters, then start recording. Partial and final transcripts go out as
 * separate event types, and a token-expiry callback clears the logged-in user's session.
 */
package com.jalvetec.transear.service

import android.app.Activity
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Bundle

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.libs.voice.rec.inf.InfInputStream
import com.jalvetec.iot.base.service.BaseService
import com.jalvetec.iot.libs.voice.rec.SpeechRecFactory
import com.jalvetec.iot.libs.voice.rec.inf.ISpeechRecEngine
import com.jalvetec.iot.libs.voice.rec.inf.OnEngineListener
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_ERROR
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptorManager
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.utils.getSilenceTimeout
import com.jalvetec.transear.event.AudioRecognitionFatal
import com.jalvetec.transear.event.AudioRecognizedResult
import com.jalvetec.transear.event.AudioRecognizingResult
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.RecognitionLanguageSet
import com.jalvetec.transear.event.RequestPauseRecognition
import com.jalvetec.transear.event.RequestResumeRecognition
import com.jalvetec.transear.event.RequestSetRecognizerLanguage
import com.jalvetec.transear.event.RequestStartRecognition
import com.jalvetec.transear.event.RequestStopRecognition
import com.jalvetec.transear.event.TelephoneCallIn
import com.jalvetec.xlog.JalvetecLogger

import kotlinx.coroutines.launch

internal class AudioRecognitionService : BaseService() {

    companion object {
        private const val TAG = "AudioRecognitionService__"

        private const val START_RECORD_LANGUAGE = "recordLanguage"
        /**
         * Only this key is public. The language and scene keys stay private to the service.
         */
        const val START_RECORD_NOW = "recordNow"
        private const val START_RECORD_SCENE = "scene"


        /**
         * Sends no extras, so onStartCommand sees START_RECORD_NOW as false and only brings the
         * service up without recording.
         */
        fun startService(activity: Activity) {
            val serviceIntent = Intent(activity.baseContext, AudioRecognitionService::class.java)
            activity.startService(serviceIntent)
        }


        /**
         * The language array goes into the intent as a parcelable array and is read back in
         * onStartCommand with getParcelableArrayExtra.
         */
        fun startServiceAndStartRecord(activity: Activity, lngList: Array<Language>) {
            val serviceIntent = Intent(activity.baseContext, AudioRecognitionService::class.java)
            serviceIntent.putExtra(START_RECORD_NOW, true)
            serviceIntent.putExtra(START_RECORD_LANGUAGE, lngList)
            activity.startService(serviceIntent)
        }
    }


    /**
     * The socket URL, user token and silence timeout are read once, when the engine is first
     * accessed. This engine instance never sees later changes to them.
     */
    private val speechRecEngine: ISpeechRecEngine by lazy {
        SpeechRecFactory.getSpeechRec(
            "SocketIO",
            Bundle().apply {
                val socketUrl = "${InnAIOConfig.webSocketUrl}/api/v1/translate"
                putString("socketUrl", socketUrl)
                putString("userToken", UserInfoManager.getUserToken())
                putFloat("silenceTimeout", SPUtils.getSilenceTimeout())
            }
        )
    }

    /**
     * Becomes true on the first start command. Intents from any later startService call on the
     * same instance are ignored, extras included.
     */
    private var isInitService = false

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (!isInitService) {
            isInitService = true
            serviceScope.launch {
                intent?.run {
                    if (getBooleanExtra(START_RECORD_NOW, false)) {
                        val array =
                            getParcelableArrayExtra(START_RECORD_LANGUAGE)?.map { it as Language }
                        val scene = getStringExtra(START_RECORD_SCENE)
                        // When the languages are null, startRecognition skips setLanguage and
                        // initializes the engine with an empty language array.
                        if (array != null) {
                            startRecognition(array, null, null, null, scene)
                        } else {
                            startRecognition(null, null, null, null, scene)
                        }
                    }
                }


            }

        }
        return super.onStartCommand(intent, flags, startId)
    }


    /**
     * Copies each element into a new array made for T. The elements are not checked against T
     * here, so a wrong type only fails when a caller reads an element as T.
     */
    @Suppress("UNCHECKED_CAST")
    private inline fun <reified T> convertArrayToType(a: Array<Any?>): Array<T> {
        val result = arrayOfNulls<T>(a.size) as Array<Any?>
        for (i in a.indices) {
            result[i] = a[i]
        }
        return result as Array<T>
    }

    /**
     * @param translationLanguage 是否需要翻译
     */
    private suspend fun initSpeechEngine(
        recognitionLanguage: Array<Language>,
        translationLanguage: Array<Language>? = null
    ) {

        // Languages are passed as BCP 47 tags. The listener is registered here, so none of the
        // callbacks below fire before init has run.
        speechRecEngine.init(
            this,
            recognitionLanguage.map { it.bcp47 }.toTypedArray(),
            translationLanguage?.map { it.bcp47 }?.toTypedArray(), listener
        )

    }

    /**
     * Each callback that publishes an event launches a coroutine on the service scope and emits
     * from there.
     */
    private val listener = object : OnEngineListener {

        override fun onFatalError(error: SPEECH_ERROR, message: String) {
            serviceScope.launch {
                AudioRecognitionFatal(error.code, message).apply {
                    ServiceEventBus.emit(this)
                }
                JalvetecLogger.d(TAG, "onFatalError message=" + message + " code=" + error)
                // Calls the listener's own stop callback, so subscribers get a STOP status event
                // after the fatal event.
                onStopRecording()
            }
        }


        override fun onDebugOut(msg: String) {
            JalvetecLogger.d("音频识别服务 $msg")
        }


        override fun onStartRecording() {
            serviceScope.launch {
                RecognitionEventChange(SPEECH_STATUS.START).apply {
                    ServiceEventBus.emit(this)
                }
            }
        }


        override fun onStopRecording() {
            serviceScope.launch {
                RecognitionEventChange(SPEECH_STATUS.STOP).apply {
                    ServiceEventBus.emit(this)
                }
            }
        }


        override fun onRecognitionResult(
            text: String,
            sourceLanguage: String?,
            translations: Map<String, String>?,
            speakerId: String?,
            sessionId: String,
            isFinish: Boolean
        ) {
            // Only final results are logged, which keeps partial transcripts out of the log.
            if(isFinish) {
                JalvetecLogger.d(TAG, "识别结束      $text $translations $sourceLanguage $speakerId $sessionId")
            }
            handleASR(
                sessionId, text, translations, sourceLanguage, speakerId, isFinish
            )
        }

        override fun onTokenExpiredListener() {
            JalvetecLogger.d(TAG, "token过期")
            handleUnauthorized()
        }


    }


    /**
     * @param source 原文
     * @param translations 译文
     */
    private fun handleASR(
        id: String,
        source: String,
        translations: Map<String, String>?,
        sourceLng: String?,
        speakerId: String?,
        isFinish:Boolean
    ) {

        serviceScope.launch {
            // isFinish picks only the event type. Both types take the same fields in the same
            // order: session id, text, translations, speaker id, source language.
            val event:ServiceEvent = if(isFinish){
                AudioRecognizedResult(
                    id,
                    source,
                    translations,
                    speakerId,
                    sourceLng
                )
            }else{
                AudioRecognizingResult(
                    id,
                    source,
                    translations,
                    speakerId,
                    sourceLng
                )
            }
            ServiceEventBus.emit(
                event
            )
        }

    }


    /**
     * Any other event type falls through and is ignored.
     */
    override fun handleEvent(event: ServiceEvent) {
        when (event) {
            is RequestStopRecognition -> {
                stopRecognition()
            }

            is RequestStartRecognition -> {
                event.run {
                    startRecognition(recLanguage, tranLanguage, identificationSpeaker, recordFile,scene, input)
                }
            }

            is RequestPauseRecognition -> {
                pauseRecognition()
            }

            is RequestResumeRecognition -> {
                resumeRecognition()
            }

            is RequestSetRecognizerLanguage -> {
                changeLanguage(event.language)
            }
            is TelephoneCallIn -> {
                // An incoming call only pauses recognition. Nothing here resumes it, so a
                // RequestResumeRecognition is needed afterwards.
                pauseRecognition()
            }

            else -> {
            }
        }
    }


    /**
     * handleEvent passes only the language, so translationLanguage is always null on that path.
     */
    private fun changeLanguage(
        language: Array<Language>,
        translationLanguage: Array<Language>? = null
    ) {
        serviceScope.launch {
            speechRecEngine.changeLanguage(
                language.map { it.bcp47 }.toTypedArray(),
                translationLanguage?.map { it.bcp47 }?.toTypedArray(),
            )
            // Emitted in the same coroutine after the engine's changeLanguage call returns, so
            // subscribers hear of the new languages only once that call is done.
            ServiceEventBus.emit(RecognitionLanguageSet(language))
        }

    }


    /**
     * 开始语音识别
     * @param recLanguage 识别语言  - 可以传null
     * @param transLanguage 翻译语种 - 可以传null
     * @param identificationSpeaker 转写的时候,是否对说话者做识别 - 可以传null
     */
    private fun startRecognition(
        recLanguage: List<Language>?,
        transLanguage: List<Language>?,
        identificationSpeaker: Boolean?,
        recordFile: String?,
        scene: String?,
        input: InfInputStream? = null,
    ) {
        JalvetecLogger.d(TAG, "startRecognition")

        // setLanguage, init, setParams and startRecording run one after another in this single
        // coroutine.
        serviceScope.launch {
            if(recLanguage != null){
                speechRecEngine.setLanguage(recLanguage.map { it.bcp47 }.toTypedArray(), transLanguage?.map { it.bcp47 }?.toTypedArray())
            }
            initSpeechEngine(
                recLanguage?.toTypedArray() ?: emptyArray(),
                transLanguage?.toTypedArray()
            )
            // Only values that were given are added. For example, identificationSpeaker = true and
            // scene = "x" give {"identificationSpeaker": "true", "appScene": "x"}, with no
            // recordFile key.
            val params = HashMap<String, String>()
            identificationSpeaker?.let {
                params.put("identificationSpeaker",it.toString())
            }
            recordFile?.let {
                params.put("recordFile",it)
            }
            scene?.let {
                params["appScene"] = it
            }
            speechRecEngine.setParams(params)
            JalvetecLogger.d(TAG, "speechRecEngine.startRecording")
            // Requests from the bus pass their input stream through here. Starts from the intent
            // pass null.
            speechRecEngine.startRecording(input)
        }
    }

    private fun stopRecognition() {
        serviceScope.launch {
            speechRecEngine.stopRecording()
        }
    }


    private fun pauseRecognition() {
        serviceScope.launch {
            speechRecEngine.pauseRecoding()
        }
    }

    private fun resumeRecognition() {
        serviceScope.launch {
            speechRecEngine.resumeRecoding()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the engine after the base service has torn itself down.
        speechRecEngine.release()
    }


    private fun handleUnauthorized() {
        // Returns when no user is logged in, so a repeated token-expiry callback after the session
        // is cleared does nothing.
        if (!UserInfoManager.isLoggedIn()) {
            return
        }
        UserInfoManager.clear()
        JalvetecLogger.d("登录失效,清除信息")
        AuthInterceptorManager.handleSessionInvalid()
    }


    /**
     * Declares the microphone foreground-service type from the Android ServiceInfo constants.
     */
    override fun getOutForegroundServiceType(): Int {
        return ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
    }
}
