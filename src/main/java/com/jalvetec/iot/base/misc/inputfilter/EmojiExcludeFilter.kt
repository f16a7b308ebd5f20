package com.jalvetec.iot.base.misc.inputfilter

import android.text.InputFilter
import android.text.Spanned

/**
 * Drops emoji from typed or pasted text: characters outside the Basic Multilingual Plane and the
 * symbol, dingbat, joiner and variation-selector characters emoji are built from.
 */
class EmojiExcludeFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = StringBuilder()
        var i = start
        while (i < end) {
            // Steps by code point, so a surrogate pair is tested and kept or dropped as one
            // character.
            val cp = Character.codePointAt(source, i)
            if (!isEmoji(cp)) kept.appendCodePoint(cp)
            i += Character.charCount(cp)
        }
        // null keeps the source unchanged
        return if (kept.length == end - start) null else kept
    }

    /**
     * Every character above U+FFFF counts, emoji or not; below it only these ranges and single
     * code points do.
     */
    private fun isEmoji(cp: Int): Boolean =
        cp > 0xFFFF || cp in 0x2300..0x23FF || cp in 0x2600..0x27BF || cp in 0x2B00..0x2BFF ||
            cp in 0xFE00..0xFE0F || cp == 0x200D || cp == 0x20E3
}
