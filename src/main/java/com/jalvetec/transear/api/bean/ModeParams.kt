/*
 * Carries a nullable source and target language pair together.
 */
package com.jalvetec.transear.api.bean

data class ModeParams(val sourceLang: String?, val targetLang: String?)
