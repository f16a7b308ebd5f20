/*
 * Room row for a synced meeting record, indexed by cloudId and userId, that keeps the full
 * MeetingRecord as JSON through MeetingRecordConverter.
 */
package com.jalvetec.transear.device.db.bean

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverters

@Entity
data class MeetingRecordListEntity(
    @PrimaryKey override val id: String,
    @ColumnInfo(index = true) override var cloudId: String?,
    @ColumnInfo(index = true) override val userId: Long,
    override val createTime: Long,
    override var updateTime: Long,
    override var duration: Long,
    override var title: String,
    override val mode: String,
    @TypeConverters(MeetingRecordConverter::class)
    var data: MeetingRecord,
    var diarizationId: String?
) : BaseSyncRecord(){
    override fun hasChangedComparedTo(other: BaseSyncRecord): Boolean {
        // Any other record type counts as changed; otherwise the base fields are checked first,
        // then the data records are compared by value.
        if (other !is MeetingRecordListEntity) return true
        return super.hasChangedComparedTo(other) || data != other.data
    }
}
