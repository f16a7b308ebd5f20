/*
 * Two selection modes: language only, or language together with a model.
 */
package com.jalvetec.transear.act.setting

enum class LANGUAGE_SELECT_MODEL {
    ONLY_LANGUAGE, LANGUAGE_AND_MODEL
}
