/*
 * Runs a press-or-slide translation screen: a slide record button starts recognition in both
 * configured languages when touched and stops it when released, and a result fragment holds and
 * saves the output. The button's state callbacks drive the visuals and the hint text. Its duration
 * ticks enforce the maximum recording length, and recognition STOP events return it to IDLE.
 * Language changes are refused while the button is not IDLE, and leaving with results first asks
 * to save them. Device and network callbacks share the deviceConnection flag to decide what the
 * no-connection banner shows.
 */
package com.jalvetec.transear.act.translate

import android.os.Bundle
import android.view.View

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope

import com.jalvetec.iot.base.dialog.CenterTipFragment
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.ext.toHHMMSS
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.stampToDate
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.transear.R
import com.jalvetec.transear.act.base.BaseHeadsetActivity
import com.jalvetec.transear.act.setting.LANGUAGE_SELECT_MODEL
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.FunctionSocket
import com.jalvetec.transear.databinding.ActivityTraTouchBinding
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.event.AudioRecognitionFatal
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.TelephoneCallIn
import com.jalvetec.transear.fragment.translate.TouchTranslateResultFragment
import com.jalvetec.transear.utils.DialogUtils
import com.jalvetec.transear.utils.SPUtil
import com.jalvetec.transear.utils.isAutoPlayTTS
import com.jalvetec.transear.widget.RecordSlideButton

import kotlinx.coroutines.launch

class TouchModeTranslateActivity : BaseHeadsetActivity<ActivityTraTouchBinding>() {
    /**
     * Set only by onDeviceAvailable and onDeviceUnAvailable. The network callbacks touch the
     * banner only while this is true, so a device status message is not replaced by a network
     * message.
     */
    private var deviceConnection = false
    /**
     * Reuses a fragment already attached under R.id.fragment, for example after the activity is
     * recreated, so initFragment does not add a second one. Otherwise it creates a new instance.
     */
    private val mFragment by lazy {
        supportFragmentManager.findFragmentById(R.id.fragment) as? TouchTranslateResultFragment
            ?: TouchTranslateResultFragment.newInstance()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
         setWindowInspect(layout.root)
        initFragment()
        layout.topbar.ivBack.setOnClickListener {
            onBackPressed()
        }
        layout.topbar.ivSetting.isVisible = true
        // The icon starts from the stored preference. The click handler below toggles the value
        // through the fragment and reads it back, so the icon and toast follow the fragment's
        // value.
        if (SPUtils.isAutoPlayTTS()) {
            layout.topbar.ivSetting.setImageResource(R.drawable.ic_auto_play_on)
        } else {
            layout.topbar.ivSetting.setImageResource(R.drawable.ic_auto_play_off)
        }
        layout.topbar.ivSetting.setOnClickListener {
            mFragment.setAutoPlayTTS(!mFragment.isAutoPlayTTS())
            if (mFragment.isAutoPlayTTS()) {
                toastS(R.string.translate_auto_play_enable)
                layout.topbar.ivSetting.setImageResource(R.drawable.ic_auto_play_on)
            } else {
                toastS(R.string.translate_auto_play_disiable)
                layout.topbar.ivSetting.setImageResource(R.drawable.ic_auto_play_off)
            }
        }

        layout.topbar.clLanguageFirst.setOnClickListener {
            // Each side passes the opposite language as otherLng, and the choice is then checked
            // in onLanguageSelectResult.
            if (!beforeChangeLanguage()) return@setOnClickListener
            selectLanguage(languageUtils.firstLanguage, mode = LANGUAGE_SELECT_MODEL.LANGUAGE_AND_MODEL, otherLng = languageUtils.secondLanguage)
        }
        layout.topbar.clLngSecond.setOnClickListener {
            if (!beforeChangeLanguage()) return@setOnClickListener
            selectLanguage(languageUtils.secondLanguage, mode = LANGUAGE_SELECT_MODEL.LANGUAGE_AND_MODEL, otherLng = languageUtils.firstLanguage)
        }
        refreshLanguageSetting()
        // Each state change updates the visual effects first and then the centre hint text.
        layout.bottom.btnRecord.setOnStateChangeListener(
            object : RecordSlideButton.OnStateChangeListener {
                override fun onStateChanged(state: RecordSlideButton.State) {
                    handleVisualEffects(state)
                    handleCenterTextHints(state)
                }

                override fun onInteractionStart() {
                    // The same language list is used for recognition and translation. The override
                    // of startRecognizer below still checks device authorization.
                    startRecognizer(
                        recognitionLanguages = languageUtils.languages,
                        translationLanguages = languageUtils.languages,
                        identificationSpeaker = false,
                        recordFile = null,
                        scene = FunctionSocket.BUTTON_TRANSLATION.typeName,
                    )
                }

                override fun onInteractionEnd() {
                    stopRecognizer()
                }

                override fun onDurationTick(millis: Long) {
                    // Flipping the alpha on every tick between 1 and 0.3 makes the icon blink.
                    // onRecognitionEventChange restores it to 1 on STOP.
                    layout.tvDuration.text = millis.toHHMMSS()
                    layout.ivIcon.alpha = if (layout.ivIcon.alpha == 1f) 0.3f else 1f
                    // When the limit is reached and tooFastChecker.isTooFast(2000) is false,
                    // recording stops, the button is forced to IDLE and the timeout dialog is
                    // shown.
                    if (millis >= SPUtil.maxRecordDurationMs() && !tooFastChecker.isTooFast(2000)) {
                        stopRecognizer()
                        layout.bottom.btnRecord.setState(RecordSlideButton.State.IDLE)
                        showTimeOutTipDialog()
                    }
                }
            })
        // The button asks this callback before accepting a touch, so a false result means no
        // recording starts.
        layout.bottom.btnRecord.setCanTouchCallback {
            return@setCanTouchCallback beforeRecordClick()
        }
        // Paired with btnRecord.end() in onDestroy.
        layout.bottom.btnRecord.begin()
        permissionHelper.registerPermissionRequest(this)
    }

