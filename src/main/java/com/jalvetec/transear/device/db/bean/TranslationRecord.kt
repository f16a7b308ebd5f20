/*
 * Room entity holding one translation session: an id, a timestamp, a platform and a mutable list
 * of TranslationItem entries, which can be serialized whole to JSON with Gson or flattened into a
 * plain-text transcript.
 */
package com.jalvetec.transear.device.db.bean

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.Gson
import com.jalvetec.iot.base.ext.timestampToYYYMMDDHHMMSS

@Entity
data class TranslationRecord(
        @PrimaryKey
        override val id: String,
        override val timestamp: Long,
        override val platform: String,
        var content: MutableList<TranslationItem>
) : BaseRecord() {

    fun toJson(): String = Gson().toJson(this)

    /**
     * Each item adds three newline-ended lines: its formatted timestamp, "From:" with the source
     * and "To:" with the target; an empty content list gives an empty string.
     */
    fun toTxtString(): String {
        val sb = StringBuffer()
        content.forEach {
            sb.append(it.timestamp.timestampToYYYMMDDHHMMSS())
                    .append("\n")
            sb.append("From: " + it.source)
                    .append("\n")
            sb.append("To: " + it.target)
                    .append("\n")
        }
        return sb.toString()
    }
}
