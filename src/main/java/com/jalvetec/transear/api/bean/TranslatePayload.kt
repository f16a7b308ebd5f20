package com.jalvetec.transear.api.bean

/**
 * Pairs two non-null strings, source and text, as one value.
 */
data class TranslatePayload(val source: String, val text: String)
