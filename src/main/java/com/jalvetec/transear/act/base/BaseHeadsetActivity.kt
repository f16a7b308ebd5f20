/*
 * Base for headset translation screens, adding headset state, result handling and language
 * selection. It bridges an activity-result launcher to coroutines and reports the headset's
 * authorization to subclasses at creation and on every device event. Language selection stops
 * recognition, opens LanguageSelectActivity, awaits the chosen language and lets the subclass
 * accept it. On acceptance it refreshes settings and asks the recognizer for the new language
 * pair. saveToDB writes a new record under a random id, queues its sync and announces the record
 * tab.
 */
package com.jalvetec.transear.act.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.transear.R
import com.jalvetec.transear.act.setting.LANGUAGE_SELECT_MODEL
import com.jalvetec.transear.act.setting.LanguageSelectActivity
import com.jalvetec.transear.device.DeviceManger
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.event.AudioRecognitionFatal
import com.jalvetec.transear.event.DeviceEvent
import com.jalvetec.transear.event.RequestSetRecognizerLanguage
import com.jalvetec.transear.event.TabChangeEvent
import com.jalvetec.transear.fragment.record.RecordTab
import com.jalvetec.transear.manger.TranslateRecordManager
import com.jalvetec.transear.utils.setPlayTwsTip
import com.jalvetec.transear.worker.SyncTranslateWorker
import com.jalvetec.xlog.JalvetecLogger
import java.util.UUID
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 将经常需要使用到的一些写在基类中
 */
abstract class BaseHeadsetActivity<VB : ViewBinding> : BaseTranslateActivity<VB>() {

    /**
     * Registered in onCreate, because registerForActivityResult must be called before the activity
     * is started.
     */
    private lateinit var resultLauncher: ActivityResultLauncher<Intent>
    /**
     * The coroutine waiting in startActivityForResultAsync, resumed by the launcher callback with
     * the result intent or null.
     */
    private var continuation: Continuation<Intent?>? = null
    /**
     * Built on first use from this activity and mode.businessName, so mode must be ready by the
     * first saveToDB call.
     */
    private val manger by lazy { TranslateRecordManager(this, mode.businessName) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        registerLauncher()
        // Subclasses get the initial device state before any DeviceEvent arrives.
        updateDeviceStatus()
        // Stores this screen's enableTwsAudioTip answer, which is false unless overridden.
        SPUtils.setPlayTwsTip(enableTwsAudioTip())
    }

    private fun registerLauncher() {
        // 注册 ActivityResultLauncher
        this.resultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                val data = result.data
                // Only RESULT_OK delivers the intent; any other code, such as RESULT_CANCELED from
                // a back press, resumes the waiter with null.
                continuation?.resume(data)
            } else {
                continuation?.resume(null)
            }
        }
    }

    protected suspend fun startActivityForResultAsync(intent: Intent): Intent? {
        return suspendCancellableCoroutine { cont ->
            continuation = cont
            // The continuation is stored before launching so the callback finds the waiter.
            resultLauncher.launch(intent)

            cont.invokeOnCancellation {
            }
        }
    }

    /** Saves [items] as a new translation record, queues its sync and announces the [tab] record list. */
    protected suspend fun saveToDB(title: String, duration: Long, items: MutableList<TranslationItem>, tab: RecordTab) {
        showLoading()
        val id = UUID.randomUUID().toString()
        // The record is loaded under the fresh UUID, filled in if getOrNull returns one, then
        // saved under the same id.
        manger.load(id, true)
        manger.getOrNull()?.apply {
            this.title = title
            this.duration = duration
            data.content = items
        }
        manger.save(id)
        // The sync work is queued with that id only after save returns.
        SyncTranslateWorker.enqueue(this, id)
        // The loading indicator stays at least one second before the tab event is emitted.
        delay(1000L)
        hideLoading()
        ServiceEventBus.emit(TabChangeEvent(tab))
    }

    override fun onRecognitionFatal(event: AudioRecognitionFatal) {
        super.onRecognitionFatal(event)
        toastS(getString(R.string.asr_fatal, event.message))
        // a screen whose recognition outlives it (the meeting service) leaves stopping to its owner
        if (stopRecognitionOnDestroy()) stopRecognizer()
    }

    /**
     * The default accepts every choice; returning false skips the toast, refresh and recognizer
     * update.
     */
    protected open suspend fun onLanguageSelectResult(oldLanguage: Language, language: Language): Boolean {
        return true
    }

    /**
     * 选择语言
     */
    protected fun selectLanguage(
        currentLng: Language,
        mode: LANGUAGE_SELECT_MODEL,
        instructionsTitle: String? = null,
        instructionsDescribe: String? = null,
        otherLng: Language? = null
    ) {
        // Returns early when tooFastChecker reports a rapid repeat, so one tap opens one picker.
        if (tooFastChecker.isTooFast()) {
            return
        }
        // Recognition is stopped before the picker opens and is not restarted here; on acceptance
        // only new languages are requested.
        stopRecognizer()
        lifecycleScope.launch {
            val intent = Intent(this@BaseHeadsetActivity, LanguageSelectActivity::class.java)
            intent.putExtra("select_type", mode)
            intent.putExtra("instructionsTitle", instructionsTitle)
            intent.putExtra("instructionsDescribe", instructionsDescribe)
            intent.putExtra("language", currentLng)
            intent.putExtra("otherLng", otherLng)
            val result = startActivityForResultAsync(intent)
            // A cancelled picker or a result without a language extra ends the coroutine before
            // onLanguageSelectResult is called.
            val newLanguage = result?.getParcelableExtra<Language>("language") ?: return@launch
            val resultTrue = onLanguageSelectResult(currentLng, newLanguage)
            if (resultTrue) {
                JalvetecLogger.d("当前语言为 ${languageUtils.firstLanguage.iso6391} / ${languageUtils.secondLanguage.iso6391}")
                toastS(R.string.asr_language_changed)
                refreshLanguageSetting()
                //修改识别的语言
                val languages = arrayOf(languageUtils.firstLanguage, languageUtils.secondLanguage)
                ServiceEventBus.emit(RequestSetRecognizerLanguage(languages))
            }
        }
    }

    override fun onDeviceEvent(event: DeviceEvent) {
        super.onDeviceEvent(event)
        updateDeviceStatus()
    }

    private fun updateDeviceStatus() {
        // DeviceManger.isDeviceAuthorized alone picks the hook; hooks run once at creation and
        // again on every device event.
        if (DeviceManger.isDeviceAuthorized) {
            onDeviceAvailable()
        } else {
            onDeviceUnAvailable()
        }
    }

    /**
     * 开启或关闭耳机通道
     */
    protected fun enableBluetoothSco(enable: Boolean) {
        // The AudioManager SCO calls switch the Bluetooth voice link that carries audio to and
        // from the headset.
        val audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        if (enable) {
            audioManager.startBluetoothSco()
        } else {
            audioManager.stopBluetoothSco()
        }
    }

    /**
     * 耳机有效
     */
    abstract fun onDeviceAvailable()

    /**
     * 耳机无效
     */
    abstract fun onDeviceUnAvailable()

    open protected fun refreshLanguageSetting() {

    }

    /**
     * 翻译会话是否支持双耳翻译提示，ui显示或者播放
     */
    open fun enableTwsAudioTip(): Boolean {
        return false
    }

}
