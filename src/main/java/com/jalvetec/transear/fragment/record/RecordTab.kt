/*
 * Names the record pages that RecordFragment.selectTab can jump to.
 */
package com.jalvetec.transear.fragment.record

enum class RecordTab {
    MEETING,
    TAP,
    SPEAKER,
    VIDEO
}
