/*
 * beforeStart runs the checks, opens a playback capture stream on Android 10 and later, and sends
 * RequestStartRecognition over ServiceEventBus. Recognition and translation events come back
 * through the on…Result callbacks and fill translateItems. RecognitionStateManager owns the
 * running and paused states: this screen reports device, network, call, time-limit and background
 * changes to it, and it calls back the execute… methods and updateUIForState. started gates all of
 * this, so nothing is forwarded before the first start. The floating window is added in onStop and
 * removed in onStart or onDestroy, and floatingShown tracks it.
 */
package com.jalvetec.transear.act.video

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.PixelFormat
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioPlaybackCaptureConfiguration
import android.media.AudioRecord
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindDSL
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.stampToDate
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.iot.libs.voice.rec.input.AudioRecordInputStream
import com.jalvetec.transear.R
import com.jalvetec.transear.act.base.BaseHeadsetActivity
import com.jalvetec.transear.act.setting.LANGUAGE_SELECT_MODEL
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.FunctionSocket
import com.jalvetec.transear.databinding.ActivityTraVideoBinding
import com.jalvetec.transear.databinding.FmgVideoTransControllBinding
import com.jalvetec.transear.databinding.FmgVideoTransRecodingBinding
import com.jalvetec.transear.databinding.ItemTranslateRecordDetailsLayoutBinding
import com.jalvetec.transear.databinding.LayoutFloatingVideoTransBinding
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.event.AudioRecognitionFatal
import com.jalvetec.transear.event.AudioRecognizedResult
import com.jalvetec.transear.event.AudioRecognizingResult
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.RequestPauseRecognition
import com.jalvetec.transear.event.RequestResumeRecognition
import com.jalvetec.transear.event.RequestStartRecognition
import com.jalvetec.transear.event.RequestStopRecognition
import com.jalvetec.transear.event.TelephoneCallIn
import com.jalvetec.transear.event.TranslationResult
import com.jalvetec.transear.fragment.record.RecordTab
import com.jalvetec.transear.manger.RecognitionStateManager
import com.jalvetec.transear.manger.RecognitionStateManager.RecognitionState
import com.jalvetec.transear.model.DisplayMode
import com.jalvetec.transear.utils.CountDownTimer
import com.jalvetec.transear.utils.DialogUtils
import com.jalvetec.transear.utils.DisplayModeUtils
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.transear.utils.getDisplayTextRes
import com.jalvetec.transear.utils.isOriginalOnly
import com.jalvetec.transear.utils.isTranslateOnly
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onSubscription
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 视频同传: the sound of what plays on the phone is recognized in the first language and translated
 * into the second; results go to the list and, while the app is in the background, to the floating
 * subtitle window.
 */
