/*
 * Runs a two-sided speaker translation screen where a phone user and a headset user take turns.
 * Tapping one side's panel starts speech recognition in that side's language, the recognized text
 * is translated into the other language, and translations can be spoken through the phone speaker
 * or the Bluetooth headset. Recognition, translation and TTS callbacks each look up or create a
 * TranslationItem by id in translateItems and then refresh both result fragments. curTrigger
 * records which side is speaking; it drives language choice, fragment focus, pausing recognition
 * during headset playback, and where audio is routed after playback. Switching sides while
 * recording stops the current session first, and the STOP callback then starts the new one.
 */
package com.jalvetec.transear.act.translate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.lng.toLanguageListParam
import com.jalvetec.iot.base.misc.stampToDate
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.transear.R
import com.jalvetec.transear.act.base.BaseHeadsetActivity
import com.jalvetec.transear.act.setting.LANGUAGE_SELECT_MODEL
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.DEVICE_STATUS
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.FunctionSocket
import com.jalvetec.transear.databinding.ActivityTraLoudspeakerBinding
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.event.AudioRecognizedResult
import com.jalvetec.transear.event.AudioRecognizingResult
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.RequestPauseRecognition
import com.jalvetec.transear.event.RequestResumeRecognition
import com.jalvetec.transear.event.TTSResult
import com.jalvetec.transear.event.TelephoneCallIn
import com.jalvetec.transear.event.TranslationResult
import com.jalvetec.transear.fragment.record.RecordTab
import com.jalvetec.transear.fragment.translate.SpeakerTranslateResultFragment
import com.jalvetec.transear.utils.BluetoothUtil
import com.jalvetec.transear.utils.CountDownTimer
import com.jalvetec.transear.utils.DialogUtils
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.transear.utils.isAutoPlayTTS
import com.jalvetec.transear.utils.isInvertMode
import com.jalvetec.transear.utils.setAutoPlayTTS
import com.jalvetec.transear.utils.setInvertMode
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.dp
import java.util.LinkedList

/**
 * <p>
 * 扬声器模式
 */
class LoudspeakerTranslateActivity : BaseHeadsetActivity<ActivityTraLoudspeakerBinding>() {
    val TAG = LoudspeakerTranslateActivity::class.java.simpleName + "___"
    /**
     * Ids whose playback was requested. Each playTTS adds one id and each TTS stop removes one.
     * Output is rerouted only once the queue is empty, and every trigger tap clears it.
     */
    private val playContentMQ = LinkedList<String>()
    /**
     * Every item of this session, in creation order. Both fragments render it, and it is what
     * saveToDB stores.
     */
    private val translateItems: ArrayList<TranslationItem> = arrayListOf()
    /**
     * The side that owns the recognizer. It is NONE until the first tap; while it is NONE, the
     * language lookups return empty lists.
     */
    private var curTrigger: SPEAKER_TIGGER_TYPE = SPEAKER_TIGGER_TYPE.NONE
    /**
     * Mirrors the last RecognitionEventChange. Any value other than STOP blocks language changes
     * and makes a tap on the same side stop recording.
     */
    private var speechStatus = SPEECH_STATUS.STOP

