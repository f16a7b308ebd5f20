/*
 * Declares the app's Room database over the translation, meeting and creative-content tables and
 * hands out one shared instance through get(ctx), from which callers take the three DAOs.
 */
package com.jalvetec.transear.device.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.jalvetec.transear.device.db.bean.BaseRecordTypeConverter
import com.jalvetec.transear.device.db.bean.CreativeContentConverter
import com.jalvetec.transear.device.db.bean.CreativeContentEntity
import com.jalvetec.transear.device.db.bean.MeetingRecordListEntity
import com.jalvetec.transear.device.db.bean.TranslationRecordEntity
import com.jalvetec.transear.device.db.dao.CreativeContentDao
import com.jalvetec.transear.device.db.dao.MeetingRecordDao
import com.jalvetec.transear.device.db.dao.TranslateRecordDao

@Database(
    entities = [TranslationRecordEntity::class, MeetingRecordListEntity::class, CreativeContentEntity::class],
    version = 1,
    autoMigrations = [],
    exportSchema = false
)
/**
 * Registered at database level, these converters apply to every entity and DAO, so JsonObject and
 * record-specific fields can be stored as columns.
 */
@TypeConverters(BaseRecordTypeConverter::class, CreativeContentConverter::class)
abstract class RoomDB : RoomDatabase() {
    abstract fun translateHistoryDao(): TranslateRecordDao
    abstract fun meetingRecordDao(): MeetingRecordDao
    abstract fun creativeContentDao(): CreativeContentDao

    companion object {
        /**
         * Volatile makes an instance written inside the synchronized block visible to threads that
         * read INSTANCE without taking the lock.
         */
        @Volatile
        private var INSTANCE: RoomDB? = null
        fun get(ctx: Context): RoomDB {
            return INSTANCE ?: synchronized(this) {
                val instance =
                    Room.databaseBuilder(ctx, RoomDB::class.java, "innaio_db").run {
                        // Since autoMigrations is empty, any schema version change drops and
                        // recreates the tables, losing every stored record.
                        fallbackToDestructiveMigration()
                        build()
                    }
                INSTANCE = instance
                instance
            }
        }
    }
}
