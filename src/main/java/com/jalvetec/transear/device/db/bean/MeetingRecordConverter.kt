/*
 * Lets Room store a whole MeetingRecord as one JSON text column and rebuild it with Gson on read.
 */
package com.jalvetec.transear.device.db.bean

import androidx.room.TypeConverter
import com.google.gson.Gson

class MeetingRecordConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromMeetingRecord(record: MeetingRecord): String {
        return gson.toJson(record)
    }

    @TypeConverter
    fun toMeetingRecord(json: String): MeetingRecord {
        return gson.fromJson(json, MeetingRecord::class.java)
    }

}
