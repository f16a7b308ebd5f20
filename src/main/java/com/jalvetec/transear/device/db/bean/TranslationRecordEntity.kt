/*
 * Room entity for a translation record that takes part in cloud sync: base sync metadata plus the
 * full TranslationRecord payload, with a non-unique index on cloudId.
 */
package com.jalvetec.transear.device.db.bean

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(indices = [Index(value = ["cloudId"], unique = false)])
data class TranslationRecordEntity(
    @PrimaryKey
    override  val id: String,
    override  var cloudId: String?,
    override  val userId: Long,
    override  val createTime: Long,
    override  var updateTime: Long,
    override  var duration: Long,
    override  var title: String,
    override  val mode: String,
    var data: TranslationRecord
) : BaseSyncRecord() {
    /**
     * Any other subclass counts as changed; otherwise a change in the base fields or a payload
     * that is not data-class equal, including its content list, marks it changed.
     */
    override fun hasChangedComparedTo(other: BaseSyncRecord): Boolean {
        if (other !is TranslationRecordEntity) return true
        return super.hasChangedComparedTo(other) || this.data != other.data
    }
}