class VideoTranslateActivity : BaseHeadsetActivity<ActivityTraVideoBinding>(),
    RecognitionStateManager.StateChangeListener {

    override val mode: FunctionMode
        get() = FunctionMode.TRANSLATE_VIDEO

    private val control by lazy { FmgVideoTransControllBinding.inflate(layoutInflater) }
    private val recoding by lazy { FmgVideoTransRecodingBinding.inflate(layoutInflater) }
    private val floating by lazy { LayoutFloatingVideoTransBinding.inflate(layoutInflater) }
    /**
     * Passes this screen as the listener, so the manager's state changes come back as the execute…
     * and updateUIForState overrides below.
     */
    private val stateManager = RecognitionStateManager(this)
    /**
     * Holds every line of the session, oldest first, keyed by the recognizer's id. Both the list
     * and the floating window read it, and it is saved on exit.
     */
    private val translateItems = arrayListOf<TranslationItem>()
    private val mCountDownTimer by lazy { CountDownTimer() }
    private val mAdapter by lazy { getAdapter() }
    private var displayMode = DisplayModeUtils.loadDisplayMode()
    /**
     * Stays null below Android 10, so the start request there carries no stream.
     */
    private var input: AudioRecordInputStream? = null
    /**
     * Kept so that a failed capture or onDestroy can stop the projection.
     */
    private var projection: MediaProjection? = null
    /**
     * Set once the first start succeeds and never cleared. It locks the language choice and
     * decides whether back and onStop treat the screen as a running session.
     */
    private var started = false
    private var deviceConnection = false
    /**
     * Tracks whether floating.root is attached to the WindowManager, so it is removed exactly
     * once.
     */
    private var floatingShown = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.ivBack.setOnClickListener { onBackPressed() }
        layout.tvLanguageFirst.setOnClickListener { changeLanguage(true) }
        layout.tvLanguageSecond.setOnClickListener { changeLanguage(false) }
        layout.ivLngSwitch.setOnClickListener {
            // Swapping first and second is refused, like any other language change, once a session
            // has started.
            if (!beforeChangeLanguage()) return@setOnClickListener
            languageUtils.setLanguagePair(languageUtils.secondLanguage, languageUtils.firstLanguage)
            refreshLanguageSetting()
        }
        refreshLanguageSetting()
        layout.clRecordDuration.isVisible = false
        layout.ffContainer.addView(control.root)
        control.ivOpen.setOnClickListener { beforeStart() }
        control.tvSubtitleType.setText(displayMode.getDisplayTextRes())
        control.clSubtitle.setOnClickListener {
            // Each tap moves to the next subtitle mode and keeps it for the next session.
            val modes = DisplayModeUtils.getAllDisplayModes()
            // The index wraps, e.g. with three modes the last one goes back to the first. This
            // relies on getAllDisplayModes listing the modes in ordinal order.
            displayMode = modes[(displayMode.ordinal + 1) % modes.size]
            DisplayModeUtils.saveDisplayMode(displayMode)
            control.tvSubtitleType.setText(displayMode.getDisplayTextRes())
        }
        recoding.recyclerView.layoutManager = LinearLayoutManager(this)
        recoding.recyclerView.adapter = mAdapter
        recoding.tvContinue.setOnClickListener {
            if (stateManager.isRunning()) {
                stateManager.pauseManually()
                toastS(R.string.video_trans_rec_paused)
            } else if (stateManager.resumeManually()) {
                toastS(R.string.video_trans_rec_resumed)
            } else {
                toastS(R.string.video_trans_rec_cannot_resume)
            }
        }
        recoding.tvFinish.setOnClickListener { onBackPressed() }
        floating.root.setOnClickListener {
            // REORDER_TO_FRONT brings the existing instance of this screen to the front from the
            // floating window.
            startActivity(Intent(this, VideoTranslateActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT))
        }
        mCountDownTimer.timeText.observe(this) { layout.tvDuration.text = it }
        mCountDownTimer.timeMs.observe(this) {
            // The timer stops during pauses, so the limit is measured in listening time rather
            // than wall time. Reaching it while running pauses the session as MAX_PAUSED.
            if (it >= SPUtil.maxRecordDurationMs() && stateManager.isRunning()) {
                stateManager.transitionToState(RecognitionState.MAX_PAUSED)
                toastS(R.string.mode_time_out_tip)
            }
        }
    }

    private fun beforeChangeLanguage(): Boolean {
        // The languages travel in the start request, so they cannot change while a session exists.
        if (started) {
            toastS(R.string.video_translation_must_stop_rec_before_change)
            return false
        }
        return true
    }

    private fun changeLanguage(first: Boolean) {
        if (!beforeChangeLanguage()) return
        val current = if (first) languageUtils.firstLanguage else languageUtils.secondLanguage
        selectLanguage(current, LANGUAGE_SELECT_MODEL.ONLY_LANGUAGE, null, null, languageUtils.getLanguagePair(current))
    }

    override suspend fun onLanguageSelectResult(oldLanguage: Language, language: Language): Boolean {
        // Refuses a choice equal to the other side of the pair, e.g. picking Chinese as the first
        // language while the second is already Chinese.
        if (languageUtils.getLanguagePair(oldLanguage) == language) {
            toastS(R.string.translate_language_not_be_same)
            return false
        }
        return languageUtils.replaceLanguage(oldLanguage, language)
    }

    override fun refreshLanguageSetting() {
        layout.tvLanguageFirst.text = languageUtils.firstLanguage.languageName
        layout.tvLanguageSecond.text = languageUtils.secondLanguage.languageName
    }

    /**
     * The same refusals as the other translation screens, then the overlay permission for the
     * subtitle window and the screen audio capture.
     */
    private fun beforeStart() {
        // The checks run in this order and stop at the first refusal. The permission check gets
        // beforeStart itself as its callback.
        if (TransearAPP.app.isOutUseDeadline()) {
            DialogUtils.showTimeEndTipDialog(this)
            return
        }
        if (!isNetworkConnected()) {
            toastS(R.string.common_net_error)
            return
        }
        if (!checkAudioRecordPermission { beforeStart() }) return
        if (!DeviceManger.isDeviceAuthorized) {
            toastS(DeviceManger.getStatusTextId())
            return
        }
        if (!Settings.canDrawOverlays(this)) {
            CenterTipFragment().apply {
                title = getString(R.string.common_tip)
                content = getString(R.string.translate_dailog_floating_tip_content)
                btnText = getString(R.string.common_open)
                btnCancelText = getString(com.jalvetec.iot.base.R.string.common_cancel)
                clickConfirm = {
                    startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:$packageName")))
                }
            }.show(supportFragmentManager, "floating_permission")
            // Opening the settings page ends this call, so start has to be tapped again after the
            // permission is granted.
            return
        }
        // Runs in a coroutine because openPlaybackCapture suspends until the screen capture dialog
        // returns.
        lifecycleScope.launch {
            input = openPlaybackCapture()
            // Below Android 10 there is no playback capture: the engine records the microphone.
            if (input == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                toastS(R.string.video_trans_permission_deny)
                return@launch
            }
            started = true
            // reset gives the manager a fresh state before the RUNNING update and the start
            // request.
            stateManager.reset()
            layout.ffContainer.removeAllViews()
            layout.ffContainer.addView(recoding.root)
            layout.clRecordDuration.isVisible = true
            updateUIForState(RecognitionState.RUNNING)
            startVideoRecognition()
        }
    }

    /**
     * Asks for screen capture and opens an AudioRecord over the sound other apps play; null when
     * refused or not available.
     */
    @SuppressLint("MissingPermission")
    private suspend fun openPlaybackCapture(): AudioRecordInputStream? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return null
        val projectionManager = getSystemService(MediaProjectionManager::class.java)!!
        // A null result means there is no capture, for example when the dialog is declined.
        val data = startActivityForResultAsync(projectionManager.createScreenCaptureIntent()) ?: return null
        return runCatching {
            val projection = projectionManager.getMediaProjection(RESULT_OK, data)!!
                .also { this@VideoTranslateActivity.projection = it }
            // Only sound played with media, game or unknown usage is captured; calls, alarms and
            // other usages are left out.
            val config = AudioPlaybackCaptureConfiguration.Builder(projection)
                .addMatchingUsage(AudioAttributes.USAGE_MEDIA)
                .addMatchingUsage(AudioAttributes.USAGE_GAME)
                .addMatchingUsage(AudioAttributes.USAGE_UNKNOWN)
                .build()
            // 16 kHz, 16-bit mono PCM gives the recognizer 32,000 bytes of audio per second.
            val record = AudioRecord.Builder()
                .setAudioPlaybackCaptureConfig(config)
                .setAudioFormat(AudioFormat.Builder()
                    .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                    .setSampleRate(16000)
                    .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
                    .build())
                .build()
            record.startRecording()
            AudioRecordInputStream(record)
        }.onFailure {
            it.printStackTrace()
            // Any failure after the projection exists stops it, so no capture session is left
            // open.
            projection?.stop()
            projection = null
        }.getOrNull()
    }

    private fun startVideoRecognition() {
        lifecycleScope.launch {
            // The first language is the only source and the second the only target, sent under the
            // video translation socket type.
            ServiceEventBus.emit(
                RequestStartRecognition(
                    listOf(languageUtils.firstLanguage),
                    listOf(languageUtils.secondLanguage),
                    false,
                    null,
                    FunctionSocket.VIDEO_TRANSLATION.typeName,
                    input
                )
            )
        }
    }

    override fun updateUIForState(state: RecognitionState) {
        // Every state other than RUNNING shows as paused; the floating status names the cause
        // where the state gives one.
        val running = state == RecognitionState.RUNNING
        recoding.tvContinue.setText(if (running) R.string.common_pause else R.string.common_continue)
        layout.ivIcon.alpha = if (running) 1f else 0.3f
        floating.ivStatus.setImageResource(if (running) R.drawable.ic_video_tran_stop else R.drawable.ic_video_tran_resume)
        floating.tvStatus.setText(
            when (state) {
                RecognitionState.NETWORK_PAUSED, RecognitionState.NETWORK_AND_DEVICE_PAUSED -> R.string.floating_network_disconnected
                RecognitionState.DEVICE_PAUSED -> R.string.floating_headphone_disconnected
                RecognitionState.POINT_PAUSED -> R.string.floating_insufficient_credits
                RecognitionState.RUNNING -> R.string.video_trans_wait_content
                else -> R.string.video_trans_rec_paused
            }
        )
    }

    override fun executePause() {
        // The timer pauses together with recognition, so the saved duration counts only listening
        // time.
        mCountDownTimer.pause()
        lifecycleScope.launch { ServiceEventBus.emit(RequestPauseRecognition()) }
    }

    override fun executeResume() {
        // A resume sends no START event: the duration counts on from here.
        mCountDownTimer.start()
        lifecycleScope.launch { ServiceEventBus.emit(RequestResumeRecognition()) }
    }

    override fun executeResumeWithReconnect() {
        // Resumes with a full stop followed by a new start request that reuses the same input
        // stream.
        lifecycleScope.launch {
            // The service runs each request in a coroutine of its own: the new start waits for the stop's end.
            withTimeoutOrNull(3000) {
                // Subscribing before the stop is emitted means its STOP status cannot be missed.
                // If none arrives within 3000 ms, the start goes out anyway.
                ServiceEventBus.events.onSubscription { ServiceEventBus.emit(RequestStopRecognition()) }
                    .first { it is RecognitionEventChange && it.event == SPEECH_STATUS.STOP }
            }
            startVideoRecognition()
        }
    }

    override fun isDeviceConnected(): Boolean = DeviceManger.isDeviceAuthorized

    override fun onRecognitionEventChange(event: RecognitionEventChange) {
        // The duration follows the recognizer: STOP pauses the timer and every other status starts
        // it.
        if (event.event == SPEECH_STATUS.STOP) mCountDownTimer.pause() else mCountDownTimer.start()
    }

    override fun onRecognitionFatal(event: AudioRecognitionFatal) {
        super.onRecognitionFatal(event)
        // The recognizer refuses a start when the account has no time left.
        if (started && event.isNotPoint()) stateManager.transitionToState(RecognitionState.POINT_PAUSED)
    }

    override fun onServiceEvent(event: ServiceEvent) {
        // An incoming call pauses a running session the same way the pause button does; nothing
        // here resumes it.
        if (event is TelephoneCallIn && started && stateManager.isRunning()) {
            toastS(R.string.video_tra_service_pausing)
            stateManager.pauseManually()
        }
    }

    override fun onRecognizingResult(event: AudioRecognizingResult) {
        val bean = getTranslateItem(event.id)
        // A partial result that arrives after its line is finished is dropped, so it cannot
        // replace the final text.
        if (bean.isFinish) return
        bean.source = event.source
        bean.sourceBcp = event.sourceBCP ?: "zz"
        refreshItem(bean)
    }

    override fun onRecognizedResult(event: AudioRecognizedResult) {
        // A blank final result creates no line at all.
        if (event.source.isBlank()) return
        val bean = getTranslateItem(event.id)
        bean.source = event.source
        bean.sourceBcp = event.sourceBCP ?: "zz"
        bean.isFinish = true
        val target = languageUtils.secondLanguage.bcp47
        // Matches on the first two letters, ignoring case, so target "zh-CN" takes a translation
        // keyed "zh-TW" and "en-US" takes one keyed "en".
        val translated = event.translations?.entries?.firstOrNull {
            it.key.take(2).equals(target.take(2), ignoreCase = true)
        }?.value
        if (translated.isNullOrBlank()) {
            // When the final result holds no usable translation, a separate translation is
            // requested. Its answer arrives in onTranslateResult under the same id.
            startTranslate(bean)
        } else {
            bean.target = translated
            bean.targetBcp = target
        }
        refreshItem(bean)
    }

    override fun onTranslateResult(event: TranslationResult) {
        // Results for ids that are not in this session are ignored.
        val bean = translateItems.firstOrNull { it.id == event.id } ?: return
        bean.target = event.result
        bean.targetBcp = event.targetBCP
        bean.isTranslating = false
        refreshItem(bean)
    }

    /**
     * Finds the line by id, or appends a new one with the current language pair and the current
     * time, so the first event for an id creates its line.
     */
    private fun getTranslateItem(id: String): TranslationItem =
        translateItems.firstOrNull { it.id == id } ?: TranslationItem(
            id, "", null, languageUtils.firstLanguage.bcp47,
            languageUtils.secondLanguage.bcp47, System.currentTimeMillis()
        ).also { translateItems.add(it) }

    private fun refreshItem(bean: TranslationItem) {
        recoding.clNoData.isVisible = translateItems.isEmpty()
        // The adapter gets a copy, so later edits to translateItems show only on the next refresh.
        // The whole list redraws and then scrolls to the newest line.
        mAdapter.setData(ArrayList(translateItems))
        mAdapter.notifyDataSetChanged()
        recoding.recyclerView.scrollToPosition(translateItems.size - 1)
        // The floating window shows the latest line in the chosen subtitle mode.
        floating.tvText.isVisible = !displayMode.isTranslateOnly()
        floating.tvTranslate.isVisible = !displayMode.isOriginalOnly()
        // The floating window shows whichever line changed last, which is not always the newest
        // one.
        floating.tvText.updateText(bean.source)
        floating.tvTranslate.updateText(bean.target ?: "")
    }

    private fun getAdapter() = AcrobatBindAdapter<TranslationItem> {
        val dsl = AcrobatBindDSL<TranslationItem, ItemTranslateRecordDetailsLayoutBinding>()
        dsl.showItem { item, _, binding ->
            binding.tvSource.text = item.source
            binding.tvTarget.text = item.target
            // The per-item icons are always hidden on this screen.
            binding.ffIcons.visibility = View.GONE
        }
        items.add(dsl.build().apply {
            bindingClass = ItemTranslateRecordDetailsLayoutBinding::class.java
        })
    }

    override fun onDeviceAvailable() {
        deviceConnection = true
        // With the device back, the banner stays only to report a missing network.
        layout.noConTip.root.isVisible = !isNetworkConnected()
        layout.noConTip.tvDeviceStatus.text = getString(R.string.common_net_error)
        if (started) stateManager.handleDeviceStateChange(true)
    }

    override fun onDeviceUnAvailable() {
        deviceConnection = false
        layout.noConTip.root.isVisible = true
        layout.noConTip.tvDeviceStatus.setText(DeviceManger.getStatusTextId())
        if (started) stateManager.handleDeviceStateChange(false)
    }

    override suspend fun onNetworkConnected() {
        // The banner is cleared only while the device is connected; otherwise it is showing the
        // device status, which must stay.
        if (deviceConnection) layout.noConTip.root.isVisible = false
        if (started) stateManager.handleNetworkStateChange(true)
    }

    override suspend fun onNetworkDisconnected() {
        if (deviceConnection) {
            // While the device is connected, losing the network turns the banner into the network
            // error.
            layout.noConTip.root.isVisible = true
            layout.noConTip.tvDeviceStatus.text = getString(R.string.common_net_error)
        }
        if (started) stateManager.handleNetworkStateChange(false)
    }

    /**
     * Recognition goes on while the user watches the video in another app, with the subtitles in
     * the floating window; it stops when the screen closes.
     */
    override fun stopRecognitionOnDestroy() = false

    override fun onStop() {
        super.onStop()
        // Leaving for another app during a session shows the subtitles on top of it. NOT_FOCUSABLE
        // leaves key input to the app underneath.
        if (!started || isFinishing || !Settings.canDrawOverlays(this)) return
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        windowManager.addView(floating.root, params)
        floatingShown = true
        stateManager.handleAppBackground()
    }

    override fun onStart() {
        super.onStart()
        // Undoes only what onStop did, so the manager sees a foreground change only after a
        // matching background change.
        if (!floatingShown) return
        windowManager.removeView(floating.root)
        floatingShown = false
        stateManager.handleAppForeground()
    }

    override fun onBackPressed() {
        if (!started) {
            super.onBackPressed()
            return
        }
        // The session is paused before either dialog opens; cancelling the discard dialog leaves
        // it paused.
        stateManager.pauseManually()
        if (translateItems.isEmpty()) {
            CenterTipFragment().apply {
                title = getString(R.string.common_tip)
                content = getString(R.string.video_trans_discard_desc)
                btnText = getString(com.jalvetec.iot.base.R.string.common_confirm)
                btnCancelText = getString(com.jalvetec.iot.base.R.string.common_cancel)
                clickConfirm = { finish() }
            }.show(supportFragmentManager, "discard")
        } else {
            showSaveDialog()
        }
    }

    private fun showSaveDialog() {
        // Builds the default name, for example the tab title followed by "-14:05:09".
        val title = getString(R.string.common_tab_tra_video) + "-" +
                System.currentTimeMillis().stampToDate("HH:mm:ss")
        val dialog = InputTextDialog.getInputTextDialog(
            getString(com.jalvetec.iot.base.R.string.common_save), null, title, true,
            getString(com.jalvetec.iot.base.R.string.common_discard)
        )
        // Saving waits for the database write before finishing; the stored duration is the timer's
        // accumulated running time.
        dialog.onConfirm = { lifecycleScope.launch { saveToDB(it, mCountDownTimer.getAccumulatedTime(), translateItems, RecordTab.VIDEO); finish() } }
        // The cancel button, labelled discard, leaves without saving.
        dialog.onCancel = { finish() }
        dialog.show(supportFragmentManager, "input_save")
    }

    override fun onDestroy() {
        super.onDestroy()
        // The floating window is still attached when the screen is destroyed while in the
        // background.
        if (floatingShown) windowManager.removeView(floating.root)
        // lifecycleScope is cancelled by now, so the stop goes out on MainScope.
        MainScope().launch { ServiceEventBus.emit(RequestStopRecognition()) }
        // The capture stream and the projection close right away, while the stop request goes out
        // later from its MainScope coroutine.
        input?.close()
        projection?.stop()
    }
}
