/*
 * Shows one side of a speaker-mode translation conversation as a vertical list. Rows this side
 * started show their source text in gray; rows from the other side show the translation with a
 * loading spinner, a play control and a playing animation. The host pushes the full list through
 * updateRecyclerView, which replaces the adapter data, refreshes the changed row, toggles the
 * empty tip and decides whether to scroll to the newest row. The scroll listener, the touch
 * listener and the play button share the auto-scroll flags. The side this fragment stands for
 * comes from the initiator argument set in newInstance.
 */
package com.jalvetec.transear.fragment.translate

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindAdapter
import com.jalvetec.iot.base.acroadapter.viewbinding.AcrobatBindDSL
import com.jalvetec.iot.base.utils.HapticFeedbackUtil
import com.jalvetec.transear.R
import com.jalvetec.transear.act.translate.SPEAKER_TIGGER_TYPE
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.FmgSpeakerTranslateResultBinding
import com.jalvetec.transear.databinding.ItemLoudspeakerResultBinding
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.fragment.base.BaseTranslateFragment
import com.jalvetec.xlog.JalvetecLogger
import unnamed.setLayerColorFilter
import kotlin.math.max

class SpeakerTranslateResultFragment : BaseTranslateFragment<FmgSpeakerTranslateResultBinding>() {

    companion object {
        private const val ARG_INITIATOR = "arg_initiator"

        /**
         * The initiator is stored in the arguments bundle rather than a field, so it is still
         * there when the system recreates the fragment; the lazy initiator property reads it back.
         */
        fun newInstance(initiator: SPEAKER_TIGGER_TYPE): SpeakerTranslateResultFragment {
            return SpeakerTranslateResultFragment().also {
                it.arguments = Bundle().apply {
                    putSerializable(ARG_INITIATOR, initiator)
                }
            }
        }
    }


    /**
     * Lazy because requireActivity only works once the fragment is attached; the scroll listener
     * reads positions from this same instance.
     */
    private val layoutManager by lazy {
        LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
    }
    private var userScrolling = false
    private var lastUserScrollTime = 0L
    private var autoScrollEnabled = true
    private var currentId = ""
    private lateinit var mAdapter: AcrobatBindAdapter<TranslationItem>
    /**
     * A missing argument, or one of another type, falls back to PHONE.
     */
    private val initiator: SPEAKER_TIGGER_TYPE by lazy {
        val state = arguments?.getSerializable(ARG_INITIATOR) as? SPEAKER_TIGGER_TYPE
        println("当前状态 $state")
        state ?: SPEAKER_TIGGER_TYPE.PHONE
    }

    /**
     * Both callbacks are set by the host; if one is left null, taps do nothing.
     */
    var onItemClick: ((TranslationItem) -> Unit)? = null
    var onBottomClick: ((SPEAKER_TIGGER_TYPE) -> Unit)? = null

    /**
     * initRecyclerView must run before showEmptyView, because showEmptyView reads the lateinit
     * mAdapter that initRecyclerView assigns.
     */
    override fun init(savedInstanceState: Bundle?) {
        initScrollView()
        initRecyclerView()
        initClickView()
        showEmptyView()
    }

    override val mode: FunctionMode
        get() = FunctionMode.TRANSLATE_SPEAKER

    private fun initClickView() {
        layout.ffBottomBtn.setOnClickListener {
            // Taps closer together than tooFastChecker allows are dropped, so the host is not
            // asked twice in a row.
            if (!tooFastChecker.isTooFast()) {
                HapticFeedbackUtil.impactMedium(requireContext())
                onBottomClick?.invoke(initiator)
            }
        }
        val iconResId =
            if (initiator == SPEAKER_TIGGER_TYPE.PHONE) R.drawable.ic_phone_white else R.drawable.ic_headset_white
        val bgResId = com.jalvetec.iot.base.R.drawable.d_shape_40dp_333333
        layout.ffBottomBtn.setBackgroundResource(bgResId)
        layout.ivBottomIcon.setImageResource(iconResId)
    }

    private fun initScrollView() {
        layout.ivScroll.setOnClickListener {
            scrollToBottom()
        }
    }

