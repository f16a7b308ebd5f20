/*
 * Runs the screen for recording one meeting through a bound MeetingRecordService: the user starts,
 * pauses, resumes, saves or discards the meeting, and a details fragment shows it by id. onCreate
 * builds the views, starts and binds the service, then draws the UI from the service's status,
 * which counts as STOP until binding completes. Timer ticks from the base class update the
 * duration and pause the meeting at the configured maximum; an incoming call or lost network also
 * pauses a running meeting. A Bluetooth SCO receiver registered in initView is unregistered in
 * onDestroy. onDestroy stops the service only when no meeting is running.
 */
package com.jalvetec.transear.act.meeting

import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.ServiceConnection
import android.graphics.Color
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.R as BaseR
import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.toHHMMSS
import com.jalvetec.iot.base.ext.toMMSS
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.stampToDate
import com.jalvetec.iot.base.service.BaseService
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.base.utils.HapticFeedbackUtil
import com.jalvetec.transear.R
import com.jalvetec.transear.act.base.BaseMeetingActivity
import com.jalvetec.transear.act.setting.LANGUAGE_SELECT_MODEL
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.ActivityMeetingRecordAddBinding
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.device.db.dao.MeetingRecordDao
import com.jalvetec.transear.event.MeetingChangeEvent
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.RequestSetRecognizerLanguage
import com.jalvetec.transear.event.TabChangeEvent
import com.jalvetec.transear.event.TelephoneCallIn
import com.jalvetec.transear.fragment.meeting.MeetingRecordDetailsFragment
import com.jalvetec.transear.fragment.record.RecordTab
import com.jalvetec.transear.service.meeting.MEETING_STATUS
import com.jalvetec.transear.service.meeting.MeetingRecordService
import com.jalvetec.transear.utils.DialogUtils
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID

class MeetingRecordAddActivity: BaseMeetingActivity<ActivityMeetingRecordAddBinding>() {
    /**
     * One intent serves startService, bindService and stopService, so all three target the same
     * service.
     */
    private val serviceIntent: Intent by lazy { Intent(this, MeetingRecordService::class.java) }
    private val dao: MeetingRecordDao by lazy { RoomDB.get(this).meetingRecordDao() }
    /**
     * The id comes from the launching intent or is a fresh UUID; lazy keeps it fixed for this
     * activity's lifetime, and the fragment, the dao lookup and startMeeting all share it.
     */
    private val meetingId: String by lazy { intent.getStringExtra("meetingId") ?: UUID.randomUUID().toString() }
    private val fragment by lazy { MeetingRecordDetailsFragment.newInstance(meetingId) }
    /**
     * Null before onServiceConnected and after onServiceDisconnected, so every use goes through a
     * safe call or an explicit null check.
     */
    private var meetingRecordService: MeetingRecordService? = null
    private lateinit var recordLanguage: Language
    /**
     * An unbound service reads as STOP, so the UI shows the start state and isMeetingRunning is
     * false until binding completes.
     */
    private fun getMeetingStatus(): MEETING_STATUS {
        return meetingRecordService?.getMeetingStatus() ?: MEETING_STATUS.STOP
    }

    private fun isMeetingRunning(): Boolean {
        return getMeetingStatus() == MEETING_STATUS.START
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        initView()
        initService()
        // Binding is asynchronous, so this call usually sees STOP; onServiceConnected calls
        // updateUI again with the real status.
        updateUI()
    }

    private fun updateBottomLayout (){
        lifecycleScope.launch {
            // A stored record for this id hides both the recording controls and the language
            // selector; an id with no record, such as a new UUID, shows them.
            val isExistsMeeting = dao.isExistsRecord(meetingId)
            if (isExistsMeeting) {
                layout.clRecord.root.isVisible = false
                layout.clLanguageSet.isVisible = false
            } else {
                layout.clRecord.root.isVisible = true
                layout.clLanguageSet.isVisible = true
            }
        }
    }

