/*
 * Room DAO for creative content rows linked to a record by recordId: upsert one row, watch or
 * delete all of a record's rows, or fetch the newest row of one type.
 */
package com.jalvetec.transear.device.db.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.jalvetec.transear.cfg.CreativeType
import com.jalvetec.transear.device.db.bean.CreativeContentEntity
import kotlinx.coroutines.flow.Flow

@Dao
interface CreativeContentDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun upsert(entity: CreativeContentEntity)

    /**
     * The Flow emits again when the creative_content table changes, ordered by most recently
     * updated first.
     */
    @Query("SELECT * FROM creative_content WHERE recordId = :rid ORDER BY updateTime DESC")
    fun observeByRecord(rid: String): Flow<List<CreativeContentEntity>>

    @Query("DELETE FROM creative_content WHERE recordId = :rid")
    suspend fun deleteByRecord(rid: String)

    /**
     * The highest version wins, and updateTime only breaks ties; null when no row matches.
     */
    @Query("SELECT * FROM creative_content WHERE recordId = :rid AND contentType = :type ORDER BY version DESC, updateTime DESC LIMIT 1")
    suspend fun getLatest(rid: String, type: CreativeType): CreativeContentEntity?
}
