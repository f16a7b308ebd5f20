/*
 * Holds one meeting's transcript items with their duration and audio reference, and serializes the
 * whole record to JSON or renders it as plain text with a clock time per item.
 */
package com.jalvetec.transear.device.db.bean

import com.google.gson.Gson
import com.jalvetec.iot.base.ext.timestampToYYYMMDDHHMMSS

data class MeetingRecord(
    override val id: String,
    override val timestamp: Long,
    override val platform: String,
    var duration: Long,
    var audioUrl: String,
    var language: String? = null,
    var content: MutableList<MeetingItem>,
) : BaseRecord() {

    fun toJson() = Gson().toJson(this)

    fun toTxtString() = StringBuffer().apply {
        content.forEach {
            // Each item's startTime is an offset added to the record timestamp before it is
            // formatted.
            val time = (timestamp + it.startTime).timestampToYYYMMDDHHMMSS()
            append("$time [${it.speakerRemark}]")
            append("\n")
            append(it.content)
            append("\n")
        }
    }.toString()

    fun hasSpeaker(): Boolean {
        val speakerList = content
            .mapNotNull { it.speakerId.takeUnless { id -> id.isNullOrBlank() } }
            .toSet()
        // True once any item has a non-blank speakerId.
        return speakerList.isNotEmpty()
    }

}