    private fun initView(){
        recordLanguage = languageUtils.firstLanguage

        // After the activity is recreated, the fragment manager has already restored the fragment,
        // so adding it again would stack a duplicate.
        if (supportFragmentManager.findFragmentById(R.id.fragment) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment, fragment)
                .commit()
        }

        layout.ivBack.setOnClickListener { onBackPressed() }
        layout.clRecord.tvRecodingButton.setOnClickListener { onRecodingButtonClick() }
        layout.clRecord.tvRecodingFinish.setOnClickListener { showSaveDialog() }
        layout.clRecord.tvRecodingContinue.setOnClickListener { resumeMeeting() }
        updateBottomLayout()
        setLanguageSettings()


        // Sets only the banner's first state; later changes arrive through onNetworkConnected and
        // onNetworkDisconnected.
        if (!isNetworkConnected()) {
            layout.noConTip.isVisible = true
            layout.tvDeviceStatus.text = getString(R.string.common_net_error)
        }
        // 注册蓝牙 SCO 状态监听
        val filter = IntentFilter()
        filter.addAction(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED)
        // onDestroy unregisters this receiver unconditionally, and unregistering one that was
        // never registered throws, so this registration must always run.
        registerReceiver(mReceiver, filter)
    }

    private fun onRecodingButtonClick() {
        // Guards run in order: debounce, usage deadline, network, then microphone permission. The
        // permission check receives a lambda that re-enters this method, so any later call to it
        // repeats all the guards.
        if (tooFastChecker.isTooFast()) {
            return
        }
        if (TransearAPP.app.isOutUseDeadline()) {
            DialogUtils.showTimeEndTipDialog(this)
            return
        }

        if (!isNetworkConnected()) {
            toastS(R.string.common_net_error)
            return
        }
        if (checkAudioRecordPermission { onRecodingButtonClick() }) {
            HapticFeedbackUtil.impactMedium(this)
            // Only START counts as running, so in PAUSE the main button goes through startMeeting
            // rather than resumeMeeting.
            if (isMeetingRunning()) {
                pauseMeeting()
            } else {
                startMeeting()
            }
        }
    }

    private fun setLanguageSettings() {
        val title = getString(R.string.language_select_meeting_tip)
        val content = getString(R.string.language_select_meeting_description)
        val mode = LANGUAGE_SELECT_MODEL.ONLY_LANGUAGE

        // Both views open the same single-language selector with the current language; the choice
        // comes back through onLanguageSelectResult.
        layout.tvLanguageName.setOnClickListener {
            selectLanguage(recordLanguage, mode, title, content)
        }

        layout.ivLngSwitch.setOnClickListener {
            selectLanguage(recordLanguage, mode, title, content)
        }
        refreshLanguageSetting()
    }

    private fun initService(){
        // Starting the service as well as binding it keeps the service alive after onDestroy
        // unbinds, which lets a running meeting outlive this screen.
        if (!isServiceRunning(MeetingRecordService::class.java)) {
            startService(serviceIntent)
        }
        bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    private fun stopService() {
        if (isServiceRunning(MeetingRecordService::class.java)) {
            stopService(serviceIntent)
        }
    }

    private val serviceConnection = object : ServiceConnection {
        // onDestroy reads this flag, so unbindService is only called once a connection has
        // actually been made.
        var isConnected = false
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            isConnected = true
            // The cast requires the binder to be a BaseService.LocalBinder whose service is a
            // MeetingRecordService; any other binder throws here.
            meetingRecordService = (service as BaseService.LocalBinder).getService() as MeetingRecordService
            this@MeetingRecordAddActivity.onServiceConnected()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            isConnected = false
            meetingRecordService = null
        }
    }


    private fun onServiceConnected(){
        // The timer starts from the service's stored start time, so the elapsed time is measured
        // from the meeting start rather than from when this screen opened.
        meetingRecordService?.let { startTimer(it.getMeetingStartTime()) }
        updateUI()
    }

    private fun startMeeting(){
        lifecycleScope.launch {
            try {
                // A missing service becomes an exception, so the catch below shows "null service"
                // in a snackbar instead of failing silently.
                val service = meetingRecordService ?: throw IllegalArgumentException("null service")
                service.startMeeting(meetingId, recordLanguage)
                // The timer only starts after startMeeting returns without throwing.
                startTimer(service.getMeetingStartTime())
            } catch (error: Throwable) {
                showMessage(error.localizedMessage)
            }
        }
    }

    private fun pauseMeeting() {
        lifecycleScope.launch {
            try {
                meetingRecordService?.pauseMeeting()
            } catch (error: Throwable) {
                error.localizedMessage
            }
            // pauseTimer runs whether the service call succeeded, threw, or was skipped because
            // the service was null.
            pauseTimer()
        }
    }

    private fun resumeMeeting() {
        if (!isNetworkConnected()) {
            toastS(R.string.common_net_error)
            return
        }
        lifecycleScope.launch {
            try {
                meetingRecordService?.resumeMeeting()
            } catch (error: Throwable) {
               error.localizedMessage
            }
            // Likewise, resumeTimer runs even if the service call failed or the service was null.
            resumeTimer()
        }
    }

    private fun showMessage(msg: String?){
        // Null messages are dropped, so an exception without a message shows nothing.
        msg?.let { showSnackBar(layout.root, it) }
    }

    private fun discardMeeting(){
        lifecycleScope.launch {
            // Stops, then discards, then stops the service itself; finish runs even when no
            // service is bound.
            meetingRecordService?.let {
                it.stopMeeting()
                it.discardMeeting()
                it.stopSelf()
            }
            finish()
        }
    }

    private fun showSaveDialog(){
        val cm = System.currentTimeMillis().stampToDate("HH:mm:ss")
        // At 14:05:09, for example, the suggested title is the record tab string followed by
        // "-14:05:09".
        val initText = "${getString(R.string.common_tab_conference_record)}-$cm"
        InputTextDialog.getInputTextDialog(getString(BaseR.string.common_save), null, initText, true, getString(BaseR.string.common_cancel)).apply {
            onConfirm = {
                saveMeeting(it)
            }
        }.show(supportFragmentManager, "input_save")
    }

    private fun saveMeeting(title: String) {
        if (tooFastChecker.isTooFast()) return
        lifecycleScope.launch {
            // The timer is stopped before the service stops, so no tick during the save can
            // trigger the max-duration pause.
            stopTimer()

            runCatching {
                showLoading(false, getString(R.string.common_saving))
                meetingRecordService?.stopMeeting()
                // The save waits two seconds after stopping the meeting. Any throw inside the
                // block, including from stopMeeting or saveMeeting, keeps the user on this screen
                // with a snackbar message.
                delay(2000L)
                meetingRecordService?.saveMeeting(title)
            }.onFailure {
                hideLoading()
                showMessage(it.localizedMessage)
            }.onSuccess {
                hideLoading()
                // On success the record screen is asked to switch to its meeting tab before this
                // activity finishes.
                ServiceEventBus.emit(TabChangeEvent(RecordTab.MEETING))
                finish()
            }
        }
    }

    override fun refreshLanguageSetting() {
        layout.tvLanguageName.text = recordLanguage.languageName
    }

    override suspend fun onLanguageSelectResult(oldLanguage: Language, selectLanguage: Language): Boolean {
        // recordLanguage is what startMeeting passes to the service, so the new choice applies to
        // the next start.
        recordLanguage = selectLanguage
        // Only the selected language is sent, so the recognizer is set to that one language.
        ServiceEventBus.emit(RequestSetRecognizerLanguage(arrayOf(selectLanguage)))
        languageUtils.replaceLanguage(oldLanguage, selectLanguage)
        // the base would then set both of the mode's languages: a meeting is recognised in its one
        toastS(R.string.asr_language_changed)
        refreshLanguageSetting()
        return false
    }

    private fun updateUI(){
        when (getMeetingStatus()) {
            MEETING_STATUS.START -> {
                // START hides the pause/continue/finish row and turns the main button into a pause
                // button with an animated indicator.
                layout.clRecord.llRecordingControl.isVisible = false
                layout.clRecord.tvRecodingButton.setText(R.string.mode_conference_record_pause)
                layout.clRecord.tvRecodingButton.setTextColor(Color.WHITE)
                layout.clRecord.tvRecodingButton.setBackgroundResource(BaseR.drawable.d_shape_12dp_2a8df5)
                layout.clRecord.ivRecoding.isVisible = true
                layout.clRecord.ivRecoding.startTestSimulation()

                // START hides the language selector, but the STOP branch never shows it again;
                // only updateBottomLayout does.
                layout.clLanguageSet.isVisible = false
                layout.clRecordDuration.root.isVisible = true
            }

            MEETING_STATUS.PAUSE -> {
                // PAUSE changes only the control row and the animation, so the button text and
                // colour left by START remain.
                layout.clRecord.llRecordingControl.isVisible = true
                layout.clRecord.ivRecoding.stopTestSimulation()
            }

            MEETING_STATUS.STOP -> {
                layout.clRecord.llRecordingControl.isVisible = false
                layout.clRecord.tvRecodingButton.setText(R.string.mode_conference_record_start)
                layout.clRecord.tvRecodingButton.setTextColor(Color.WHITE)
                layout.clRecord.tvRecodingButton.setBackgroundResource(BaseR.drawable.d_shape_12dp_333333)
                layout.clRecord.ivRecoding.isVisible = false
                layout.clRecord.ivRecoding.stopTestSimulation()

                layout.clRecordDuration.root.isVisible = false
            }
        }
    }

    override fun onServiceEvent(event: ServiceEvent) {
        super.onServiceEvent(event)
        // The event's contents are not read; the UI is redrawn from the service's current status.
        if (event is MeetingChangeEvent) {
            onMeetingStatusChange(event)
        } else if (event is TelephoneCallIn) {
            // An incoming call pauses the meeting only in START; a paused or stopped meeting is
            // left as it is.
            if (isMeetingRunning()) {
                toastS(R.string.video_tra_service_pausing)
                pauseMeeting()
            }
        }
    }

    private fun onMeetingStatusChange(event: MeetingChangeEvent){
        updateUI()
    }

    val TAG = "MeetingRecordAddActivity__"
    override fun playTTS(data: TranslationItem, byUser: Boolean) {}

    override fun stopRecognitionOnDestroy(): Boolean {
        return false
    }

    override val mode: FunctionMode
        get() = FunctionMode.MEETING_RECORD

    override fun onDestroy() {
        super.onDestroy()
        // The running state is read before unbindService, because afterwards the field may still
        // point at a service that this activity no longer holds.
        stopTimer()
        if (serviceConnection.isConnected) {
            val isMeetingRunning = isMeetingRunning()
            println("当前会议是否正在进行 $isMeetingRunning")
            unbindService(serviceConnection)
            // With a running meeting the started service keeps recording after this screen closes;
            // otherwise it is stopped.
            if (!isMeetingRunning) {
                stopService()
            }
        }
        unregisterReceiver(mReceiver)
    }

    private fun showConfirmDialog(title: String, content: String, callback: () -> Unit) {
        CenterTipFragment().apply {
            this.title = title
            btnCancelText = this@MeetingRecordAddActivity.getString(BaseR.string.common_cancel)
            btnText = this@MeetingRecordAddActivity.getString(BaseR.string.common_confirm)
            this.content = content
            clickConfirm = callback
        }.show (supportFragmentManager, "exit")
    }
    override fun onBackPressed() {
        // With no bound service, isSaved defaults to true and back exits directly.
        val isSaved = meetingRecordService?.isMeetingSaved() ?: true
        val timerTime = getCurrentTimerTime()
        val status = meetingRecordService?.getMeetingStatus()
        // 录制不足 5 秒且未在录制中时可直接退出
        val canQuitImmediately = timerTime < 5 * 1000 && status != MEETING_STATUS.START
        if (!isSaved && !canQuitImmediately) {
            showConfirmDialog(getString(R.string.common_tip), getString(R.string.mode_conference_record_discard_describe)) {
                discardMeeting()
            }
        } else {
            super.onBackPressed()
        }
    }

    override fun onRecognitionEventChange(event: RecognitionEventChange) {
        super.onRecognitionEventChange(event)
        updateUI()
    }

    override fun onTimeUpdate(elapsedTime: Long) {
        super.onTimeUpdate(elapsedTime)
        // 3 600 000 ms is one hour; shorter times use the minutes-and-seconds format.
        if (elapsedTime >= 60 * 60 * 1000) {
            layout.clRecordDuration.tvDuration.text = elapsedTime.toHHMMSS()
        } else {
            layout.clRecordDuration.tvDuration.text = elapsedTime.toMMSS()
        }
        // Each tick flips the icon between 1 and 0.3 alpha, so it blinks once per update.
        layout.clRecordDuration.ivDuration.alpha = if (layout.clRecordDuration.ivDuration.alpha == 1f) 0.3f else 1f
        // After the limit is reached, the pause removes the START state, which keeps this check
        // from matching again on later ticks.
        if (elapsedTime >= SPUtil.maxRecordDurationMs() && isMeetingRunning()){
            pauseMeeting()
            showTimeOutTipDialog()
        }
    }

    private fun showTimeOutTipDialog() {
        val dialog = CenterTipFragment()
        dialog.title = getString(R.string.common_tip)
        dialog.content = getString(R.string.mode_meeting_time_out_tip)
        dialog.btnCancelText = getString(BaseR.string.common_cancel)
        dialog.btnText = getString(BaseR.string.common_save)
        dialog.btnTextColor = "#1E90FA"
        dialog.clickConfirm = {
            showSaveDialog()
        }
        // Showing a dialog fragment on a finishing activity is skipped.
        if (!this.isFinishing){
            dialog.show(supportFragmentManager, "showTimeOutTipDialog")
        }
    }

    override suspend fun onNetworkConnected() {
        // Reconnecting only hides the banner; a meeting paused by the disconnect stays paused
        // until the user resumes it.
        layout.noConTip.isVisible = false
    }

    override suspend fun onNetworkDisconnected() {
        layout.noConTip.isVisible = true
        layout.tvDeviceStatus.text = getString(R.string.common_net_error)
        if (isMeetingRunning()) {
            pauseMeeting()
        }
    }

    private val mReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // A missing extra reads as -1 and falls into the else branch below.
            val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
            val am = getSystemService(Context.AUDIO_SERVICE) as AudioManager

            // 获取当前的连接状态，便于调试
            val isBluetoothScoOn = am.isBluetoothScoOn
            JalvetecLogger.i(TAG,"onReceive state=$state,bluetoothScoOn=${ isBluetoothScoOn }")

            // Only a CONNECTED state reroutes audio; every other state is just logged.
            when (state) {
                AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                    JalvetecLogger.e(TAG,"onReceive success!")
                    changeAudioPlaySpeaker()
                }
                else -> {
                    JalvetecLogger.e(TAG,"onReceive failed")
                }
            }
        }
    }
    private fun changeAudioPlaySpeaker(){
        val audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // Below Android 12 the speaker is forced through the older setters. From Android 12 on,
        // the built-in speaker is chosen from the available communication devices, and if none is
        // found only the mode changes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S){
            println("切换到手机扬声器 2")
            // Android 12 以下使用旧版 API 强制路由到扬声器
            audioManager.isBluetoothA2dpOn = false
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager.isSpeakerphoneOn = true
            audioManager.stopBluetoothSco() // 停止蓝牙 SCO 链接，确保音频走扬声器

        } else {
            // Android 12 及以上推荐使用新版 API
            val devices = audioManager.availableCommunicationDevices
            audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

            // 查找内置扬声器
            val speakerDevice = devices.firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            speakerDevice?.let {
                println("切换到手机扬声器 1")
                audioManager.setCommunicationDevice(it)
            }
        }
    }
}
