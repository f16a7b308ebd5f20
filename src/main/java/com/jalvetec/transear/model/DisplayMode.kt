package com.jalvetec.transear.model

import com.jalvetec.transear.R

/**
 * Video translation subtitle display modes: [type] is the value stored in the settings,
 * [display] the string resource naming the mode.
 */
enum class DisplayMode(val type: Int, val display: Int) {
    /**
     * type is the stored value, so renumbering misreads saved settings; display only labels.
     */
    BILINGUAL(0, R.string.video_trans_subtitle_mode_both),
    ORIGINAL_ONLY(1, R.string.video_trans_subtitle_mode_source),
    TRANSLATE_ONLY(2, R.string.video_trans_subtitle_mode_target)
}
