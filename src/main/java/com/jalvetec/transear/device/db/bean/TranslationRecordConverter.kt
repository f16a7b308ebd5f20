/*
 * Room type converter that stores a whole TranslationRecord as one Gson JSON string column and
 * parses it back into a record on read.
 */
package com.jalvetec.transear.device.db.bean

import androidx.room.TypeConverter
import com.google.gson.Gson

class TranslationRecordConverter {

    private val gson = Gson()

    @TypeConverter
    fun fromTranslateRecord(record: TranslationRecord): String {
        return gson.toJson(record)
    }

    @TypeConverter
    fun toTranslateRecord(json: String): TranslationRecord {
        return  gson.fromJson(json, TranslationRecord::class.java)
    }
}
