/*
 * Shows the running list of touch-mode translations and plays them aloud through a single
 * text-to-speech queue. Service events arrive through handleEvent and update TranslationItem
 * entries, keyed by id, in translateItems. getTranslateItem creates an entry the first time an id
 * is seen. Each change re-binds the adapter, which picks one of two row layouts from the item's
 * source language, and then auto-scrolls unless the user has touched the list recently. Spoken
 * output goes through playContentMQ: automatic plays wait their turn, a tap clears the queue, and
 * onTTSResult starts the next id when playback stops.
 */
package com.jalvetec.transear.fragment.translate

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindDSL
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.R
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.FmgTouchTranslateResultBinding
import com.jalvetec.transear.databinding.LayoutTranslateSouceBinding
import com.jalvetec.transear.databinding.LayoutTranslateTargetBinding
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.event.AudioRecognizedResult
import com.jalvetec.transear.event.AudioRecognizingResult
import com.jalvetec.transear.event.TTSResult
import com.jalvetec.transear.event.TabChangeEvent
import com.jalvetec.transear.event.TranslationResult
import com.jalvetec.transear.fragment.base.BaseTranslateFragment
import com.jalvetec.transear.fragment.record.RecordTab
import com.jalvetec.transear.manger.TranslateRecordManager
import com.jalvetec.transear.utils.isAutoPlayTTS
import com.jalvetec.transear.utils.setAutoPlayTTS
import com.jalvetec.transear.worker.SyncTranslateWorker
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.setLayerColorFilter
import java.util.LinkedList
import java.util.Queue
import java.util.UUID
import kotlin.math.max

class TouchTranslateResultFragment : BaseTranslateFragment<FmgTouchTranslateResultBinding>() {

    companion object {
        /**
         * Log tag used for every queue and playback message below.
         */
        const val TAG_TTS = "tag_tts"

        fun newInstance(): TouchTranslateResultFragment {
            return TouchTranslateResultFragment().apply {
                arguments = Bundle()
            }
        }

        private const val ARG_MODE = "arg_mode"
    }

    /**
     * Set on ACTION_UP. updateRecyclerView skips auto-scrolling for 5000 ms after it.
     */
    private var lastUserScrollTime = 0L
    /**
     * True while a finger is dragging the list and reset on ACTION_UP, so auto-scroll never fights
     * a drag.
     */
    private var userScrolling = false

    /**
     * Stays true until initData reads the stored preference.
     */
    private var autoPlayTTS = true
    /**
     * Ids waiting to be spoken. The head is the item being played; it is only polled when its TTS
     * stop event arrives in onTTSResult.
     */
    private val playContentMQ: Queue<String> = LinkedList()
    /**
     * Lazy, so requireContext is only reached once the fragment is attached and a save is
     * requested.
     */
    private val manger by lazy { TranslateRecordManager(requireContext(),mode.businessName) }
    override val mode: FunctionMode
        get() = FunctionMode.TRANSLATE_TOUCH

    /**
     * The one list shared by the adapter, the queue lookups and saveToDB. New ids are appended, so
     * rows stay in first-seen order.
     */
    private val translateItems = ArrayList<TranslationItem>()

    private val mAdapter: AcrobatBindAdapter<TranslationItem> by lazy {
        getAdapter()
    }
    /**
     * Driven only by the scroll listener, where it decides whether the jump-to-bottom button
     * shows.
     */
    private var autoScrollEnabled = true
    private val layoutManager by lazy { LinearLayoutManager(requireActivity(), RecyclerView.VERTICAL, false) }

    @SuppressLint("NotifyDataSetChanged")
    override fun init(savedInstanceState: Bundle?) {
        // Views and the adapter are set up before initData, because updateRecyclerView needs both.
        initScrollView()
        initRecyclerView()
        initData()
    }

    private fun initScrollView() {
        layout.ivScroll.setOnClickListener {
            scrollToDown()
        }
    }

    private fun initData() {
        lifecycleScope.launch {
            updateRecyclerView()

            // Read after the first refresh, so events handled before this coroutine reaches here
            // use the default of true.
            autoPlayTTS = SPUtils.isAutoPlayTTS()
        }
    }