    /**
     * The host must call this only after init, since it uses mAdapter; bean is the item that
     * changed, and its row is found with indexOf in the new list.
     */
    fun updateRecyclerView(bean: TranslationItem?, data: ArrayList<TranslationItem>) {
        mAdapter.setData(data)
        showEmptyView()
        bean?.let {
            mAdapter.notifyItemChanged(data.indexOf(it))
        }
        // This can scroll, and the check below can scroll again. For example, if the user released
        // a drag 2 seconds ago and the bottom is not near, neither branch scrolls; 6 seconds later
        // with no finger down, the second branch does.
        if (autoScrollEnabled) {
            scrollToBottom()
        }
        if (System.currentTimeMillis() - lastUserScrollTime < 5000) {
            //用户滚动后5秒中内暂时不自动滚动
            return
        }

        if (!userScrolling) {
            scrollToBottom()
        }
    }

    /**
     * Empty data returns early. postOnAnimation defers the scroll to the next frame, so the target
     * position refers to the list after the new data is laid out.
     */
    private fun scrollToBottom() {
        Log.d("SpeakerTranslateResultFragment", "scrollToBottom")
        val data = mAdapter.data
        if (data.isEmpty()) {
            return
        }
        layout.rvTranslate.postOnAnimation {
            val position = max(0, data.size - 1)
            layout.rvTranslate.smoothScrollToPosition(position)
        }
    }


