/*
 * Room DAO over the meeting record table. Entities are inserted or replaced, updated and deleted
 * whole or by id, and looked up by local id or by cloudId. Lists are filtered by mode and userId
 * and sorted newest-created first, either in full or a page at a time. getUnsyncedRecords returns
 * the rows whose syncStatus is in a given set, so a sync pass can find pending work.
 */
package com.jalvetec.transear.device.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.bean.MeetingRecordListEntity

@Dao
interface MeetingRecordDao {
    /**
     * REPLACE deletes any row with the same primary key before inserting, so this acts as an
     * upsert.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(bean: MeetingRecordListEntity)

    /**
     * Matches by primary key; a row that is not stored is left untouched rather than inserted.
     */
    @Update
    suspend fun updateRecord(bean: MeetingRecordListEntity)

    @Delete
    suspend fun deleteRecord(bean: MeetingRecordListEntity)

    @Query("DELETE FROM ${MeetingDbConst.TABLE_MEETING_RECORD} WHERE id = :id")
    suspend fun deleteRecordById(id: String)

    /**
     * A null id binds SQL NULL, and id = NULL matches nothing, so null returns null.
     */
    @Query("SELECT * FROM ${MeetingDbConst.TABLE_MEETING_RECORD} WHERE id = :id")
    suspend fun getRecordById(id: String?): MeetingRecordListEntity?

    @Query("SELECT * FROM ${MeetingDbConst.TABLE_MEETING_RECORD} WHERE cloudId = :cloudId")
    suspend fun getRecordByCloudId(cloudId: String): MeetingRecordListEntity?

    @Query("SELECT * FROM ${MeetingDbConst.TABLE_MEETING_RECORD} ORDER BY createTime DESC")
    suspend fun getAllRecord(): List<MeetingRecordListEntity>

    /**
     * Example: limit 20 and offset 40 return rows 41 to 60, the third page of 20.
     */
    @Query("SELECT * FROM ${MeetingDbConst.TABLE_MEETING_RECORD} WHERE mode = :mode AND userId = :userId ORDER BY createTime DESC LIMIT :limit OFFSET :offset")
    suspend fun getMeetingRecordList(mode: String, userId: Long, limit: Int, offset: Int): List<MeetingRecordListEntity>

    @Query("SELECT * FROM ${MeetingDbConst.TABLE_MEETING_RECORD} WHERE mode = :mode AND userId = :userId ORDER BY createTime DESC")
    suspend fun getMeetingRecordList(mode: String, userId: Long): List<MeetingRecordListEntity>

    @Query("SELECT EXISTS(SELECT * FROM ${MeetingDbConst.TABLE_MEETING_RECORD} WHERE id = :id)")
    suspend fun isExistsRecord(id: String): Boolean

    /**
     * Room expands the list into one bind parameter per element; an empty list matches no rows.
     */
    @Query("SELECT * FROM ${MeetingDbConst.TABLE_MEETING_RECORD} WHERE syncStatus IN (:statuses)")
    suspend fun getUnsyncedRecords(statuses: List<SyncStatus>): List<MeetingRecordListEntity>
}
