package com.jalvetec.transear.api.bean

/**
 * Result of creating a cloud record: its uid, kept locally as the record's cloudId.
 */
data class RecordCreateResult(val uid: String)
