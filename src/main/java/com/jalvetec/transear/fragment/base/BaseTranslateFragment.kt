/*
 * Base fragment for translation screens. On creation it collects the shared service event bus for
 * the fragment's lifecycle and passes each event to handleEvent, which subclasses override.
 * Translation and TTS work is not done here: requests are emitted as events on that same bus from
 * coroutines in lifecycleScope. The language helper is built lazily from mode, so mode must be
 * ready before the first translation or TTS call touches it.
 */
package com.jalvetec.transear.fragment.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.network.NetWorkUtil
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.transear.R
import com.jalvetec.transear.app.TransearAPP
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.event.RequestStopTTS
import com.jalvetec.transear.event.RequestTTS
import com.jalvetec.transear.event.RequestTranslation
import com.jalvetec.transear.translate.inf.TRANSLATE_PROVIDER
import com.jalvetec.transear.utils.DialogUtils
import com.jalvetec.transear.utils.LanguageUtils
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseTranslateFragment<VB : ViewBinding> : BaseBindFragment<VB>() {

    var onDataLoad: ((Boolean) -> Unit)? = null

    abstract val mode: FunctionMode

    //语言对工具类
    val languageUtils: LanguageUtils by lazy { LanguageUtils(mode) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Collection runs in lifecycleScope, so it stops when the fragment is destroyed; calling
        // this again would add a second collector and deliver every event twice.
        registerEvent()
    }

    open fun hasData(): Boolean = false

    open fun showDownload() {
    }

    protected open fun handleEvent(event: ServiceEvent) {}

    private fun registerEvent() {
        lifecycleScope.launch {
            ServiceEventBus.events.collect {
                handleEvent(it)
            }
        }
    }

    protected open fun startTranslate(data: TranslationItem, delayTime: Long = 0) {
        // The source BCP-47 tag is mapped to a language, and the pair lookup then picks the target
        // for that source.
        val language = languageUtils.getLanguageFromBcp47(data.sourceBcp)//原始语言
        val languagePair = languageUtils.getLanguagePair(language)//语言对
        // A finished item is sent to the online provider; an unfinished, partial item goes to the
        // offline one.
        val provider = if (data.isFinish) {
            TRANSLATE_PROVIDER.ONLINE
        } else {
            TRANSLATE_PROVIDER.OFFLINE
        }
        val event = RequestTranslation(
                id = data.id,
                content = data.source,
                source = language,
                target = languagePair,
                provider = provider,
                isFinish = data.isFinish,
        )
        lifecycleScope.launch {
            // The flag is set before any delay, so the item already counts as translating while it
            // waits.
            data.isTranslating = true
            //延迟开始翻译
            if (delayTime > 0) {
                delay(delayTime)
            }
            ServiceEventBus.emit(event)
        }
    }

    open fun playTTS(data: TranslationItem, byUser: Boolean) {
        val target = data.target
        val id = data.id
        if (target.isNullOrBlank()) {
            return
        }
        // The checks run in this order: empty target text, usage deadline (shows a dialog), then
        // network (shows a toast); any failure returns without emitting.
        if (TransearAPP.app.isOutUseDeadline()) {
            (activity as? AppCompatActivity)?.let {
                DialogUtils.showTimeEndTipDialog(it)
            }
            return
        }
        if (!NetWorkUtil.isUsable(requireContext())) {
            toastS(R.string.common_net_error)
            return
        }
        lifecycleScope.launch {
            JalvetecLogger.d("tts__________", "开始播放TTS: ${data.isPlaying}")
            // This toggles playback: if the item is already playing, the tap stops it instead of
            // starting it again.
            if (data.isPlaying) {
                stopPlayTTS(data.id)
            } else {
                sendPlayTTSEvent(id, target, byUser)
            }
        }
    }

    /**
     * Subclasses can override this to change how the request is built or sent.
     */
    protected open suspend fun sendPlayTTSEvent(id: String, content: String, byUser: Boolean) {
        val event = RequestTTS(
            id,
            content,
            byUser,
            false,
            null,
        )
        ServiceEventBus.emit(event)
    }

    /**
     * It launches its own coroutine so non-suspending callers can use it; from playTTS this means
     * a second, nested launch.
     */
    protected open fun stopPlayTTS(id: String) {
        lifecycleScope.launch {
            val event = RequestStopTTS(id = id)
            ServiceEventBus.emit(event)
        }
    }

}
