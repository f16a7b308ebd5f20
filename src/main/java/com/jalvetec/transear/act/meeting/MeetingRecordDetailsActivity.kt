/*
 * Shows one stored meeting record, chosen by the "id" intent extra, as two tabbed fragments above
 * an audio player bar. initView adds both fragments under tags that are reused after recreation
 * and wires every control. loadAudio then reads the record from Room in a coroutine and, when the
 * record has an audio URL, builds an AudioPlayer whose progress callback drives the seek bar, the
 * time label and the detail fragment. The play button and tapping a transcript item both request
 * audio focus before starting playback, while focus loss, onPause and onDestroy pause or release
 * the player. currentFragment tracks the visible tab, and export and the bottom bar's visibility
 * both depend on it.
 */
package com.jalvetec.transear.act.meeting

import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.ext.realUrl
import com.jalvetec.iot.base.misc.stampToHHMMSS
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.base.utils.AudioPlayer
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.transear.R
import com.jalvetec.transear.act.base.BaseMeetingActivity
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.ActivityMeetingRecordDetailsBinding
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.device.db.dao.MeetingRecordDao
import com.jalvetec.transear.dialog.SpeedSelectPopupWindow
import com.jalvetec.transear.fragment.base.BaseTranslateFragment
import com.jalvetec.transear.fragment.meeting.MeetingRecordDetailsFragment
import com.jalvetec.transear.fragment.mind.RecordMindFragment
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import unnamed.dp

class MeetingRecordDetailsActivity : BaseMeetingActivity<ActivityMeetingRecordDetailsBinding>() {
    override val mode: FunctionMode
        get() = FunctionMode.MEETING_RECORD

