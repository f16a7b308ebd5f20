/*
 * Shows one meeting's transcript as a list, either loading a saved meeting through
 * MeetingRecordManager or filling in live as MeetingRecordService emits inserted and updated
 * items. `init` wires the scroll button and RecyclerView, loads the stored record and then
 * collects live changes, all of which write into the adapter's `originData`. Shared state ties
 * these paths together. `platform` and `conferenceStartTime` decide how item times are turned into
 * clock times and playback offsets. `currentIndex` marks the row matching the playback position,
 * and the touch fields hold back auto-scrolling while the user is reading. Speaker renames, audio
 * export and text export go back through the manager.
 */
package com.jalvetec.transear.fragment.meeting

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.graphics.toColorInt
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindDSL
import com.jalvetec.iot.base.dialog.InputTextDialog
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.ext.realUrl
import com.jalvetec.iot.base.ext.saveStringToDownload
import com.jalvetec.iot.base.ext.saveToMusic
import com.jalvetec.iot.base.ext.timestampToYYYMMDDHHMMSS
import com.jalvetec.iot.base.ext.MUSIC_SAVE_GALLERY_PATH
import com.jalvetec.iot.base.ext.FILE_SAVE_DOWNLOAD_PATH
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.transear.R
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.FmgMeetingRecordDetailsBinding
import com.jalvetec.transear.databinding.LayoutConferenceRecordItemBinding
import com.jalvetec.transear.device.db.bean.MeetingItem
import com.jalvetec.transear.dialog.BottomOperatorDialog
import com.jalvetec.transear.dialog.BottomOperatorDialog.Companion.MenuItem
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.fragment.base.BaseTranslateFragment
import com.jalvetec.transear.manger.MeetingRecordManager
import com.jalvetec.transear.service.meeting.MeetingChange
import com.jalvetec.transear.service.meeting.MeetingRecordService
import com.jalvetec.transear.utils.ExceptionUtils
import com.jalvetec.transear.worker.SyncMeetingWorker
import com.jalvetec.xlog.JalvetecLogger
import java.util.UUID
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.dp

/**
 * Timing fields are in milliseconds, since `conferenceStartTime` starts from
 * `System.currentTimeMillis()` and is added to item offsets.
 */
class MeetingRecordDetailsFragment : BaseTranslateFragment<FmgMeetingRecordDetailsBinding>() {

    internal val mAdapter by lazy { getAdapter() }
    internal val manger by lazy { MeetingRecordManager.newInstance() }
    /**
     * A missing argument gives a fresh random id, which `manger.exists` will not find, so the
     * fragment starts in record mode.
     */
    private val meetingId by lazy { arguments?.getString(ARG_ID) ?: UUID.randomUUID().toString() }
    /**
     * Replaced by the loaded record's timestamp; it is the base for converting between relative
     * offsets and absolute times.
     */
    private var conferenceStartTime = System.currentTimeMillis()
    /**
     * -1 means no row is highlighted; only `updatePlayTime` changes it, and `showItem` and the
     * scroll button read it.
     */
    private var currentIndex = -1

    /**
     * Stays true unless `loadData` finds the meeting already stored; it selects which empty-state
     * hint is shown.
     */
    private var isRecordMode = true

    /**
     * When equal to `PLATFORM_IOS`, an item's `startTime` is treated as absolute; otherwise it is
     * treated as relative to `conferenceStartTime`.
     */
    private var platform: String? = null

    /**
     * True only while the last recognition event was START.
     */
    private var isStarting = false

    /**
     * Receives the clicked item and its start offset relative to the conference start, as worked
     * out in `onClick`.
     */
    var onItemClick: ((item: MeetingItem, startTime: Int) -> Unit)? = null

    /**
     * Cleared when the user drags the list and set again when the scroll button is tapped.
     */
    private var autoScrollEnabled = true  // 是否允许加载数据后自动滚动

    /**
     * Picked by `abs(speakerId * 31) % 8` in `setSpeakerStyle`, so each identifier maps to one
     * fixed colour.
     */
    private val speakerColors = listOf(
        "#58F5C1".toColorInt(),
        "#5CD3AC".toColorInt(),
        "#6AC8A4".toColorInt(),  // 浅绿蓝
        "#58B4F5".toColorInt(),
        "#5CAEE6".toColorInt(),
        "#6AA6D9".toColorInt(),  // 天蓝
        "#9958F5".toColorInt(),// 紫丁香
        "#A46AE1".toColorInt(),// 淡紫罗兰
    )

