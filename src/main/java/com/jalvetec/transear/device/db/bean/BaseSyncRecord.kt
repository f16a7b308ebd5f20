/*
 * Base for records that can be synced to the cloud, holding shared metadata and deriving local,
 * cloud and syncing states.
 */
package com.jalvetec.transear.device.db.bean

import com.jalvetec.transear.cfg.SyncStatus

open class BaseSyncRecord {
    open val id: String = ""
    open val userId: Long = 0
    open var title: String = ""
    open val createTime: Long = 0
    open var updateTime: Long = 0
    open var syncStatus: SyncStatus = SyncStatus.LOCAL
    open var cloudId: String? = null
    open var duration: Long = 0
    open val mode = ""


    /**
     * A FAILED upload without a cloudId still counts as local; any cloudId makes the record a
     * cloud record instead.
     */
    val isLocalRecord: Boolean
        get() = (syncStatus == SyncStatus.LOCAL || syncStatus == SyncStatus.FAILED) && cloudId == null

    val isCloudRecord: Boolean
        get() = cloudId != null

    val isSyncing: Boolean
        get() = syncStatus == SyncStatus.SYNCING


    /**
     * Only title and duration count as changes.
     */
    open fun hasChangedComparedTo(other: BaseSyncRecord): Boolean {
        return title != other.title || duration != other.duration
    }
}