    /**
     * Null when the launching intent has no "id" extra; the value is passed on unchanged to the
     * DAO and to both fragments.
     */
    private val meetingId: String? by lazy {
        intent.getStringExtra("id")
    }
    private val dao: MeetingRecordDao by lazy {
        RoomDB.get(application).meetingRecordDao()
    }
    /**
     * Blocks the calling thread until the lookup returns. It yields null when no record matches or
     * the record has no title.
     */
    private fun getWorkTitle(): String? = runBlocking {
        dao.getRecordById(meetingId)?.title
    }
    /**
     * Looking up the "detail" tag first reuses a fragment the FragmentManager restored after
     * recreation, so a second copy is not stacked on top; a new instance is made only when none
     * exists.
     */
    private val detailFragment: MeetingRecordDetailsFragment by lazy {
        supportFragmentManager.findFragmentByTag("detail") as? MeetingRecordDetailsFragment
            ?: MeetingRecordDetailsFragment.newInstance(meetingId)
    }
    /**
     * Same reuse-by-tag rule as detailFragment; the title lookup runs only when no "mind" fragment
     * exists yet.
     */
    private val mindFragment: RecordMindFragment by lazy {
        supportFragmentManager.findFragmentByTag("mind") as? RecordMindFragment
            ?: RecordMindFragment.newInstance(
                meetingId,
                getWorkTitle(),
                FunctionMode.MEETING_RECORD
            )
    }
    /**
     * Assigned in initView before any tab switch; switchTab, export and updateBottomLayout all
     * read it.
     */
    private lateinit var currentFragment: BaseTranslateFragment<*>
    private lateinit var audioManager: AudioManager
    /**
     * Every kind of focus loss, including a duckable one, pauses playback instead of lowering the
     * volume. Regaining focus does not resume, so the user must press play again.
     */
    private val focusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_LOSS, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT, AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    audioPlayer?.pause()
                }

                else -> {}
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = layout.root
        setWindowInspect(contentView)
        initView()
    }

    /**
     * The bottom area is visible only while the detail tab is shown.
     */
    private fun updateBottomLayout() {
        lifecycleScope.launch {
            layout.ffBottom.visibility = if (currentFragment == detailFragment) View.VISIBLE else View.GONE
        }
    }
    private var audioPlayer: AudioPlayer? = null
    private fun initView() {
        getWorkTitle()?.let {
            layout.tvTitle.text = it
        }
        currentFragment = detailFragment
        audioManager = getSystemService(AUDIO_SERVICE) as AudioManager
        // The mind fragment is hidden in this same commit, so only the detail fragment appears at
        // first.
        val transaction = supportFragmentManager.beginTransaction()
        if (!detailFragment.isAdded) transaction.add(R.id.fragment, detailFragment, "detail")
        if (!mindFragment.isAdded) transaction.add(R.id.fragment, mindFragment, "mind")
        transaction.hide(mindFragment)
            .commit()


        layout.ivBack.setOnClickListener {
            onBackPressed()
        }
        layout.tvTabRecord.setOnClickListener {
            switchTab(PageTab.DETAIL)
        }
        layout.tvTabMind.setOnClickListener {
            switchTab(PageTab.MIND)
        }
        // Export acts on whichever tab is visible; with no data it only shows a toast.
        layout.tvExport.setOnClickListener {
            if (currentFragment.hasData()) {
                currentFragment.showDownload()
            } else {
                toastS(R.string.common_no_mind_tip)
            }
        }
        layout.clPlay.sbProgress.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Recorded when a drag starts, so that releasing the thumb resumes playback only if
            // audio was playing before.
            private var wasPlayingBeforeDrag = false

            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // The label is redrawn from the thumb position only while the total duration is
                // known and no drag interrupted playback. Before the first progress update
                // mTotalMs is 0, so nothing is written.
                if (!wasPlayingBeforeDrag && mTotalMs > 0) {
                    val progress = (seekBar?.progress ?: 0).toLong().stampToHHMMSS()
                    val totalTime = mTotalMs.toLong().stampToHHMMSS()
                    layout.clPlay.tvDuration.text = "$progress / $totalTime"
                }
            }

            // The player stays paused for the whole drag; the single seek happens on release.
            override fun onStartTrackingTouch(seekBar: SeekBar) {
                wasPlayingBeforeDrag = audioPlayer?.isPlaying() == true
                audioPlayer?.pause()
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                audioPlayer?.let {
                    it.seekTo(seekBar.progress)
                    // Resumes without requesting audio focus, unlike the play button and seekPlay.
                    if (wasPlayingBeforeDrag && !it.isPlaying()) {
                        it.startAsync(
                            onStart = { JalvetecLogger.d("AudioPlayer", "开始播放") },
                            onError = { e -> JalvetecLogger.d("AudioPlayer", "播放失败${e.message}") }
                        )
                    }
                }
            }

        })
        // Toggles playback: when playing it pauses and gives up focus; otherwise it starts only if
        // focus is granted, and shows a toast if not. With no player (no audio URL, or loading not
        // finished) a tap does nothing.
        layout.clPlay.ivPlay.setOnClickListener {
            audioPlayer?.let {
                when {
                    it.isPlaying() -> {
                        it.pause()
                        audioManager.abandonAudioFocus(focusChangeListener)
                    }

                    audioManager.requestAudioFocus(
                        focusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN
                    ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED -> {
                        it.startAsync(
                            onStart = { JalvetecLogger.d("AudioPlayer", "开始播放") },
                            onError = { e -> JalvetecLogger.d("AudioPlayer", "播放失败${e.message}") }
                        )
                    }

                    else -> {
                        toastS(com.jalvetec.iot.base.R.string.common_audio_focus_failed)
                    }
                }
            }

        }
        // Tapping a transcript item seeks to that item's time and starts playback; the item itself
        // is ignored.
        detailFragment.onItemClick = { bean, time ->
            seekPlay(time.toInt())
        }
        // Both stay disabled until loadAudio has created and initialised a player, and they remain
        // disabled when the record has no audio URL.
        layout.clPlay.ivPlay.isEnabled = false
        layout.clPlay.sbProgress.isEnabled = false
        layout.clPlay.tvSpeed.setOnClickListener {
            showSpeedSelector()
        }
        loadAudio()
        switchTab(PageTab.DETAIL)
    }

    private val speedPopupWindow: SpeedSelectPopupWindow by lazy {
        SpeedSelectPopupWindow(this).apply {
            // Whole speeds drop the decimal part: 1.0 is shown as "x1", while 1.5 stays "x1.5".
            onSpeedSelect = { speed ->
                val f = speed.toFloat()
                val display = if (f % 1 == 0f) f.toInt() else f
                layout.clPlay.tvSpeed.text = "x$display"
                audioPlayer?.setPlaybackSpeed(f)
            }
        }
    }

    /**
     * A second tap while the popup is open closes it instead of showing it again.
     */
    private fun showSpeedSelector() {
        if (speedPopupWindow.isShowing) {
            speedPopupWindow.dismiss()
            return
        }

        val verticalOffset = -(dp(196f).toInt() + dp(12f).toInt()) // 高度 + 間距
        val horizontalOffset = -(dp(102f).toInt() - dp(24f).toInt()) // 寬度 - 間距
        // The negative offsets move the popup up and to the left of the speed label.
        speedPopupWindow.showAsDropDown(layout.clPlay.tvSpeed, horizontalOffset, verticalOffset)
    }

    /**
     * Restyles both tabs, then hides the old fragment and shows the new one in a single
     * transaction. commitAllowingStateLoss keeps this from throwing if it runs after the state has
     * been saved.
     */
    private fun switchTab(tab: PageTab) {
        val selectedColor = Color.parseColor("#333333")
        val unselectedColor = Color.parseColor("#999999")
        val selectedBg = com.jalvetec.iot.base.R.drawable.d_shape_16dp_white

        layout.tvTabRecord.setBackgroundResource(if (tab == PageTab.DETAIL) selectedBg else 0)
        layout.tvTabMind.setBackgroundResource(if (tab == PageTab.MIND) selectedBg else 0)

        layout.tvTabRecord.setTextColor(if (tab == PageTab.DETAIL) selectedColor else unselectedColor)
        layout.tvTabMind.setTextColor(if (tab == PageTab.MIND) selectedColor else unselectedColor)
        val newFragment = when (tab) {
            PageTab.DETAIL -> {
                detailFragment
            }

            PageTab.MIND -> {
                mindFragment
            }
        }
        supportFragmentManager.beginTransaction()
            .hide(currentFragment)
            .show(newFragment)
            .commitAllowingStateLoss()
        currentFragment = newFragment
        updateBottomLayout()
    }

    /**
     * Seeks first, so playback starts at the item's time. If focus is refused, the seek still
     * applies but playback does not start.
     */
    private fun seekPlay(time: Int) {
        audioPlayer?.let {
            it.seekTo(time)
        }
        audioPlayer?.let {
            if (audioManager.requestAudioFocus(
                    focusChangeListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN
                ) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                it.startAsync(
                    onStart = { JalvetecLogger.d("AudioPlayer", "开始播放") },
                    onError = { e -> JalvetecLogger.d("AudioPlayer", "播放失败${e.message}") }
                )
            } else {
                toastS(com.jalvetec.iot.base.R.string.common_audio_focus_failed)
            }
            return
        }
    }

    /**
     * If the record or its audio URL is missing, audioPlayer stays null and the play controls stay
     * disabled. The URL is resolved through realUrl against the configured resource URL.
     */
    private fun loadAudio() {
        lifecycleScope.launch {
            val entity = dao.getRecordById(meetingId)
            val url = entity?.data?.audioUrl
            if (url != null) {
                audioPlayer = AudioPlayer(
                    this@MeetingRecordDetailsActivity,
                    url.realUrl(InnAIOConfig.getResourceUrl())
                )
            }
            audioPlayer?.apply {
                // Each update sets the seek bar's max and position in milliseconds, stores the
                // duration for the drag label, and passes the position to the detail fragment.
                onProgressUpdate = { currentPosition, totalDuration, formattedCurrentPosition, formattedTotalDuration ->
                    val progress = currentPosition.toInt()
                    mTotalMs = totalDuration.toInt()
                    layout.clPlay.sbProgress.progress = progress
                    layout.clPlay.sbProgress.max = mTotalMs
                    layout.clPlay.sbProgress.isEnabled = true
                    layout.clPlay.tvDuration.text = "$formattedCurrentPosition / $formattedTotalDuration"
                    detailFragment.updatePlayTime(progress)
                }
                // The play button is shown as selected only while playing; idle, paused and
                // completed all clear it.
                onStateChanged = {
                    when (it) {
                        AudioPlayer.PlaybackState.IDLE -> {
                            layout.clPlay.ivPlay.isSelected = false
                        }

                        AudioPlayer.PlaybackState.PLAYING -> {
                            layout.clPlay.ivPlay.isSelected = true
                        }

                        AudioPlayer.PlaybackState.PAUSED -> {
                            layout.clPlay.ivPlay.isSelected = false
                        }

                        AudioPlayer.PlaybackState.COMPLETED -> {
                            layout.clPlay.ivPlay.isSelected = false
                        }
                    }
                }
                // The controls are enabled only after initializePlayer has returned.
                initializePlayer()
                layout.clPlay.ivPlay.isEnabled = true
                layout.clPlay.sbProgress.isEnabled = true
            }
        }
    }

    /**
     * Holds 0 until the first progress update arrives; the seek-bar listener treats 0 as an
     * unknown duration.
     */
    private var mTotalMs: Int = 0


    /**
     * Empty: a TTS request has no effect on this screen.
     */
    override fun playTTS(data: TranslationItem, byUser: Boolean) {

    }

    override fun refreshLanguageSetting() {

    }

    /**
     * audioManager is assigned in initView, so this relies on onCreate having run; the player is
     * stopped before it is released.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopTimer()
        audioPlayer?.let {
            it.stop()
            it.release()
        }
        audioManager.abandonAudioFocus(focusChangeListener)
    }

    /**
     * Leaving the screen pauses playback and gives up focus; returning does not resume on its own.
     */
    override fun onPause() {
        super.onPause()
        audioPlayer?.pause()
        audioManager.abandonAudioFocus(focusChangeListener)
    }

    /**
     * Each value selects one fragment in switchTab: DETAIL selects detailFragment and MIND selects
     * mindFragment.
     */
    private enum class PageTab { DETAIL, MIND }
}
