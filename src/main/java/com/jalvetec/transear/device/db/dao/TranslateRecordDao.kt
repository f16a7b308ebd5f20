/*
 * Room DAO over the translation record table, the counterpart of the meeting record DAO for
 * TranslationRecordEntity. It inserts or replaces, updates and deletes records, and finds them by
 * local id or by cloudId. It lists a user's records of one mode newest-created first, either fully
 * or as a page. It also returns records whose syncStatus falls in a given set, for a sync pass to
 * upload.
 */
package com.jalvetec.transear.device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.bean.TranslationRecordEntity

@Dao
interface TranslateRecordDao {
    /**
     * A conflicting primary key makes Room delete the old row and insert this one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(bean: TranslationRecordEntity)

    /**
     * Update and delete match on the primary key only; a missing row is a no-op.
     */
    @Update
    suspend fun updateRecord(bean: TranslationRecordEntity)

    @Delete
    suspend fun deleteRecord(bean: TranslationRecordEntity)

    @Query("DELETE FROM ${MeetingDbConst.TABLE_TRANSLATE_RECORD} WHERE id = :id")
    suspend fun deleteRecordById(id: String)

    /**
     * Passing null never matches a row, because id = NULL is not true in SQL.
     */
    @Query("SELECT * FROM ${MeetingDbConst.TABLE_TRANSLATE_RECORD} WHERE id = :id")
    suspend fun getRecordById(id: String?): TranslationRecordEntity?

    @Query("SELECT * FROM ${MeetingDbConst.TABLE_TRANSLATE_RECORD} WHERE cloudId = :cloudId")
    suspend fun getRecordByCloudId(cloudId: String): TranslationRecordEntity?

    @Query("SELECT * FROM ${MeetingDbConst.TABLE_TRANSLATE_RECORD} ORDER BY createTime DESC")
    suspend fun getAllRecord(): List<TranslationRecordEntity>

    /**
     * offset counts skipped rows, so page n (from 0) of size s uses offset n * s.
     */
    @Query("SELECT * FROM ${MeetingDbConst.TABLE_TRANSLATE_RECORD} WHERE mode = :mode AND userId = :userId ORDER BY createTime DESC LIMIT :limit OFFSET :offset")
    suspend fun getTranslateRecordList(mode: String, userId: Long, limit: Int, offset: Int): List<TranslationRecordEntity>

    /**
     * Unpaged variant; loads every matching row at once.
     */
    @Query("SELECT * FROM ${MeetingDbConst.TABLE_TRANSLATE_RECORD} WHERE mode = :mode AND userId = :userId ORDER BY createTime DESC")
    suspend fun getTranslateRecordList(mode: String, userId: Long): List<TranslationRecordEntity>

    @Query("SELECT EXISTS(SELECT * FROM ${MeetingDbConst.TABLE_TRANSLATE_RECORD} WHERE id = :id)")
    suspend fun isExistsRecord(id: String): Boolean

    /**
     * Each SyncStatus in the list becomes its own bind parameter; an empty list returns nothing.
     */
    @Query("SELECT * FROM ${MeetingDbConst.TABLE_TRANSLATE_RECORD} WHERE syncStatus IN (:statuses)")
    suspend fun getUnsyncedRecords(statuses: List<SyncStatus>): List<TranslationRecordEntity>
}