    private fun beforeChangeLanguage(): Boolean {
        if (layout.bottom.btnRecord.currentState != RecordSlideButton.State.IDLE) {
            toastS(R.string.must_stop_rec_before_change)
            return false
        }
        return true
    }

    /**
     * Checks run in this order: usage deadline, audio permission, device authorization, then
     * recorded duration. The first failure shows its own message and blocks the touch.
     */
    private fun beforeRecordClick(): Boolean {
        if (TransearAPP.app.isOutUseDeadline()) {
            DialogUtils.showTimeEndTipDialog(this)
            return false
        }
        if (!checkAudioRecordPermission()) return false
        if (!DeviceManger.isDeviceAuthorized) {
            toastS(DeviceManger.getStatusTextId())
            return false
        }
        //最大录制时长
        if (layout.bottom.btnRecord.durationMillis >= SPUtil.maxRecordDurationMs()) {
            showTimeOutTipDialog()
            return false
        }
        return true
    }


    private fun initFragment() {
        if (mFragment.isAdded) return
        supportFragmentManager.beginTransaction()
            .add(R.id.fragment, mFragment)
            .commit()
    }

    override val mode: FunctionMode
        get() = FunctionMode.TRANSLATE_TOUCH

    /**
     * START reveals the duration panel. STOP can come from the recognizer itself, for example
     * after a call or an error, so the button is forced to IDLE to match.
     */
    override fun onRecognitionEventChange(event: RecognitionEventChange) {
        super.onRecognitionEventChange(event)
        when (event.event) {
            SPEECH_STATUS.START -> {
                layout.clRecordDuration.isVisible = true
            }
            SPEECH_STATUS.STOP -> {
                layout.ivIcon.alpha = 1f
                if (layout.bottom.btnRecord.currentState != RecordSlideButton.State.IDLE) {
                    layout.bottom.btnRecord.setState(RecordSlideButton.State.IDLE)
                }
            }
        }
    }

    override fun refreshLanguageSetting() {
        val currentFirst = languageUtils.firstLanguage
        val currentSecond = languageUtils.secondLanguage
        layout.topbar.tvLngFirst.text = currentFirst.languageName
        layout.topbar.tvLngSecond.text = currentSecond.languageName
        mFragment.refreshLanguage(currentFirst, currentSecond)
    }

