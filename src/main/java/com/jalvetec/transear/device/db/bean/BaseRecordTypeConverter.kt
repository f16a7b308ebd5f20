package com.jalvetec.transear.device.db.bean

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.jalvetec.transear.cfg.SyncStatus

/**
 * The record tables' column conversions: the records' data as JSON text (Gson both ways) and the
 * sync status by name.
 */
class BaseRecordTypeConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromTranslationRecord(record: TranslationRecord): String = gson.toJson(record)

    @TypeConverter
    fun toTranslationRecord(json: String): TranslationRecord = gson.fromJson(json, TranslationRecord::class.java)

    @TypeConverter
    fun fromMeetingRecord(record: MeetingRecord): String = gson.toJson(record)

    @TypeConverter
    fun toMeetingRecord(json: String): MeetingRecord = gson.fromJson(json, MeetingRecord::class.java)

    @TypeConverter
    fun fromSyncStatus(value: SyncStatus): String = value.name

    /**
     * valueOf throws for a name that no constant has, so renaming a SyncStatus constant makes rows
     * already stored under the old name unreadable.
     */
    @TypeConverter
    fun toSyncStatus(name: String): SyncStatus = SyncStatus.valueOf(name)
}
