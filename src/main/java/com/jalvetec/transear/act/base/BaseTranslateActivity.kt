/*
 * Base activity for translation screens, built around the shared ServiceEventBus. On creation it
 * starts the app services for a logged-in user, keeps the screen on and subscribes to the bus. If
 * phone-state permission is already granted, it also installs a process-wide incoming-call
 * listener. Incoming events go first to onServiceEvent and are then routed by type to empty open
 * hooks that subclasses override. Outgoing requests (recognition, translation, TTS) are emitted on
 * the same bus, mostly from lifecycleScope. Pausing stops TTS, and destroying stops recognition
 * and TTS unless a subclass opts out.
 */
package com.jalvetec.transear.act.base

import android.Manifest
import android.app.Service
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.AppUtils
import com.jalvetec.iot.base.permission.PermissionHelper
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.api.bean.DeviceBean
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.dialog.DeviceConnectedDialog
import com.jalvetec.transear.event.AccStatusChangeEvent
import com.jalvetec.transear.event.AudioRecognitionFatal
import com.jalvetec.transear.event.AudioRecognizedResult
import com.jalvetec.transear.event.AudioRecognizingResult
import com.jalvetec.transear.event.DeviceEvent
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.RequestStartRecognition
import com.jalvetec.transear.event.RequestStopRecognition
import com.jalvetec.transear.event.RequestStopTTS
import com.jalvetec.transear.event.RequestTTS
import com.jalvetec.transear.event.RequestTranslation
import com.jalvetec.transear.event.TTSResult
import com.jalvetec.transear.event.TelephoneCallIn
import com.jalvetec.transear.event.TranslationResult
import com.jalvetec.transear.translate.TranslateFactory
import com.jalvetec.transear.translate.inf.TRANSLATE_PROVIDER
import com.jalvetec.transear.utils.LanguageUtils
import com.jalvetec.transear.utils.TelephonyCallUtil
import com.jalvetec.xlog.JalvetecLogger
import com.jalvetec.xlog.LogUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseTranslateActivity<VB : ViewBinding> : BaseActivity<VB>() {
    /**
     * Subclasses override this getter to pick the FunctionMode that languageUtils is built with.
     */
    protected open val mode: FunctionMode
        get() = FunctionMode.TRANSLATE_TOUCH

    /**
     * Built on first access, so it uses the value mode has at that moment; later changes to mode's
     * value are not picked up.
     */
    val languageUtils by lazy {
        LanguageUtils(mode)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Services are only started for a logged-in user, so a screen opened while logged out runs
        // without them.
        if (UserInfoManager.isLoggedIn()) {
            JalvetecLogger.d("startRecord____", "启动所有服务")
            TransearAPP.app.startService()
        }
        makeScreenOn()
        registerEvent()
        // Registered here in onCreate, before checkAudioRecordPermission can call
        // requestPermission on the same helper.
        permissionHelper.registerPermissionRequest(this)
        val isAgreePermission =
            permissionHelper.isPermissionGranted(this, arrayOf(Manifest.permission.READ_PHONE_STATE))
        // The call listener is only installed when READ_PHONE_STATE is already granted; otherwise
        // nothing listens for calls from this path.
        if (isAgreePermission.isGranted){
            initCallUtil(applicationContext)
        }
    }


    protected open fun onDeviceEvent(event: DeviceEvent) {
        // The global status and device are stored before any dialog is shown; only
        // DEVICE_AUTHORIZED leads to showDeviceConnected.
        DeviceManger.deviceStatus = event.status
        DeviceManger.setConnectDevice(event.device)
        if (event.status == DEVICE_STATUS.DEVICE_AUTHORIZED) {
            showDeviceConnected(event.device)
        }
    }


    private fun registerEvent() {
        // Collection runs in lifecycleScope, so each activity instance subscribes on its own and
        // stops receiving when it is destroyed.
        lifecycleScope.launch {
            ServiceEventBus.events.collect { event ->
                onServiceEvent(event)
                when (event) {
                    is RecognitionEventChange -> onRecognitionEventChange(event)
                    is AudioRecognizingResult -> onRecognizingResult(event)
                    is AudioRecognizedResult -> onRecognizedResult(event)
                    is AudioRecognitionFatal -> onRecognitionFatal(event)

                    is TranslationResult -> onTranslateResult(event)
                    is TTSResult -> onTTSResult(event)
                    is DeviceEvent -> onDeviceEvent(event)

                    is AccStatusChangeEvent -> onAccStatusChangeEvent()
                }
            }
        }
    }

    /**
     * All hooks below do nothing by default; subclasses override only the events they care about.
     */
    protected open fun onServiceEvent(event: ServiceEvent) {

    }

    protected open fun onRecognitionEventChange(event: RecognitionEventChange) {

    }

    protected open fun onRecognitionFatal(event: AudioRecognitionFatal) {

    }

    protected open fun onRecognizedResult(event: AudioRecognizedResult) {

    }

    protected open fun onRecognizingResult(event: AudioRecognizingResult) {

    }


    protected open fun onTranslateResult(event: TranslationResult) {

    }

    protected open fun onTTSResult(event: TTSResult) {

    }



    protected open fun onAccStatusChangeEvent() {

    }


    /**
     * Emitting is done in a coroutine, so the request is sent asynchronously and only while
     * lifecycleScope is active.
     */
    protected fun stopTTS() {
        lifecycleScope.launch {
            ServiceEventBus.emit(RequestStopTTS(""))
        }
    }

    protected open fun startRecognizer(
        recognitionLanguages: List<Language>,
        translationLanguages: List<Language>? = null,
        identificationSpeaker: Boolean,
        recordFile: String?,
        scene: String?,
    ) {
        // Calls arriving too fast return silently, without emitting a start request or stopping
        // TTS.
        if (tooFastChecker.isTooFast()) {
            return
        }
        lifecycleScope.launch {
            // Playback is asked to stop before recognition is requested.
            stopTTS()
            ServiceEventBus.emit(
                RequestStartRecognition(
                    recLanguage = recognitionLanguages,
                    tranLanguage = translationLanguages,
                    identificationSpeaker = identificationSpeaker,
                    recordFile = recordFile,
                    scene = scene
                )
            )
            // Downloaded models are refreshed after the start request has been emitted.
            TranslateFactory.refreshDownloadedModels()
        }
    }

    protected open fun stopRecognizer() {
        lifecycleScope.launch {
            ServiceEventBus.emit(RequestStopRecognition())
        }
    }

    protected open fun playTTS(data: TranslationItem, byUser: Boolean) {
        val text = data.target
        val id = data.id
        // A null or blank target text does nothing at all, with no message to the user.
        if (text.isNullOrBlank()) {

        } else {
            // Without a network the user gets a toast and no TTS request is sent.
            if (isNetworkConnected()) {
                lifecycleScope.launch {
                    ServiceEventBus.emit(
                        RequestTTS(id, text, byUser, false, null)
                    )
                }
            } else {
                toastS(R.string.common_net_error)
            }
        }
    }


    /**
     * The provider is chosen by data.isFinish: a finished item (true) is sent with ONLINE, while
     * an item still being recognized (false) uses OFFLINE, and the same flag travels in the event.
     */
    open fun startTranslate(data: TranslationItem, delayTime: Long = 0) {
        val style = languageUtils.getLanguageFromBcp47(data.sourceBcp)
        val pair = languageUtils.getLanguagePair(style)
        val translateProvider = if (data.isFinish) {
            TRANSLATE_PROVIDER.ONLINE
        } else {
            TRANSLATE_PROVIDER.OFFLINE
        }
        // The event is built before the coroutine starts, so it reflects data as it is at call
        // time; a later change to data.source is not included.
        val event = RequestTranslation(data.id, data.source, style, pair, translateProvider, data.isFinish)
        lifecycleScope.launch {
            // The flag is set before the optional delay, so the item counts as translating while
            // the request waits; a delayTime of 0 or below sends the request without waiting.
            data.isTranslating = true
            if (delayTime > 0) {
                delay(delayTime)
            }
            ServiceEventBus.emit(event)
        }
    }

    /**
     * Subclasses return false to keep recognition and TTS running after this activity is
     * destroyed.
     */
    protected open fun stopRecognitionOnDestroy() = true

    override fun onDestroy() {
        super.onDestroy()
        if (stopRecognitionOnDestroy()) {
            // MainScope is used because lifecycleScope is cancelled on destroy, and a launch there
            // could not deliver these stop requests.
            MainScope().launch {
                ServiceEventBus.emit(RequestStopRecognition())
                ServiceEventBus.emit(RequestStopTTS())
            }
        }
    }

    protected fun isServiceRunning(serviceClass: Class<out Service>) = AppUtils.isServiceRunning(this, serviceClass)

    override fun onPause() {
        super.onPause()
        // Only the recording (headset) screens stop recognition when they pause; subclasses that
        // keep it running past onDestroy also keep it running while paused. TTS is stopped on
        // every pause regardless.
        if (stopRecognitionOnDestroy() && this is BaseHeadsetActivity<*>) {
            stopRecognizer()
        }
        stopTTS()
    }

    /**
     * 展示连接成功弹出框
     */
    private fun showDeviceConnected(device: DeviceBean?) {
        // The dialog is shown only when this activity is visible to the user, but it is attached
        // to TransearAPP.currentActivity, which may be another activity.
        if (isVisibilityByUser) {
            runCatching {
                JalvetecLogger.d("showDeviceConnected", "显示设备连接" + javaClass.kotlin.simpleName)
                TransearAPP.currentActivity?.let { activity ->
                    if (activity is AppCompatActivity) {
                        val oldDeviceConnected =
                            (activity).supportFragmentManager.findFragmentByTag("device_connected")
                        // Any earlier dialog with the same tag is removed synchronously first, so
                        // at most one connection dialog exists in that fragment manager.
                        if (oldDeviceConnected != null) {
                            (activity).supportFragmentManager
                                .beginTransaction()
                                .remove(oldDeviceConnected)
                                .commitNowAllowingStateLoss()
                        }
                        DeviceConnectedDialog
                            .newInstance(device)
                            .show(
                                (activity).supportFragmentManager,
                                "device_connected"
                            )
                    }

                }
            }.exceptionOrNull()?.printStackTrace()
        }
    }

    /**
     * Returns true at once when RECORD_AUDIO is granted; otherwise it shows an explanation dialog,
     * returns false, and runs go only if the user later grants permission from that dialog.
     */
    protected fun checkAudioRecordPermission(go: (() -> Unit)? = null): Boolean {
        val isAgreePermission =
            permissionHelper.isPermissionGranted(this, arrayOf(Manifest.permission.RECORD_AUDIO))
        if (!isAgreePermission.isGranted) {
            val centerTipDialog = CenterTipFragment()
            centerTipDialog.title = getString(R.string.common_tip)
            centerTipDialog.content = getString(R.string.func_need_audio_permission)
            centerTipDialog.btnCancelText = getString(com.jalvetec.iot.base.R.string.common_cancel)
            centerTipDialog.btnTextColor = "#1E90FA"
            centerTipDialog.btnText = getString(R.string.common_open)
            centerTipDialog.clickConfirm = {
                lifecycleScope.launch {
                    // The request covers both the microphone and phone state, but only the
                    // combined isGranted result decides whether go runs.
                    val requestPermission =
                        permissionHelper.requestPermission(
                            arrayOf(
                                Manifest.permission.RECORD_AUDIO,
                                Manifest.permission.READ_PHONE_STATE
                            )
                        )
                    // When the denial came too fast, the user is sent to the system permission
                    // settings through a fresh PermissionHelper.
                    if (requestPermission.isTooFastDeny) {
                        PermissionHelper().goSystemPermissionSetting(this@BaseTranslateActivity)
                    }
                    if (requestPermission.isGranted) {
                        go?.invoke()
                    }
                }
            }
            centerTipDialog.show(supportFragmentManager, "missing_permission")
            return false
        }
        return true
    }

    companion object{
        /**
         * Shared by all activity instances through the companion, so one listener serves the whole
         * process.
         */
        var telephonyCallUtil: TelephonyCallUtil? = null
        /**
         * 初始化通话工具类。
         *
         * @param context 用于监听电话状态的上下文。
         */
        fun initCallUtil(context: Context){
            // The null check turns repeat calls into no-ops while the field stays set, so onCreate
            // in each new activity does not add another listener.
            if (telephonyCallUtil == null) {
                telephonyCallUtil = TelephonyCallUtil()
                telephonyCallUtil?.startPhoneStateListening(context) {
                    LogUtils.i("发送电话呼入通知0 ")
                    // GlobalScope is used because the listener is not tied to any activity
                    // lifecycle, so the TelephoneCallIn event is still emitted after the activity
                    // that set it up is gone.
                    GlobalScope.launch {
                        LogUtils.i("发送电话呼入通知")
                        ServiceEventBus.emit(TelephoneCallIn())
                    }
                }
            }
        }
    }
}