    /**
     * Re-checks authorization at start time because the device can change state after the touch
     * was accepted.
     */
    override fun startRecognizer(
        recognitionLanguages: List<Language>,
        translationLanguages: List<Language>?,
        identificationSpeaker: Boolean,
        recordFile: String?,
        scene: String?
    ) {
        if (DeviceManger.isDeviceAuthorized){
             super.startRecognizer(recognitionLanguages, translationLanguages, identificationSpeaker, recordFile, scene)
        } else {
            toastS(DeviceManger.getStatusTextId())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        layout.bottom.btnRecord.end()
    }

    override fun onDeviceUnAvailable() {
        deviceConnection = false
        layout.noConTip.root.isVisible = true
        layout.noConTip.tvDeviceStatus.setText(DeviceManger.getStatusTextId())
        // Forcing IDLE runs the IDLE visual and hint handling through the state listener.
        layout.bottom.btnRecord.setState(RecordSlideButton.State.IDLE)
    }

    override fun onDeviceAvailable() {
        deviceConnection = true
        // With the device back, the banner hides only when the network is also up. Otherwise it
        // switches to the network error text.
        if (isNetworkConnected()) {
            layout.noConTip.root.isGone = true
        } else {
            layout.noConTip.root.isVisible = true
            layout.noConTip.tvDeviceStatus.text = getString(R.string.common_net_error)
        }
    }

    /**
     * When the fragment holds results, back goes through the save dialog, and both of its buttons
     * finish the activity.
     */
    override fun onBackPressed() {
        if (mFragment.hasTranslateResult()) {
            showSaveDialog()
            return
        }
        super.onBackPressed()
    }

    private fun showSaveDialog() {
        // The title is the tab name plus the current time, for example "<tab name>-14:05:09". The
        // user can edit it in the dialog.
        val title = getString(R.string.common_tab_tra_touch) + "-" + System.currentTimeMillis().stampToDate(
            "HH:mm:ss"
        )
        val dialog = InputTextDialog.getInputTextDialog(
            getString(com.jalvetec.iot.base.R.string.common_save),
            null, title,
            true,
            getString(com.jalvetec.iot.base.R.string.common_discard)
        )
        dialog.onConfirm = { title ->
            lifecycleScope.launch {
                mFragment.saveToDB(
                    title = title,
                    duration = layout.bottom.btnRecord.durationMillis
                )
                // finish runs only after saveToDB returns, because finishing earlier would cancel
                // lifecycleScope and could cut the save short.
                finish()
            }
        }
        // Discard closes the screen without saving.
        dialog.onCancel = {
            finish()
        }
        dialog.show(supportFragmentManager, "input_save")
    }

    override suspend fun onLanguageSelectResult(
        oldLanguage: Language,
        selectLanguage: Language,
    ): Boolean {
        // Rejects a choice equal to the language getLanguagePair returns for oldLanguage. For
        // example, with English first and Chinese second, picking Chinese for the first slot shows
        // a toast and returns false. Otherwise the result of replaceLanguage is returned.
        return when {
            languageUtils.getLanguagePair(oldLanguage) == selectLanguage -> {
                toastS(R.string.translate_language_not_be_same)
                false
            }

            else -> {
                languageUtils.replaceLanguage(oldLanguage, selectLanguage)
            }
        }
    }

    override suspend fun onNetworkConnected() {
        if (deviceConnection){
            layout.noConTip.root.isGone = true
        }
    }

    override suspend fun onNetworkDisconnected() {
        if (deviceConnection){
            layout.noConTip.root.isVisible= true
            layout.noConTip.tvDeviceStatus.text = getString(R.string.common_net_error)
        }
    }

    /**
     * Only VISUAL_PRESSING and IDLE change the overlay. Other states leave it as it is.
     */
    private fun handleVisualEffects(state: RecordSlideButton.State) {
        when (state) {
            RecordSlideButton.State.VISUAL_PRESSING -> {
                layout.bottom.viewBottom.visibility = View.VISIBLE
                layout.bottom.viewFadeBard.visibility = View.VISIBLE
                layout.bottom.viewFadeBard.startTestSimulation()
            }

            RecordSlideButton.State.IDLE -> {
                layout.bottom.viewBottom.visibility = View.GONE
                layout.bottom.viewFadeBard.visibility = View.GONE
                layout.bottom.viewFadeBard.stopTestSimulation()
            }

            else -> {}
        }
    }

    private fun handleCenterTextHints(state: RecordSlideButton.State) {
        // IDLE and VISUAL_PRESSING give null, so the last hint text is kept.
        val hint = when (state) {
            RecordSlideButton.State.SLIDED -> getString(R.string.rec_keep_recording)
            RecordSlideButton.State.SLIDING -> getString(R.string.rec_release_to_keep)
            RecordSlideButton.State.PRESSING -> getString(R.string.rec_release_to_end)
            else -> null
        }
        hint?.let {
            layout.bottom.viewFadeBard.centerText = it
        }
    }

    override fun onServiceEvent(event: ServiceEvent) {
        super.onServiceEvent(event)
        // A call only stops recognition when the button is SLIDED. Other active states are left to
        // end through the button's own interaction.
        if (event is TelephoneCallIn) {
            if (layout.bottom.btnRecord.currentState == RecordSlideButton.State.SLIDED) {
                toastS(R.string.video_tra_service_pausing)
                stopRecognizer()
            }
        } else if (event is AudioRecognitionFatal) {
            // A fatal recognition error within the first 1 to 5000 ms, with isNotPoint true,
            // resets the button's duration. Such an aborted start does not then use up the
            // recording limit.
            if (layout.bottom.btnRecord.currentState != RecordSlideButton.State.IDLE
                    && layout.bottom.btnRecord.durationMillis in 1..5000
                    && event.isNotPoint()
                ) {
                layout.bottom.btnRecord.resetDuration()
            }
        }
    }

    /**
     * Keeps repeated limit hits, from ticks or touches, from stacking dialogs. It is cleared only
     * when the dialog is dismissed.
     */
    var isShowTimeOutDialog = false
    private fun showTimeOutTipDialog() {
        if (isShowTimeOutDialog) return
        isShowTimeOutDialog = true
        CenterTipFragment().apply {
            title = this@TouchModeTranslateActivity.getString(R.string.common_tip)
            content = this@TouchModeTranslateActivity.getString(R.string.mode_time_out_tip)
            btnCancelText = this@TouchModeTranslateActivity.getString(com.jalvetec.iot.base.R.string.common_cancel)
            btnText = this@TouchModeTranslateActivity.getString(com.jalvetec.iot.base.R.string.common_save)
            btnTextColor = "#1E90FA"
            // Save in the timeout dialog opens the same save dialog as back navigation.
            clickConfirm = {
                showSaveDialog()
            }
            onDialogDismiss = {
                isShowTimeOutDialog = false
            }
        }.show(supportFragmentManager, "showTimeOutTipDialog")
    }
}