    fun hasTranslateResult(): Boolean {
        return translateItems.isNotEmpty()
    }

    fun refreshLanguage(lng1: Language, lng2: Language) {
       languageUtils.setLanguagePair(lng1, lng2)
    }

    //传入bean时只刷新该Item，否则刷新全部
    @SuppressLint("NotifyDataSetChanged")
    internal fun updateRecyclerView(bean: TranslationItem? = null) {
        showEmptyView()
        mAdapter.setData(translateItems)
        if (bean != null) {

            // Callers pass items from getTranslateItem, which has already added them, so the index
            // points at a real row.
            val indexOf = translateItems.indexOf(bean)
            mAdapter.notifyItemChanged(indexOf)
        } else {
            mAdapter.notifyDataSetChanged()
        }
        if (System.currentTimeMillis() - lastUserScrollTime < 5000) return
        if (!userScrolling)
            scrollToDown()
    }

    private fun scrollToDown() {
        if (translateItems.isNotEmpty()) {
            // Deferred to the next frame so the scroll targets the layout after the adapter
            // change. Example: 3 items scroll to position 2.
            layout.rvTranslate.postOnAnimation {
                val max = max(0, translateItems.size - 1)
                layout.rvTranslate.smoothScrollToPosition(max)
            }
        }
    }

    //根据Id获取TranslationItem，不存在时新建并加入列表
    private fun getTranslateItem(id: String): TranslationItem {
        // Linear search by id. A new entry starts with an empty source, no target, the first
        // language as source tag, "zz" as target tag and the current time.
        return translateItems.find { it.id == id } ?: TranslationItem(
            id, "", null, languageUtils.firstLanguage.bcp47, "zz",
            System.currentTimeMillis()
        ).also {
            translateItems.add(it)
        }
    }


