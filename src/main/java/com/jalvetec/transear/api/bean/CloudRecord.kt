/*
 * Describes one stored record by uid, title, app and type, with start, end, creation and update
 * times.
 */
package com.jalvetec.transear.api.bean

data class CloudRecord(
    val uid: String,
    val title: String,
    val app: String,
    val type: String,
    val startTime: Long,
    val endTime: Long,
    val createdAt: Long,
    val updatedAt: Long
)
