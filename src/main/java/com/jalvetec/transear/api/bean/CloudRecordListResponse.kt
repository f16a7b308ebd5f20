/*
 * Pairs a list of CloudRecord entries with a separate integer total.
 */
package com.jalvetec.transear.api.bean

data class CloudRecordListResponse(
    val list: List<CloudRecord>,
    val total: Int
)