    private fun initRecyclerView() {
        mAdapter = buildAdapter()
        layout.rvTranslate.layoutManager = layoutManager
        layout.rvTranslate.adapter = mAdapter
        layout.rvTranslate.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastCompletelyVisible = layoutManager.findLastCompletelyVisibleItemPosition()
                // Auto-scroll counts as on while the last fully visible row is within one of the
                // end. With 10 items, position 8 gives 8 >= 8, which turns it on and hides
                // ivScroll; position 7 turns it off and shows the button.
                autoScrollEnabled = lastCompletelyVisible >= mAdapter.itemCount - 2
                JalvetecLogger.d(TAG, "autoScrollEnabled: $autoScrollEnabled")
                layout.ivScroll.visibility = if (autoScrollEnabled) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })
        // Returning false leaves the event to RecyclerView, so scrolling still works. A move marks
        // a drag, and lifting the finger stamps the time used by the 5-second hold-off.
        layout.rvTranslate.setOnTouchListener { v, event ->
            if (event?.action == MotionEvent.ACTION_UP) {
                lastUserScrollTime = System.currentTimeMillis()
                userScrolling = false
            } else if (event?.action == MotionEvent.ACTION_MOVE) {
                userScrolling = true
            }
            return@setOnTouchListener false
        }
    }

    /**
     * The adapter has a single view type, bound through ItemLoudspeakerResultBinding.
     */
    private fun buildAdapter() = AcrobatBindAdapter<TranslationItem> {
        val item = AcrobatBindDSL<TranslationItem, ItemLoudspeakerResultBinding>().apply {
            showItem { d, index, binding ->
                binding.root.tag = d
                binding.ivPlay.tag = d
                // A row whose initiator matches this side's type shows only its source text, with
                // no play control or spinner.
                if (d.initiator == initiator.type) {
                    binding.itemLoudspeakerText.text = d.source
                    binding.itemLoudspeakerText.setTextColor(Color.parseColor("#999999"))
                    binding.ivPlay.visibility = View.GONE
                    binding.pgLoading.visibility = View.GONE
                } else {
                    binding.itemLoudspeakerText.text = d.target
                    binding.pgLoading.visibility = if (d.isTaskFinish()) View.GONE else View.VISIBLE
                    // The play control appears only when the task is finished and a translation
                    // exists; while the task runs, the spinner shows instead.
                    binding.ivPlay.visibility =
                        if (d.hasTranslate() && d.isTaskFinish()) View.VISIBLE else View.GONE
                    //播放动画
                    if (d.isPlaying) {
                        binding.ivPlay.playAnimation()
                        binding.ivPlay.setLayerColorFilter(Color.parseColor("#0DA87F"))
                        binding.itemLoudspeakerText.setTextColor(Color.parseColor("#333333"))
                    } else {
                        binding.ivPlay.cancelAnimation()
                        // Resetting progress to 0 returns a stopped animation to its first frame,
                        // so a recycled row does not keep a half-played state.
                        binding.ivPlay.progress = 0f
                        binding.ivPlay.setLayerColorFilter(Color.parseColor("#333333"))
                        binding.itemLoudspeakerText.setTextColor(Color.parseColor("#999999"))
                    }
                }
            }

            onViewCreate { parent, binding, viewHolder ->
                binding.ivPlay.setOnClickListener {
                    // Turns off the first scroll branch in updateRecyclerView until the scroll
                    // listener sets the flag again.
                    autoScrollEnabled = false
                    val item = it.tag as TranslationItem
                    onItemClick?.invoke(item)
                }
                binding.root.setOnClickListener {
                    val item = it.tag as TranslationItem
                    // Tapping a row started by this side does nothing; only rows from the other
                    // side are passed to onItemClick.
                    if (item.initiator != initiator.type) {
                        onItemClick?.invoke(item)
                    }
                }

            }
        }.build()
        item.bindingClass = ItemLoudspeakerResultBinding::class.java
        items.add(item)
    }

    fun refreshLanguageSetting() {
        // It returns early when the fragment is not attached, because getString and layout need an
        // attached fragment.
        if (!isAdded) {
            return
        }
        languageUtils.reloadLanguage()
        val languageName = when (initiator) {
            // The phone side shows the first language's name in the tip, and any other side shows
            // the second language's name.
            SPEAKER_TIGGER_TYPE.PHONE -> languageUtils.firstLanguage.languageName
            else -> languageUtils.secondLanguage.languageName
        }
        layout.tvTipText.text = getString(R.string.mode_speaker_touch_tip, languageName)
    }


    /**
     * Focus switches the page and tip backgrounds and the bottom button's background; in both
     * states the icon follows the initiator, phone for PHONE and headset otherwise.
     */
    fun setFocus(isFocus: Boolean) {
        val bgResId: Int
        val iconResId: Int
        val bottomBtnBg: Int
        if (isFocus) {
            bgResId = com.jalvetec.iot.base.R.drawable.d_shape_12dp_ebf3f7
            iconResId =
                if (initiator == SPEAKER_TIGGER_TYPE.PHONE) R.drawable.ic_phone_white else R.drawable.ic_headset_white
            bottomBtnBg = R.drawable.d_shape_40dp_2a8df5
        } else {
            bgResId = com.jalvetec.iot.base.R.drawable.d_shape_12dp_white
            iconResId =
                if (initiator == SPEAKER_TIGGER_TYPE.HEADPHONE) R.drawable.ic_headset_white else R.drawable.ic_phone_white
            bottomBtnBg = com.jalvetec.iot.base.R.drawable.d_shape_40dp_333333
        }
        layout.ivBottomIcon.setImageResource(iconResId)
        layout.rootView.setBackgroundResource(bgResId)
        layout.clInitTip.setBackgroundResource(bgResId)
        layout.ffBottomBtn.setBackgroundResource(bottomBtnBg)
    }

    /**
     * The tip block is visible only while the list is empty. Filling it sets the icon for this
     * side, scaled to 1.2 for the headset, and refreshes the language line.
     */
    private fun showEmptyView() {
        val data = mAdapter.data
        if (data.isEmpty()) {
            val resId: Int
            when (initiator) {
                SPEAKER_TIGGER_TYPE.PHONE -> {
                    layout.ivTipIcon.scaleX = 1.0f
                    layout.ivTipIcon.scaleY = 1.0f
                    resId = R.drawable.ic_phone_gray
                }

                else -> {
                    layout.ivTipIcon.scaleX = 1.2f
                    layout.ivTipIcon.scaleY = 1.2f
                    resId = R.drawable.ic_headset_gray
                }
            }
            layout.ivTipIcon.setImageResource(resId)
            refreshLanguageSetting()
        }
        layout.clInitTip.visibility = if (data.isEmpty()) View.VISIBLE else View.GONE
    }
}