    /**
     * Set when the finger lifts; `handlerScrollToDown` skips auto-scrolling for 5 s after it.
     */
    private var lastUserScrollTime = 0L  // 用户滑动时间
    /**
     * True from the first ACTION_MOVE until ACTION_UP.
     */
    private var userScrolling = false

    companion object {

        private const val ARG_ID = "arg_id"

        /**
         * A null id is stored as is, which makes `meetingId` fall back to a random UUID.
         */
        fun newInstance(id: String?): MeetingRecordDetailsFragment {
            val fragment = MeetingRecordDetailsFragment()
            val bundle = Bundle()
            bundle.putString(ARG_ID, id)
            fragment.arguments = bundle
            return fragment
        }

        private const val PLATFORM_IOS = "iOS"
    }

    /**
     * Collects only while the view is started. Insert appends and scrolls; Update replaces the
     * item with the same id and is ignored when no such item exists. The empty-state panel is
     * refreshed after every change.
     */
    private fun observeMeetingChanges() {
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            MeetingRecordService.meetingChanges.collect { change ->
                when (change) {
                    is MeetingChange.Insert -> {
                        JalvetecLogger.d("MeetingFragment 插入 ${change.item.content}")
                        mAdapter.originData.run {
                            add(change.item)
                            // After `add`, `size - 1` is the index of the appended item.
                            mAdapter.notifyItemInserted(size - 1)
                        }
                        handlerScrollToDown()
                    }

                    is MeetingChange.Update -> {
                        JalvetecLogger.d("MeetingFragment 更新 ${change.item.content}")
                        mAdapter.originData.indexOfFirst { it.id == change.item.id }.run {
                            if (this != -1) {
                                mAdapter.originData[this] = change.item
                                mAdapter.notifyItemChanged(this)
                                handlerScrollToDown()
                            }
                        }
                    }
                }
                updateEmptyDataShow()
            }
        }
    }

    /**
     * Example: finger lifted at 10 000 ms and an item inserted at 12 000 ms gives 2 000 < 5 000,
     * so the list stays where the user left it.
     */
    internal fun handlerScrollToDown() {
        if (System.currentTimeMillis() - lastUserScrollTime < 5_000) {
            // 最近一段时间有用户滑动数据, 不自动定位
            return
        }
        if (userScrolling) {
            //正在滑动, 不打断
            return
        }
        scrollToDown()
    }

    /**
     * Highlights the first item whose time span contains `time`, a playback offset. A zero-length
     * span is stretched up to the next item's start, or left open-ended for the last item.
     * Example: item offsets 3000–3000, next item starts at 5000, time 4000 → match. Rows are only
     * rebound and scrolled when the matched index changes.
     */
    fun updatePlayTime(time: Int) {
        val targetItem = mAdapter.originData.find { item ->
            //以startOffset为准
            if (item.startOffset != null && item.endOffset != null) {
                if (item.startOffset == item.endOffset) {
                    val nextStart = mAdapter.originData.getOrNull(mAdapter.originData.indexOf(item) + 1)?.startOffset
                    if (nextStart != null) {
                        item.startOffset!! <= time && time <= nextStart
                    } else item.startOffset!! <= time
                } else item.startOffset!! <= time && time <= item.endOffset!!
            } else {
                // Without offsets on iOS, absolute times are shifted to offsets. Example: base 1
                // 000 000 and `startTime` 1 004 000 give start 4 000.
                if (platform == PLATFORM_IOS) {
                    val start = item.startTime - conferenceStartTime
                    val end = item.endTime - conferenceStartTime

                    if (start == end) {
                        val nextStart = mAdapter.originData.getOrNull(mAdapter.originData.indexOf(item) + 1)?.startTime
                        if (nextStart != null) {
                            // For items without offsets on iOS, the next item's startTime is
                            // absolute, so conferenceStartTime is subtracted to bring
                            // it onto the same time base as start.
                            start <= time && time <= nextStart - conferenceStartTime
                        } else start <= time
                    } else start <= time && time <= end
                } else
                    item.startTime <= time && item.endTime >= time
            }
        }
        targetItem?.let { item ->
            val index = mAdapter.originData.indexOf(item)
            println("当前播放时间 $time -- ${item.content} -- $index")
            // Skipping an unchanged index avoids rebinding every row on each playback tick.
            if (index != currentIndex && index >= 0) {
                currentIndex = index
                // A full rebind is needed because both the previous and the new row change text
                // colour in `showItem`.
                mAdapter.notifyDataSetChanged()

                layout.rvResult.smoothScrollToPosition(currentIndex)
            }
        }
    }

    /**
     * Three hints: recording started → waiting for speech; recording not started → start guide;
     * stored meeting → nothing recognized. The no-data panel is shown only when the list is empty.
     */
    internal fun updateEmptyDataShow() {
        layout.clLoading.isVisible = false
        layout.clNoData.isVisible = mAdapter.originData.isEmpty()
        val iconRes: Int
        val textRes: Int
        if (isRecordMode) {
            if (isStarting) {
                iconRes = R.drawable.ic_wait_to_speek
                textRes = R.string.mode_conference_record_wait_for_speak
            } else {
                iconRes = R.drawable.ic_click_to_start_record
                textRes = R.string.mode_conference_record_guide
            }
        } else {
            iconRes = R.drawable.ic_no_content_recongize
            textRes = R.string.mode_conference_record_no_content_recognized
        }
        layout.emptyIv1.setImageResource(iconRes)
        layout.emptyTv1.setText(textRes)
    }

    override fun init(savedInstanceState: Bundle?) {
        initScrollView()
        initRecyclerView()
        loadData()
        observeMeetingChanges()
    }

    private fun loadData() {
        viewLifecycleOwner.lifecycleScope.launch {
            // A stored meeting switches to review mode and shows the loading panel until the data
            // is set.
            isRecordMode = !manger.exists(meetingId)
            layout.clLoading.isVisible = !isRecordMode
            manger.load(meetingId, false).apply {
                platform = data.platform
                // From here on, every time conversion uses the record's own timestamp.
                conferenceStartTime = data.timestamp
                // The content is copied into a new list, so the adapter list and the manager's
                // list are separate lists. This is why `saveNewRemark` edits both.
                mAdapter.setData(ArrayList(data.content ?: emptyList()))
                updateEmptyDataShow()
            }

        }
    }

    private fun initScrollView() {
        // Jumps to the highlighted row if there is one, otherwise to the last row, and hides the
        // button again.
        layout.ivScroll.setOnClickListener {
            if (currentIndex != -1)
                scrollToPosition(currentIndex)
            else
                scrollToDown()

            autoScrollEnabled = true
            layout.ivScroll.isVisible = false
        }
    }

    private fun scrollToPosition(index: Int) {
        layout.rvResult.smoothScrollToPosition(index)
    }

    /**
     * `postOnAnimation` defers the scroll to the next frame, after the current insert or update
     * notification has been handled.
     */
    private fun scrollToDown() {
        val list = mAdapter.data
        if (list.isNotEmpty()) {
            layout.rvResult.postOnAnimation {
                layout.rvResult.smoothScrollToPosition(list.size - 1)
            }
        }
    }

    private val layoutManager by lazy { LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false) }

    private fun initRecyclerView() {
        layout.rvResult.also {
            it.layoutManager = layoutManager
            it.adapter = mAdapter
        }
        // Only a user drag reveals the scroll button; programmatic smooth scrolls never enter the
        // DRAGGING state.
        layout.rvResult.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    autoScrollEnabled = false
                    layout.ivScroll.isVisible = true
                }
            }

        })

        // Returns false so the RecyclerView still gets every touch; the listener only records
        // scroll state.
        layout.rvResult.setOnTouchListener { v: View?, event: MotionEvent? ->
            if (event?.action == MotionEvent.ACTION_UP) {
                lastUserScrollTime = System.currentTimeMillis()
                userScrolling = false
            } else if (event?.action == MotionEvent.ACTION_MOVE) {
                userScrolling = true
            }
            false  // 不拦截
        }
    }


    /**
     * Returns the trailing number minus one. Examples: "Speaker3" → 2, "Host" → null, blank or
     * null → 0, and digits too large for an Int → 0.
     */
    private fun getContentIdentifier(content: String?): Int? {
        if (content.isNullOrBlank()) return 0
        val regex = """.*?(\d+)$""".toRegex()
        val match = regex.find(content) ?: return null
        return match.groupValues[1].toIntOrNull()?.minus(1) ?: 0
    }


    private fun setSpeakerStyle(textView: TextView, speakerId: Int) {
        // Example: id 2 → 62 % 8 = 6, which selects "#9958F5". In the fallback branch a colour int
        // is passed as the id and goes through the same modulo.
        val color = speakerColors[abs(speakerId * 31) % speakerColors.size]

        val background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 8f.dp
            setColor(color)
        }
        textView.background = background
        textView.setTextColor(Color.WHITE)
    }

    /**
     * Builds a single row type. `showItem` binds each row, `onViewCreate` attaches the speaker
     * click once per holder, and `onClick` reports the playback offset.
     */
    private fun getAdapter() = AcrobatBindAdapter<MeetingItem> {
        val item = AcrobatBindDSL<MeetingItem, LayoutConferenceRecordItemBinding>().apply {
            showItem { data, index, binding ->
                Log.d("ConferenceRecord", "showItem: $data")
                // The tag lets the listener set once in `onViewCreate` read whichever item is
                // currently bound.
                binding.clSpeaker.tag = data

                // Example: base 1 000 000 with offset 4 000, or with a non-iOS `startTime` of 4
                // 000, shows 1 004 000 as the clock time.
                val timestamp = if (data.startOffset != null) {
                    (data.startOffset ?: 0L) + conferenceStartTime
                } else {
                    if (platform == PLATFORM_IOS) {
                        data.startTime
                    } else {
                        data.startTime + conferenceStartTime
                    }
                }
                val timeString = timestampToYYYMMDDHHMMSS(timestamp)
                binding.tvTime.text = timeString

                // Falls back to `source` when `content` is null or empty.
                if (!TextUtils.isEmpty(data.content)) {
                    binding.tvContent.text = data.content
                } else {
                    binding.tvContent.text = data.source
                }

                val speakerId = data.speakerId
                val speakerRemark = data.speakerRemark
                // Name priority is remark, then raw `speakerId`, then the unknown-speaker string.
                if (speakerRemark.isNullOrEmpty()) {
                    if (!speakerId.isNullOrEmpty()) {
                        binding.tvSpeakerName.text = data.speakerId
                    } else {
                        binding.tvSpeakerName.text = getString(R.string.mode_unknown_speaker)
                    }
                } else {
                    binding.tvSpeakerName.text = data.speakerRemark
                }

                // A blank `speakerId` yields identifier 0, which would show "1", so it is
                // overwritten with "0". A null identifier leaves the badge empty.
                getContentIdentifier(speakerId)?.let {
                    binding.tvSpeakerIndex.text = (it + 1).toString()
                    if (speakerId.isNullOrBlank()) {
                        binding.tvSpeakerIndex.text = 0.toString()
                    }
                    setSpeakerStyle(binding.tvSpeakerIndex, it)
                } ?: let {
                    binding.tvSpeakerIndex.text = ""
                    setSpeakerStyle(binding.tvSpeakerIndex, Color.parseColor("#C6D4FB"))
                }

                // Only the highlighted row uses the darker text colour; this is why
                // `updatePlayTime` rebinds every row.
                if (index == currentIndex) {
                    binding.tvContent.setTextColor(Color.parseColor("#333333"))
                } else {
                    binding.tvContent.setTextColor(Color.parseColor("#999999"))
                }
            }

            onViewCreate { _, binding, holder ->
                binding.clSpeaker.setOnClickListener { v ->
                    val speaker = v.tag as MeetingItem
                    renameSpeaker(speaker)
                }
            }

            // Inverse of the `showItem` time mapping. Example: iOS `startTime` 1 004 000 with base
            // 1 000 000 gives 4 000. `toInt` truncates the Long offset.
            onClick { data, index ->
                val startTime = if (data.startOffset != null) {
                    data.startOffset ?: 0L
                } else {
                    if (platform == PLATFORM_IOS) data.startTime - conferenceStartTime else data.startTime
                }
                onItemClick?.invoke(data, startTime.toInt())
            }

        }.build()
        item.bindingClass = LayoutConferenceRecordItemBinding::class.java
        items.add(item)
    }

    private fun renameSpeaker(item: MeetingItem) {

        // Prefilled with the current remark, or empty when there is none.
        InputTextDialog.getInputTextDialog(
            item.speakerRemark ?: "",
            null,
            null,
            true,
            editTextHint = getString(R.string.common_input_user_remark)
        ).apply {
            onConfirm = { remark ->
                saveNewRemark(item.speakerId, remark)
            }
        }.show(childFragmentManager, "edit_remark")
    }

    /**
     * Applies the remark to every item whose `speakerId` equals the given one, including all null
     * ids when it is null. It does this in both the adapter list and the manager's loaded content,
     * then persists the meeting.
     */
    private fun saveNewRemark(speakerId: String?, remark: String) {
        lifecycleScope.launch {
            mAdapter.originData.forEach {
                if (it.speakerId == speakerId) {
                    it.speakerRemark = remark
                }
            }
            mAdapter.notifyDataSetChanged()

            manger.getOrNull()?.data?.content?.forEach {
                if (it.speakerId == speakerId) {
                    it.speakerRemark = remark
                }
            }
            manger.save(meetingId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Queues meeting sync work each time the fragment is destroyed.
        SyncMeetingWorker.enqueueAll(requireContext())
    }

    override val mode: FunctionMode
        get() = FunctionMode.MEETING_RECORD

    override fun handleEvent(event: ServiceEvent) {
        super.handleEvent(event)
        if (event is RecognitionEventChange) {
            // Any status other than START clears the flag.
            isStarting = event.event == SPEECH_STATUS.START
            updateEmptyDataShow()
        }
    }

    /**
     * Audio export is always offered; text export only when the list has rows.
     */
    override fun showDownload() {
        super.showDownload()
        BottomOperatorDialog().apply {
            val list = mutableListOf<MenuItem>()
            list.add(MenuItem(this@MeetingRecordDetailsFragment.getString(R.string.down_opt_wav)) { downAudio() })
            if (!mAdapter.isEmpty()) {
                list.add(MenuItem(this@MeetingRecordDetailsFragment.getString(R.string.down_opt_txt)) { downText() })
            }
            menuItems = list
        }.show(childFragmentManager, "menu")
    }

    /**
     * The export blocks on the IO dispatcher. A missing audio URL raises IllegalArgumentException,
     * which ends in the failure toast. The loading dialog is hidden after either outcome.
     */
    private fun downAudio() {
        lifecycleScope.launch {
            showLoading(msg = getString(com.jalvetec.iot.base.R.string.common_downloading))
            withContext(Dispatchers.IO) {
                runCatching {
                    val name = manger.getOrNull()?.title ?: "Unnamed"
                    val url = manger.getOrNull()?.data?.audioUrl ?: throw IllegalArgumentException("url illegal")
                    saveToMusic(requireActivity(), url.realUrl(InnAIOConfig.getResourceUrl()), name).blockingGet()
                }.onSuccess {
                    toastS(getString(com.jalvetec.iot.base.R.string.common_save_success, MUSIC_SAVE_GALLERY_PATH))
                }.onFailure {
                    it.printStackTrace()
                    toastS(ExceptionUtils.getExportExceptionMessage(it))
                }
            }
            hideLoading()
        }
    }

    /**
     * Same pattern as `downAudio`, after a fixed 1 s delay, writing the meeting's `toTxtString`
     * output to Downloads.
     */
    private fun downText() {
        lifecycleScope.launch {
            showLoading(msg = getString(com.jalvetec.iot.base.R.string.common_downloading))
            withContext(Dispatchers.IO) {
                delay(1_000)
                runCatching {
                    val name = manger.getOrNull()?.title ?: "Unnamed"
                    val content = manger.getOrNull()?.data?.toTxtString() ?: throw IllegalArgumentException("illegal content")
                    saveStringToDownload(requireActivity(), content, name).blockingGet()
                }.onSuccess {
                    toastS(getString(com.jalvetec.iot.base.R.string.common_save_success, FILE_SAVE_DOWNLOAD_PATH))
                }.onFailure {
                    it.printStackTrace()
                    toastS(ExceptionUtils.getExportExceptionMessage(it))
                }
            }
            hideLoading()
        }
    }

    /**
     * Reflects what is currently in the adapter, including live-inserted rows.
     */
    override fun hasData(): Boolean = !mAdapter.isEmpty()
}
