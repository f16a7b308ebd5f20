/*
 * Stores a SyncStatus as its enum name; reading back an unknown name makes valueOf throw.
 */
package com.jalvetec.transear.device.db.bean

import androidx.room.TypeConverter
import com.jalvetec.transear.cfg.SyncStatus

class SyncStatusConverter {

    @TypeConverter
    fun fromStatus(value: SyncStatus): String {
        return value.name
    }

    @TypeConverter
    fun toStatus(name: String): SyncStatus {
        return SyncStatus.valueOf(name)
    }
}
