package com.jalvetec.transear.api.bean

/**
 * Pairs an Int code with a non-null TranslatePayload body.
 */
data class TranslateResultBean(val code: Int, val data: TranslatePayload)
