/*
 * Maps speaker trigger kinds to integer codes, with NONE as -1.
 */
package com.jalvetec.transear.act.translate

enum class SPEAKER_TIGGER_TYPE(val type: Int) {
    NONE(-1),
    PHONE(1),
    HEADPHONE(2),
}