    //isStartRecord：切换触发方时若正在录音，需先等上一次录音的停止回调，再开始新的录音，具体参照 onRecognitionEventChange
    private var isStartRecord = false
    var autoPlayTTS = false //主翻译 语音播放
    /**
     * Overwritten by every SCO audio state broadcast that mReceiver gets.
     */
    private var scoOpenStatus: Int = 1
    /**
     * After the activity is recreated, this reuses the fragment already in ff_top instead of
     * creating a second one; otherwise it creates a new PHONE-side fragment.
     */
    private val mFragmentPhone: SpeakerTranslateResultFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.ff_top) as? SpeakerTranslateResultFragment
            ?: SpeakerTranslateResultFragment.newInstance(SPEAKER_TIGGER_TYPE.PHONE)
    }
    /**
     * Same reuse rule for ff_bottom, with a new HEADPHONE-side fragment as the fallback.
     */
    private val mFragmentHeadPhone: SpeakerTranslateResultFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.ff_bottom) as? SpeakerTranslateResultFragment
            ?: SpeakerTranslateResultFragment.newInstance(SPEAKER_TIGGER_TYPE.HEADPHONE)
    }
    override val mode: FunctionMode
        get() = FunctionMode.TRANSLATE_SPEAKER
    /**
     * Ids whose final recognition result has arrived. Late partial results for these ids are
     * dropped so they cannot overwrite the final source text.
     */
    private val eventEndMap = mutableMapOf<String, Boolean>() //部分录音事件结束后还在滞后的回调录音事件，导致产生bug
    /**
     * The pending switch-then-play coroutine from playTTS. Each new play request cancels it, so
     * only the latest request reaches playback.
     */
    private var mJob: Job? = null
    /**
     * refreshLanguageSetting inside initView already creates the lazy fragments. initFragments
     * then attaches them only if they are not yet added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        initView()
        initData()
        initFragments()
    }

    /**
     * Restores the saved preferences. In invert mode the top panel is rotated 180 degrees, and the
     * popup toggle flips it the same way.
     */
    private fun initData() {
        autoPlayTTS = SPUtils.isAutoPlayTTS()
        invertMode = SPUtils.isInvertMode()
        layout.ffTop.rotation = if (invertMode) 180f else 0f
    }

    private fun initView() {
        layout.topbar.ivBack.setOnClickListener {
            onBackPressed()
        }
        // Both language pickers are refused while recording; beforeChangeLanguage shows the toast.
        layout.topbar.clLanguageFirst.setOnClickListener {
            if (!beforeChangeLanguage()) return@setOnClickListener
            selectLanguage(
                languageUtils.firstLanguage,
                mode = LANGUAGE_SELECT_MODEL.LANGUAGE_AND_MODEL,
                otherLng = languageUtils.secondLanguage,
            )
        }

        layout.topbar.clLngSecond.setOnClickListener {
            if (!beforeChangeLanguage()) return@setOnClickListener
            selectLanguage(
                languageUtils.secondLanguage,
                mode = LANGUAGE_SELECT_MODEL.LANGUAGE_AND_MODEL,
                otherLng = languageUtils.firstLanguage,
            )
        }
        layout.topbar.ivSetting.visibility = View.VISIBLE
        layout.topbar.ivSetting.setOnClickListener {
            showPopup(layout.topbar.clTopbar)
        }
        layout.topbar.ivFlagFirst.visibility = View.VISIBLE
        layout.topbar.ivFlagSecond.visibility = View.VISIBLE
        layout.topbar.ivFlagFirst.setImageResource(R.drawable.ic_phone_lng)
        layout.topbar.ivFlagSecond.setImageResource(R.drawable.ic_heartset_lng)
        layout.topbar.ivFlagFirst.background = null
        layout.topbar.ivFlagSecond.background = null

        // Resizes the side icons: the phone icon to 18dp and the headset icon to 25dp.
        layout.topbar.ivFlagFirst.updateLayoutParams<ViewGroup.LayoutParams> {
            width = 18f.dp().toInt()
            height = 18f.dp().toInt()
        }
        layout.topbar.ivFlagSecond.updateLayoutParams<ViewGroup.LayoutParams> {
            width = 25f.dp().toInt()
            height = 25f.dp().toInt()
        }
        layout.topbar.ivSwitch.setImageResource(R.drawable.ic_switch)
        // Swaps the pair. Recognition and translation languages follow automatically because
        // getRecLanguageByType and getTranslateLanguageByType read languageUtils each time a
        // session starts.
        layout.topbar.ivSwitch.setOnClickListener {
            if (!beforeChangeLanguage()) return@setOnClickListener
            val firstLan = languageUtils.firstLanguage
            val secondLan = languageUtils.secondLanguage
            languageUtils.setLanguagePair(secondLan, firstLan)
            refreshLanguageSetting()
        }
        refreshLanguageSetting()
        mCountDownTimer.reset()
        // Each tick toggles ivDuration between alpha 1 and 0.3, so the icon blinks while the timer
        // runs.
        mCountDownTimer.timeText.observe(this) {
            layout.tvDuration.text = it
            layout.ivDuration.alpha = if (layout.ivDuration.alpha == 1f) 0.3f else 1f
        }
        // Once the accumulated time reaches the limit, recording is stopped and the tip is shown.
        // showTimeOutTipDialog ignores repeat calls while its dialog is open, so further ticks do
        // not stack dialogs.
        mCountDownTimer.timeMs.observe(this) {
            if (it >= SPUtil.maxRecordDurationMs()) {
                showTimeOutTipDialog()
                BluetoothUtil.instance.closeSco()
                stopRecognizer()
            }
        }
        layout.ivPlay.playAnimation()
        // This receiver only logs the state and stores it in scoOpenStatus; onDestroy unregisters
        // it.
        registerReceiver(mReceiver, IntentFilter().apply {
            addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        })
    }

    /**
     * Returns true only when the recognizer is stopped; otherwise it shows a toast and returns
     * false.
     */
    private fun beforeChangeLanguage(): Boolean {
        if (speechStatus != SPEECH_STATUS.STOP) {
            toastS(R.string.must_stop_rec_before_change)
            return false
        }
        return true
    }

    private val mCountDownTimer: CountDownTimer by lazy {
        CountDownTimer()
    }

    /**
     * Tapping a list item plays or stops its translation. Tapping a panel's bottom area starts or
     * stops recognition for that panel's side.
     */
    private fun initFragments() {
        mFragmentPhone.apply {
            if (!isAdded) supportFragmentManager.beginTransaction()
                .add(R.id.ff_top, this).commit()
            onItemClick = {
                playTTS(it, true)
            }
            onBottomClick = {
                handleTriggerClick(SPEAKER_TIGGER_TYPE.PHONE)
            }
        }
        mFragmentHeadPhone.apply {
            if (!isAdded) supportFragmentManager.beginTransaction()
                .add(R.id.ff_bottom, this).commit()
            onItemClick = {
                playTTS(it, true)
            }
            onBottomClick = {
                handleTriggerClick(SPEAKER_TIGGER_TYPE.HEADPHONE)
            }
        }
    }

    /**
     * A tap on a playing item stops it, and an item with no translation yet is ignored. Otherwise
     * output is routed to the listener's side and playback starts after a delay. Example: a
     * PHONE-initiated item gives isTts false, so changeAudioPlaySpeaker(true) sends it to the
     * headset; a HEADPHONE item goes to the phone speaker.
     */
    public override fun playTTS(data: TranslationItem, byUser: Boolean) {
        if (TransearAPP.app.isOutUseDeadline()) {
            DialogUtils.showTimeEndTipDialog(this)
            return
        }
        when {
            data.isPlaying -> {
                stopTTS()
            }

            else -> {
                // A blank target means there is no translated text to speak.
                val isTrigger = data.target.isNullOrBlank()
                if (isTrigger) return

                if (!isNetworkConnected()) {
                    toastS(R.string.common_net_error)
                    return
                }
                //true 发言人是耳机用户 false 发言人是手机用户
                val isTts = data.initiator != SPEAKER_TIGGER_TYPE.PHONE.type

                println("当前Item状态 ${data.initiator}")

                // Cancelling the earlier job keeps quick repeated taps from queuing several
                // delayed playbacks.
                mJob?.cancel()
                mJob = lifecycleScope.launch {
                    val manager = getSystemService(AUDIO_SERVICE) as AudioManager
                    JalvetecLogger.i(TAG, "---------start changed   $isTts  content=${data.target} ")
                    // Each id is removed again in setPlaySpeaker when a TTS stop event arrives.
                    playContentMQ.offer(data.id)
                    JalvetecLogger.d(TAG, "playContentMQ1 ${playContentMQ.size}")
                    JalvetecLogger.d(
                        TAG,
                        "开始切换音频输出 发言人是" + (if (isTts) "耳机" else "手机") + "用户  isBluetoothScoOn" + manager.isBluetoothScoOn
                    )

                    //如果上一个play动作还未完成 需要停掉等待切换完音频
                    stopTTS()
                    changeAudioPlaySpeaker(!isTts)
                    JalvetecLogger.d(TAG, "切换音频输出完成")
                    // Playback starts 2 seconds after the routing change.
                    delay(2000L)
                    super.playTTS(data, byUser)
                    JalvetecLogger.i(TAG, "---------end changed   $isTts")
                }
            }
        }
    }

    /**
     * 处理两个设备的触发
     */
    private fun handleTriggerClick(trigger: SPEAKER_TIGGER_TYPE) {
        // Guards run in this order: network, recording permission, usage deadline, total recording
        // limit, device authorization. The first failing guard returns early.
        if (!isNetworkConnected()) {
            toastS(R.string.common_net_error)
            return
        }
        // The callback re-enters this whole method, so every guard is checked again.
        val hasRecordPermission = checkAudioRecordPermission {
            handleTriggerClick(trigger)
        }
        if (!hasRecordPermission) {
            return
        }
        if (TransearAPP.app.isOutUseDeadline()) {
            DialogUtils.showTimeEndTipDialog(this)
            return
        }
        // Refuses to start once the accumulated recording time across sessions has reached the
        // limit.
        if (mCountDownTimer.getAccumulatedTime() >= SPUtil.maxRecordDurationMs()) {
            showTimeOutTipDialog()
            return
        }
        // An unauthorized device gets its own toast; any other unauthorized state is reported as
        // not connected.
        if (!DeviceManger.isDeviceAuthorized) {
            if (DeviceManger.deviceStatus == DEVICE_STATUS.DEVICE_UNAUTHORIZED) {
                toastS(R.string.dev_unauthorized)
                return
            }
            toastS(R.string.dev_no_connect)
            return
        }
        // 清空待播放队列
        playContentMQ.clear()
        // 当前正在触发的和之前的触发一致时，点击的作用是切换开始/停止状态
        if (curTrigger == trigger) {
            // A tap on the active side toggles recording: it starts when stopped and otherwise
            // closes SCO and stops.
            if (speechStatus == SPEECH_STATUS.STOP) {
                startRecognizerHandler(trigger)
            } else {
                BluetoothUtil.instance.closeSco()
                stopRecognizer()
            }
        } else {// 当前触发和上一次的触发不一致，只判断是否正在录音 录音则停止
            // curTrigger is set before starting so the new session picks this side's languages.
            stopTTS()
            curTrigger = trigger
            if (speechStatus == SPEECH_STATUS.STOP) {
                isStartRecord = false
                startRecognizerHandler(trigger)
            } else {
                // The new side cannot start until the old session stops. The flag makes
                // onRecognitionEventChange start it when the STOP event arrives.
                isStartRecord = true
                BluetoothUtil.instance.closeSco()
                stopRecognizer()
            }
        }

    }

    /**
     * The headset path shows the loading animation, waits for openSco to finish and only then
     * starts recognition, so recording begins after the Bluetooth link attempt. The phone path
     * starts at once. Both read curTrigger, which every caller has already set equal to trigger.
     */
    private fun startRecognizerHandler(trigger: SPEAKER_TIGGER_TYPE) {
        when (trigger) {
            SPEAKER_TIGGER_TYPE.HEADPHONE -> {
                layout.ivPlay.playAnimation()
                layout.ivPlay.visibility = View.VISIBLE
                lifecycleScope.launch(Dispatchers.Main) {
                    val result =
                        BluetoothUtil.instance.openSco(this@LoudspeakerTranslateActivity)
                    // The SCO result is only logged. Recognition starts whatever openSco returned.
                    JalvetecLogger.d(TAG, "蓝牙SCO连接结果：${result.toString()}")
                    startRecognizer(
                        getRecLanguageByType(curTrigger),
                        getTranslateLanguageByType(curTrigger),
                        false,
                        null,
                        FunctionSocket.HEADSET_TRANSLATION.typeName
                    )
                    hideLoadingLottie()
                }
            }

            else -> {
                startRecognizer(
                    getRecLanguageByType(curTrigger),
                    getTranslateLanguageByType(curTrigger),
                    false,
                    null,
                    FunctionSocket.HEADSET_TRANSLATION.typeName
                )
            }
        }
    }

    /**
     * Runs on Main so it is safe from any coroutine context.
     */
    private suspend fun hideLoadingLottie() {
        withContext(Dispatchers.Main) {
            layout.ivPlay.visibility = View.GONE
            layout.ivPlay.cancelAnimation()
        }
    }


    /**
     * Updates the top-bar labels and passes the change on to both panels.
     */
    override fun refreshLanguageSetting() {
        val firstLanguage = languageUtils.firstLanguage
        val secondLanguage = languageUtils.secondLanguage
        layout.topbar.tvLngFirst.text = firstLanguage.languageName
        layout.topbar.tvLngSecond.text = secondLanguage.languageName
        mFragmentPhone.refreshLanguageSetting()
        mFragmentHeadPhone.refreshLanguageSetting()
    }

    /**
     * Losing the device stops SCO and recognition and shows the tip with the device status text.
     */
    override fun onDeviceUnAvailable() {
        deviceConnection = false
        BluetoothUtil.instance.closeSco()
        stopRecognizer()
        layout.noConTip.root.visibility = View.VISIBLE
        layout.noConTip.tvDeviceStatus.setText(DeviceManger.getStatusTextId())
    }

    /**
     * Lets the network callbacks change the tip only while the device is connected, so the
     * device-status tip is not overwritten.
     */
    private var deviceConnection = false
    /**
     * The tip is hidden only if the network is also up; otherwise it switches to the network error
     * text.
     */
    override fun onDeviceAvailable() {
        deviceConnection = true
        val netWorkConnected = isNetworkConnected()
        if (netWorkConnected) {
            layout.noConTip.root.visibility = View.GONE
        } else {
            layout.noConTip.root.visibility = View.VISIBLE
            layout.noConTip.tvDeviceStatus.text = getString(R.string.common_net_error)
        }
    }

    private var isRecording = false
    private var invertMode = false

    /**
     * Despite their names, "phone" holds the panel of the side currently speaking and "headset"
     * holds the other panel. During recording only the speaking panel has focus; when stopped,
     * neither does.
     */
    private fun updateFragmentViewStatus(isRec: Boolean) {
        Log.i("updateFragmentViewStatus", "isRec: $isRec")
        val phone = if (curTrigger == SPEAKER_TIGGER_TYPE.PHONE) mFragmentPhone else mFragmentHeadPhone
        val headset = if (curTrigger == SPEAKER_TIGGER_TYPE.PHONE) mFragmentHeadPhone else mFragmentPhone
        if (isRec) {
            phone.setFocus(true)
            headset.setFocus(false)
        } else {
            phone.setFocus(false)
            headset.setFocus(false)
        }
    }


    /**
     * On STOP the timer pauses, its total is stored, and a pending side switch is started. Any
     * other status starts the timer and focuses the speaking panel.
     */
    override fun onRecognitionEventChange(event: RecognitionEventChange) {
        super.onRecognitionEventChange(event)
        speechStatus = event.event
        if (event.event == SPEECH_STATUS.STOP) {
            isRecording = false
            mCountDownTimer.pause()
            totalRecordingDuration = mCountDownTimer.getAccumulatedTime()
            JalvetecLogger.d(TAG, "onRecognitionEventChange: stop record  $isStartRecord")
            // Starts the other side's session deferred by handleTriggerClick, then clears the flag
            // so the next STOP does not restart it.
            if (isStartRecord) {
                startRecognizerHandler(curTrigger)
                isStartRecord = false
            }
            updateFragmentViewStatus(false)

        } else {
            isRecording = true
            JalvetecLogger.d(TAG, "onRecognitionEventChange: start record $isStartRecord")
            mCountDownTimer.start()
            updateFragmentViewStatus(true)
        }
    }

    /**
     * Handles a final result: marks the id ended, stores the source, and picks the target language
     * by the first two letters of the BCP-47 code. Example: first language en-US, second zh-CN,
     * source en-GB; "en" matches, so the target is zh-CN. A translation key such as zh-Hans then
     * matches on "zh". A null sourceBCP never matches, so the target is the first language.
     */
    override fun onRecognizedResult(event: AudioRecognizedResult) {
        if (event.source.isBlank()) return
        eventEndMap[event.id] = true
        val bean = getTranslateItem(event.id)
        bean.source = event.source
        bean.sourceBcp = event.sourceBCP ?: "zz"
        bean.isFinish = true
        // 识别语言是第一语言时翻译成第二语言，否则翻译成第一语言
        val isFirst = (event.sourceBCP?.take(2)
            ?.lowercase()) == languageUtils.firstLanguage.bcp47.take(2).lowercase()
        val translateTarget =
            if (isFirst) languageUtils.secondLanguage else languageUtils.firstLanguage

        val targetStr = event.translations?.entries?.firstOrNull { trans ->
            trans.key
                .take(2)
                .equals(translateTarget.bcp47.take(2), ignoreCase = true)
        }?.value

        // With no ready translation, the item is sent off for translation and both lists are
        // refreshed to show the source text now.
        if (targetStr.isNullOrBlank()) {
            startTranslate(bean)
            lifecycleScope.launch {
                refreshFragmentsWithItem(bean)
            }
        } else {
            //识别结果中已带有目标语言的翻译，直接作为翻译结果回调
            val translateRet = TranslationResult(
                event.id,
                event.source, targetStr,
                event.sourceBCP ?: "zz",
                translateTarget.bcp47,
                true
            )
            // The translation carried in the recognition result takes the same path as a normal
            // translation result.
            onTranslateResult(translateRet)
        }
    }

    /**
     * Partial results update the live source text only until the final result for that id has
     * arrived.
     */
    override fun onRecognizingResult(event: AudioRecognizingResult) {
        if (eventEndMap[event.id] == true) {
            Log.d(TAG, "onRecognizingResult--" + event.id)
            return
        }
        val bean = getTranslateItem(event.id)
        bean.source = event.source
        bean.sourceBcp = event.sourceBCP ?: "zz"
        lifecycleScope.launch {
            recognizingResultAction(event, bean)
        }
    }

    /**
     * Stores the translated text and clears the translating flag before the fragments refresh in
     * translateResultAction.
     */
    public override fun onTranslateResult(event: TranslationResult) {
        val bean = getTranslateItem(event.id)
        bean.target = event.result
        bean.isTranslating = false
        bean.targetBcp = event.targetBCP
        lifecycleScope.launch {
            translateResultAction(event, bean)
        }
    }

    /**
     * Both panels get the same list, so each item appears on both sides.
     */
    fun refreshFragmentsWithItem(bean: TranslationItem) {
        mFragmentPhone.updateRecyclerView(bean, translateItems)
        mFragmentHeadPhone.updateRecyclerView(bean, translateItems)
    }

    /**
     * On a stop event, output is routed back to the current speaker's side: to the headset when
     * the headset side is speaking, otherwise to the phone speaker. The item's isPlaying flag is
     * then updated so the list shows the state.
     */
    override fun onTTSResult(event: TTSResult) {
        JalvetecLogger.d(TAG, " onTTSResult: $event  curTrigger=$curTrigger")
        val isPlaying = event.isPlaying
        // On the headset side, the earbud microphone would pick up our own TTS output. Recognition
        // is paused while a clip plays and resumed when it stops.
        if (curTrigger == SPEAKER_TIGGER_TYPE.HEADPHONE) {
            val caller = if (isPlaying) RequestPauseRecognition() else RequestResumeRecognition()
            lifecycleScope.launch {
                ttsResultAction(caller)
            }
        }
        // 播放结束后，根据当前触发方切换音频输出
        if (!isPlaying) {
            setPlaySpeaker(curTrigger == SPEAKER_TIGGER_TYPE.HEADPHONE)
        }
        val item = getTranslateItem(event.id)
        item.isPlaying = isPlaying
        lifecycleScope.launch {
            refreshFragmentsWithItem(item)
        }
    }

    /**
     * Removes one queued id per stop event and reroutes only once none remain. Example: ids a and
     * b queued; the first stop leaves b and nothing changes; the second stop empties the queue, so
     * stopTTS runs and the output switches.
     */
    private fun setPlaySpeaker(twsPlay: Boolean) {
        JalvetecLogger.d(TAG, "playContentMQ2 ${playContentMQ.size}")
        if (playContentMQ.peek() != null) {
            playContentMQ.poll()
        }
        if (playContentMQ.isEmpty()) {
            JalvetecLogger.d(TAG, "TTS playback completed, audio switch.")
            stopTTS()
            changeAudioPlaySpeaker(twsPlay)
        }
    }

    /**
     * On Android 12 and later this sets the communication device in MODE_IN_COMMUNICATION; if the
     * wanted device is not listed, the routing is left unchanged. Older versions toggle A2DP,
     * speakerphone and the mode instead, and start or stop SCO on every version except Android 11.
     */
    private fun changeAudioPlaySpeaker(twsPlay: Boolean) {
        JalvetecLogger.d(TAG, "是否使用耳机播放？ $twsPlay")
        val systemService = getSystemService(AudioManager::class.java)!!
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val devices = systemService.availableCommunicationDevices
            systemService.mode = AudioManager.MODE_IN_COMMUNICATION
            val bluetoothScoDevice =
                devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO }
            val builtinSpeakerDevice =
                devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            if (twsPlay) {
                if (bluetoothScoDevice != null) {
                    println("切换到蓝牙耳机 1")
                    systemService.setCommunicationDevice(bluetoothScoDevice)
                }
                JalvetecLogger.d(TAG, "切换到蓝牙耳机 1")
            } else {
                if (builtinSpeakerDevice != null) {
                    println("切换到手机扬声器 1")
                    systemService.setCommunicationDevice(builtinSpeakerDevice)
                }
                JalvetecLogger.d(TAG, "切换到手机扬声器 1")
            }
        } else {
            if (twsPlay) {
                println("切换到蓝牙耳机 2")
                systemService.isBluetoothA2dpOn = true
                systemService.mode = AudioManager.MODE_NORMAL
                systemService.isSpeakerphoneOn = false
                if (Build.VERSION_CODES.R != Build.VERSION.SDK_INT)
                    systemService.startBluetoothSco()
            } else {
                println("切换到手机扬声器 2")
                systemService.isBluetoothA2dpOn = false
                systemService.mode = AudioManager.MODE_IN_COMMUNICATION
                systemService.isSpeakerphoneOn = true
                if (Build.VERSION_CODES.R != Build.VERSION.SDK_INT)
                    systemService.stopBluetoothSco()
            }
        }
    }


    /**
     * Linear lookup by id that creates and appends the item on a miss. The initiator is stamped
     * from curTrigger at creation, so an item's side is fixed by whichever side was active when
     * its first event arrived.
     */
    private fun getTranslateItem(id: String): TranslationItem {
        val find = translateItems.firstOrNull { it.id == id }
        return if (find == null) {
            val item =
                TranslationItem(
                    id,
                    "",
                    null,
                    languageUtils.firstLanguage.bcp47,
                    "zz",
                    System.currentTimeMillis()
                )
            item.initiator = curTrigger.type
            translateItems.add(item)
            item
        } else find
    }

    /**
     * Stops playback, SCO and recognition first. If any items exist, the save dialog replaces the
     * normal back action.
     */
    override fun onBackPressed() {
        stopTTS()
        BluetoothUtil.instance.closeSco()
        stopRecognizer()
        if (translateItems.isNotEmpty()) {
            showSaveDialog()
        } else {
            super.onBackPressed()
        }

    }

    /**
     * The default title is the mode name plus the current time as HH:mm:ss. Confirm saves through
     * saveDialogAction; discard finishes without saving.
     */
    private fun showSaveDialog() {
        mCountDownTimer.pause()
        totalRecordingDuration = mCountDownTimer.getAccumulatedTime()
        val defTitle = getString(R.string.common_tab_tra_speaker) + "-" +
                System.currentTimeMillis().stampToDate("HH:mm:ss")
        val dialog =
            InputTextDialog.getInputTextDialog(
                getString(com.jalvetec.iot.base.R.string.common_save),
                null,
                defTitle,
                true,
                getString(com.jalvetec.iot.base.R.string.common_discard)
            )
        dialog.onConfirm = {
            lifecycleScope.launch {
                saveDialogAction(it)
            }
        }
        dialog.onCancel = {
            finish()
        }
        dialog.show(supportFragmentManager, "input_save")
    }

    /**
     * Stores the whole session under the SPEAKER record tab.
     */
    suspend fun saveToDB(title: String, duration: Long) = saveToDB(title, duration, translateItems, RecordTab.SPEAKER)

    /**
     * Rejects a choice equal to the other language of the pair; otherwise the result of replacing
     * the language is returned.
     */
    override suspend fun onLanguageSelectResult(
        oldLanguage: Language,
        selectLanguage: Language
    ): Boolean {
        if (languageUtils.getLanguagePair(oldLanguage) == selectLanguage) {
            toastS(R.string.translate_language_not_be_same)
            return false
        }
        return languageUtils.replaceLanguage(
            oldLanguage,
            selectLanguage
        )

    }


    /**
     * Routes output back to the headset before unregistering the SCO receiver.
     */
    override fun onDestroy() {
        super.onDestroy()
        changeAudioPlaySpeaker(true)
        unregisterReceiver(mReceiver)
    }

    /**
     * The headset side is recognized in the second language and the phone side in the first; NONE
     * yields an empty list.
     */
    private fun getRecLanguageByType(type: SPEAKER_TIGGER_TYPE): List<Language> {
        return when (type) {
            //耳机
            SPEAKER_TIGGER_TYPE.HEADPHONE -> {
                languageUtils.secondLanguage.toLanguageListParam()
            }

            SPEAKER_TIGGER_TYPE.PHONE -> {
                languageUtils.firstLanguage.toLanguageListParam()
            }

            else -> emptyList()
        }
    }

    /**
     * The mirror of getRecLanguageByType: each side's speech is translated into the other side's
     * language.
     */
    private fun getTranslateLanguageByType(type: SPEAKER_TIGGER_TYPE): List<Language> {
        return when (type) {
            //耳机
            SPEAKER_TIGGER_TYPE.HEADPHONE -> {
                languageUtils.firstLanguage.toLanguageListParam()
            }

            SPEAKER_TIGGER_TYPE.PHONE -> {
                languageUtils.secondLanguage.toLanguageListParam()
            }

            else -> emptyList()
        }
    }

    private val mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // The value is -1 when the broadcast carries no state extra; that value matches no
            // branch below and is only stored.
            val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
            val manager = this@LoudspeakerTranslateActivity.getSystemService(AUDIO_SERVICE) as AudioManager
            val bluetoothScoOn = manager.isBluetoothScoOn
            JalvetecLogger.i(TAG, "onReceive state=" + state + ",bluetoothScoOn=" + bluetoothScoOn)
            scoOpenStatus = state
            when (state) {
                AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                    JalvetecLogger.e(TAG, "onReceive success!")
                }
                AudioManager.SCO_AUDIO_STATE_CONNECTING -> {
                    JalvetecLogger.e(TAG, "onReceive connecting...")
                }
                AudioManager.SCO_AUDIO_STATE_DISCONNECTED -> {
                    JalvetecLogger.e(TAG, "onReceive disconnected")
                }
                AudioManager.SCO_AUDIO_STATE_ERROR -> {
                    JalvetecLogger.e(TAG, "onReceive failed")
                }
            }
        }
    }


    /**
     * Builds the settings popup anchored under the top bar. Each toggle saves its new value to
     * preferences, updates its icon and closes the popup.
     */
    private fun showPopup(view: View) {
        // 获取布局填充器
        val inflater = getSystemService(LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val popupView = inflater.inflate(R.layout.popup_menu_translate, layout.topbar.clTopbar, false)
        // 创建PopupWindow，宽度和高度设置为包裹内容
        val popupWindow = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // 点击外部可关闭
        popupWindow.isOutsideTouchable = true
        // 设置阴影高度
        popupWindow.elevation = 16.0f
        // 显示在锚点视图下方
        popupWindow.showAsDropDown(view, -popupView.width, 0, Gravity.END)
        //初始化数据
        val ivAutoIcon = popupView.findViewById<ImageView>(R.id.iv_auto_icon)!!
        val ivModeIcon = popupView.findViewById<ImageView>(R.id.iv_mode_icon)!!
        if (autoPlayTTS) {
            ivAutoIcon.setImageResource(R.drawable.ic_menu_open)
        } else {
            ivAutoIcon.setImageResource(R.drawable.ic_menu_close)
        }
        setButtonIconRes(ivAutoIcon, autoPlayTTS)
        setButtonIconRes(ivModeIcon, invertMode)

        // Flips auto-play, reports the new state in a toast and saves it.
        popupView.findViewById<View>(R.id.ll_auto)!!.setOnClickListener {
            val status = !autoPlayTTS
            autoPlayTTS = status
            if (autoPlayTTS) {
                toastS(R.string.translate_auto_play_enable)
            } else {
                toastS(R.string.translate_auto_play_disiable)
            }
            SPUtils.setAutoPlayTTS(autoPlayTTS)
            setButtonIconRes(ivAutoIcon, autoPlayTTS)
            popupWindow.dismiss()
        }
        // Flips invert mode by rotating the top panel, the same rule initData applies at startup.
        popupView.findViewById<View>(R.id.ll_mode)!!.setOnClickListener {
            invertMode = !invertMode
            if (invertMode) {
                layout.ffTop.rotation = 180f
                toastS(R.string.translate_settings_invert_mode_open)
            } else {
                layout.ffTop.rotation = 0f
                toastS(R.string.translate_settings_invert_mode_close)
            }
            SPUtils.setInvertMode(invertMode)
            setButtonIconRes(ivModeIcon, invertMode)
            popupWindow.dismiss()
        }
    }

    private fun setButtonIconRes(imageView: ImageView, status: Boolean) {
        if (status) {
            imageView.setImageResource(R.drawable.ic_menu_open)
        } else {
            imageView.setImageResource(R.drawable.ic_menu_close)
        }
    }


    /**
     * Both network callbacks change the tip only while the device is connected, leaving the
     * device-status tip alone otherwise.
     */
    override suspend fun onNetworkConnected() {
        if (deviceConnection) {
            layout.noConTip.root.visibility = View.GONE
        }
    }

    override suspend fun onNetworkDisconnected() {
        if (deviceConnection) {
            layout.noConTip.root.visibility = View.VISIBLE
            layout.noConTip.tvDeviceStatus.text = getString(R.string.common_net_error)
        }
    }

    /**
     * An incoming call during recording closes SCO and stops recognition, with a toast.
     */
    override fun onServiceEvent(event: ServiceEvent) {
        super.onServiceEvent(event)
        if (event is TelephoneCallIn && speechStatus == SPEECH_STATUS.START) {
            toastS(R.string.video_tra_service_pausing)
            BluetoothUtil.instance.closeSco()
            stopRecognizer()
        }
    }

    /**
     * Set while the time-out tip is showing, so repeated timer ticks open only one dialog.
     */
    var isShowTimeOutDialog = false
    /**
     * Updated from the timer on every STOP and when the save dialog opens.
     */
    var totalRecordingDuration = 0L

    /**
     * Confirm leads to the save dialog, and dismissing clears the guard so a later time-out can
     * show the tip again.
     */
    private fun showTimeOutTipDialog() {
        //避免多个弹窗
        if (isShowTimeOutDialog) {
            return
        }
        isShowTimeOutDialog = true
        val tipDialog = CenterTipFragment();
        tipDialog.title = getString(R.string.common_tip)
        tipDialog.content = getString(R.string.mode_time_out_tip)
        tipDialog.btnCancelText = getString(com.jalvetec.iot.base.R.string.common_cancel)
        tipDialog.btnText = getString(com.jalvetec.iot.base.R.string.common_save)
        tipDialog.btnTextColor = "#1E90FA"
        tipDialog.clickConfirm = {
            showSaveDialog()
        }
        tipDialog.onDialogDismiss = {
            isShowTimeOutDialog = false
        }
        tipDialog.show(supportFragmentManager, "showTimeOutTipDialog")
    }
}