    private fun initRecyclerView() {
        layout.rvTranslate.layoutManager = layoutManager
        layout.rvTranslate.adapter = mAdapter
        mAdapter.setData(translateItems)
        // Jumps without animation to the last row once the first layout has happened.
        layout.rvTranslate.postOnAnimation {
            layout.rvTranslate.scrollToPosition(translateItems.size - 1)
        }
        layout.rvTranslate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val findLastCompletelyVisibleItemPosition = layoutManager.findLastCompletelyVisibleItemPosition()
                // Counts as being at the bottom when the last fully visible row is within the
                // final two. Example: with 10 rows, a last visible position of 8 hides the button;
                // 7 shows it.
                autoScrollEnabled = findLastCompletelyVisibleItemPosition >= mAdapter.itemCount - 2
                layout.ivScroll.isVisible = !autoScrollEnabled
            }
        })
        // Only records touch timing. Returning false leaves scrolling to the RecyclerView.
        layout.rvTranslate.setOnTouchListener { _, event ->
            when (event?.action) {
                MotionEvent.ACTION_UP -> {
                    lastUserScrollTime = System.currentTimeMillis()
                    userScrolling = false
                }
                MotionEvent.ACTION_MOVE -> userScrolling = true
                else -> {
                }
            }
            false
        }
    }

    /**
     * Builds two row types. isMeetData compares the first two characters of sourceBcp, ignoring
     * case, with the second language's ISO 639-1 code. Example: sourceBcp "en-US" and second
     * language "en" pick the source layout; anything else picks the target layout. Both bind the
     * same fields.
     */
    private fun getAdapter() = AcrobatBindAdapter<TranslationItem> {

        // 源语言不是第二语言的条目
        items.add(AcrobatBindDSL<TranslationItem, LayoutTranslateTargetBinding>().apply {
            isMeetData { d, _ ->
                !d.sourceBcp.take(2).equals(languageUtils.secondLanguage.iso6391, true)
            }
            showItem { d, _, vb ->
                vb.root.tag = d
                vb.clContent.tag = d
                vb.tvTime.text = d.timeString
                vb.tvSourceLng.text = d.source
                updateTranslateResult(vb.tvTargetLng, vb.ivRetry, d)
                vb.pgLoading.isVisible = !d.isTaskFinish()
                vb.ivPlay.isVisible = showPlayIcon(d)
                // isPlaying is set by onTTSResult; playing rows animate in green, idle rows reset
                // to frame 0 in grey.
                if (d.isPlaying) {
                    vb.ivPlay.playAnimation()
                    vb.ivPlay.setLayerColorFilter("#0DA87F".toColorInt())
                } else {
                    vb.ivPlay.cancelAnimation()
                    vb.ivPlay.progress = 0f
                    vb.ivPlay.setLayerColorFilter("#333333".toColorInt())
                }
            }
            onViewCreate { _, vb, _ ->
                vb.clContent.setOnClickListener {
                    val item = vb.root.tag as TranslationItem
                    // Tapping a failed row retries the translation instead of speaking it.
                    if (item.isTranslateError()) {
                        retryTranslate(item)
                        return@setOnClickListener
                    }
                    // byUser = true makes sendPlayTTSEvent drop any queued automatic plays.
                    playTTS(item, true)
                }
            }
        }.build().apply {
            bindingClass = LayoutTranslateTargetBinding::class.java
        })
        // 源语言是第二语言的条目
        items.add(AcrobatBindDSL<TranslationItem, LayoutTranslateSouceBinding>().apply {
            isMeetData { d, _ -> d.sourceBcp.take(2).equals(languageUtils.secondLanguage.iso6391, true) }
            showItem { d, _, vb ->
                vb.root.tag = d
                vb.clContent.tag = d
                vb.tvTime.text = d.timeString
                vb.tvSourceLng.text = d.source
                updateTranslateResult(vb.tvTargetLng, vb.ivRetry, d)
                vb.pgLoading.isVisible = !d.isTaskFinish()
                vb.ivPlay.isVisible = showPlayIcon(d)

                if (d.isPlaying) {
                    vb.ivPlay.playAnimation()
                    vb.ivPlay.setLayerColorFilter("#0DA87F".toColorInt())
                } else {
                    vb.ivPlay.cancelAnimation()
                    vb.ivPlay.progress = 0f
                    vb.ivPlay.setLayerColorFilter("#333333".toColorInt())
                }
            }
            onViewCreate { _, vb, _ ->
                vb.clContent.setOnClickListener {
                    val item = vb.root.tag as TranslationItem
                    if (item.isTranslateError()) {
                        retryTranslate(item)
                        return@setOnClickListener
                    }
                    playTTS(item, true)
                }
            }

        }.build().apply {
            bindingClass = LayoutTranslateSouceBinding::class.java
        })
    }

    /**
     * Shown only for rows whose task has finished with a translation and no error.
     */
    private fun showPlayIcon(bean: TranslationItem): Boolean {
        return bean.hasTranslate() && bean.isTaskFinish() && !bean.isTranslateError()
    }

    private fun onTTSResult(event: TTSResult) {
        // An unknown id creates and appends an empty entry here, like every other event handler.
        val translateItem = getTranslateItem(event.id)
        translateItem.isPlaying = event.isPlaying
        lifecycleScope.launch {
            updateRecyclerView(translateItem)
        }
        // When playback stops, the finished head is removed and the next queued id is played.
        // Items with an empty source are removed from the queue and skipped.
        if (!translateItem.isPlaying) {
            playContentMQ.poll()
            JalvetecLogger.d(TAG_TTS, "remove queue  " + translateItem.source)
            // peek, not poll: the next id stays at the head as the playing entry until its own
            // stop event polls it.
            while (playContentMQ.isNotEmpty()) {
                JalvetecLogger.d(TAG_TTS, "queue is not empty")
                val nextId = playContentMQ.peek()
                JalvetecLogger.d(TAG_TTS, "get nextId  " + nextId)
                if (nextId != null) {
                    val nextTranslationItem = getTranslateItem(nextId)
                    JalvetecLogger.d(TAG_TTS, "get next Content  " + nextTranslationItem.source)
                    if (nextTranslationItem.source.isNotEmpty()) {
                        playTTS(nextTranslationItem, false)
                        break
                    }
                    playContentMQ.poll()
                }
            }
        }
    }

    /**
     * Recycled rows may carry a previous error state, so the retry icon is hidden first and the
     * text colour is always reset.
     */
    private fun updateTranslateResult(tv: TextView, iv: ImageView, bean: TranslationItem) {
        val translateError = bean.isTranslateError()
        iv.isVisible = false
        if (translateError) {
            tv.setTextColor("#FA1E22".toColorInt())
            tv.setText(R.string.translate_failed_touch_retry)
            iv.isVisible = true
            return
        }
        tv.setTextColor("#333333".toColorInt())
        tv.text = bean.getTranslateText()
    }


    private fun retryTranslate(data: TranslationItem) {
        val indexOf = translateItems.indexOf(data)
        // Passes 500 to startTranslate, then refreshes the row so its loading state shows at once.
        startTranslate(data, 500)
        mAdapter.notifyItemChanged(indexOf)
    }

    private fun showEmptyView() {
        // Nothing to do when the list has rows and the guide is already hidden. Otherwise it sets
        // the guide text and shows it only while the list is empty.
        if (translateItems.isNotEmpty() && layout.tvNoData.isVisible.not()) {
            return
        }
        layout.tvNoData.setText(R.string.mode_touch_guide)
        layout.tvNoData.isVisible = translateItems.isEmpty()
    }

    override fun handleEvent(event: ServiceEvent) {
        // The base class sees every event first. Event types not listed are ignored here.
        super.handleEvent(event)
        when (event) {
            is TranslationResult -> onTranslateResult(event)
            is AudioRecognizingResult -> onRecognizingResult(event)
            is TTSResult -> onTTSResult(event)
            is AudioRecognizedResult -> onRecognizedResult(event)
        }
    }

    private fun isAnyTTSPlaying(): Boolean {
        return translateItems.find { it.isPlaying } != null
    }

    fun setAutoPlayTTS(enable: Boolean) {
        // Also persisted, so initData restores it next time.
        autoPlayTTS = enable
        SPUtils.setAutoPlayTTS(autoPlayTTS)
    }

    fun isAutoPlayTTS(): Boolean {
        return autoPlayTTS
    }

    internal fun onTranslateResult(event: TranslationResult) {

        // Results with blank source content are dropped before any item is created.
        if (event.content.isBlank()) {
            return
        }
        val translateItem = getTranslateItem(event.id)
        translateItem.target = event.result
        translateItem.targetBcp = event.targetBCP
        translateItem.isTranslating = false
        // Partial results arrive with isFinish false and only update text. Auto-play is started
        // only once the result is final.
        translateItem.isFinish = event.isFinish
        lifecycleScope.launch {

            if (translateItem.isFinish && autoPlayTTS) {
                JalvetecLogger.d(TAG_TTS, "start play TTS: " + event.content)
                // Queued before the row refresh. The coroutine keeps both steps on the lifecycle
                // scope.
                playTTS(translateItem, false)
            }
            updateRecyclerView(translateItem)

        }
    }

    /**
     * Ids whose final recognition has arrived. Later partial events for them are ignored, so they
     * cannot overwrite the final source or clear isFinish.
     */
    private val eventEndMap = mutableMapOf<String, Boolean>()

    private fun onRecognizingResult(event: AudioRecognizingResult) {
        if (eventEndMap[event.id] == true) {
            Log.d(TAG, "onRecognizingResult--${event.id}")
            return
        }
        val translateItem = getTranslateItem(event.id)

        translateItem.source = event.source
        // "zz" stands in when the event carries no source language.
        translateItem.sourceBcp = event.sourceBCP ?: "zz"
        translateItem.isFinish = false

        lifecycleScope.launch {
            val sourceLng = event.sourceBCP?.take(2)?.lowercase()
            val lng1 = languageUtils.firstLanguage.bcp47.take(2).lowercase()
            // Target is the second language when the source prefix matches the first language,
            // otherwise the first. Example: first "zh-CN", second "en-US", source "zh-Hans" gives
            // target en, so the translations entry whose key starts with "en" (any case) is used.
            val targetLng = if (sourceLng == lng1) languageUtils.secondLanguage else languageUtils.firstLanguage
            val targetLngTarget = targetLng.bcp47.take(2)
            val targetTranslate = event.translations?.entries?.find { it.key.take(2).equals(targetLngTarget, true) }?.value
            if (!targetTranslate.isNullOrBlank()) {
                // A partial translation that arrives with the recognition is handled as an
                // unfinished TranslationResult. That call refreshes the row, hence the early
                // return.
                onTranslateResult(
                    TranslationResult(
                        event.id, event.source, targetTranslate,
                        event.sourceBCP ?: "zz", targetLng.bcp47, false
                    )
                )
                return@launch
            } else if (translateItem.isTranslateNow(languageUtils.firstLanguage, languageUtils.secondLanguage)) {
                // Without an embedded translation, a request is sent only when the item says it
                // should translate now.
                startTranslate(translateItem)
            }
            updateRecyclerView(translateItem)
        }
    }

    private fun onRecognizedResult(event: AudioRecognizedResult) {
        // Marked before anything else, so partial events for this id arriving later are skipped.
        eventEndMap[event.id] = true
        val translateItem = getTranslateItem(event.id)
        translateItem.source = event.source
        translateItem.sourceBcp = event.sourceBCP ?: "zz"
        translateItem.isFinish = true
        val sourceLng = event.sourceBCP?.take(2)?.lowercase()
        val lng1 = languageUtils.firstLanguage.bcp47.take(2).lowercase()
        val targetLng = if (sourceLng == lng1) languageUtils.secondLanguage else languageUtils.firstLanguage
        val targetLngTarget = targetLng.bcp47.take(2)
        val targetTranslate = event.translations?.entries?.find { it.key.take(2).equals(targetLngTarget, true) }?.value

        if (!targetTranslate.isNullOrBlank()) {
            // Marked final here, so onTranslateResult may auto-play it.
            onTranslateResult(
                TranslationResult(
                    event.id,
                    event.source,
                    targetTranslate,
                    event.sourceBCP ?: "zz",
                    targetLng.bcp47,
                    true
                )
            )
        } else {
            startTranslate(translateItem)
            lifecycleScope.launch {
                updateRecyclerView(translateItem)
            }
        }
    }

    /**
     * Saves all current rows under a new random key. getOrNull after load(key, true) is filled
     * with title, duration and the list, then saved. The sync worker is enqueued after a 1000 ms
     * delay, and the records tab is selected last.
     */
    suspend fun saveToDB(title: String, duration: Long) {
        showLoading()
        val key = UUID.randomUUID().toString()
        manger.load(key, true)
        manger.getOrNull()?.apply {
            this.title = title
            this.duration = duration
            this.data.content = translateItems
        }

        manger.save(key)
        delay(1000)
        SyncTranslateWorker.enqueue(requireContext(), key)
        hideLoading()
        ServiceEventBus.emit(TabChangeEvent(RecordTab.TAP))
    }

    /**
     * Automatic requests: a new id is queued and plays at once only if the queue was empty. An id
     * already queued, which is how onTTSResult advances, plays directly. Example: [a] playing, b
     * arrives, queue becomes [a,b] and b waits; when a stops it is polled, b is peeked and b plays
     * through the contains branch. A user request clears the queue and makes its id the only head.
     */
    override suspend fun sendPlayTTSEvent(id: String, content: String, byUser: Boolean) {

        JalvetecLogger.d(TAG_TTS, "sendPlayTTSEvent  " + content + "    byUser-->" + byUser)

        if (byUser.not()) {
            if (!playContentMQ.contains(id)) {
                playContentMQ.offer(id)
                if (playContentMQ.size == 1) {
                    JalvetecLogger.d(TAG_TTS, "There is only one piece of data at present. Play")
                    super.sendPlayTTSEvent(id, content, false)
                    return
                }
                JalvetecLogger.d(TAG_TTS, "Just add to the queue and play it after the current one finishes")
            } else {
                JalvetecLogger.d(TAG_TTS, "If there is current data in the queue, play it directly$content")
                super.sendPlayTTSEvent(id, content, false)
            }
            return
        }
        JalvetecLogger.d(TAG_TTS, "clean queue")
        playContentMQ.clear()
        playContentMQ.offer(id)
        super.sendPlayTTSEvent(id, content, true)
    }
}
