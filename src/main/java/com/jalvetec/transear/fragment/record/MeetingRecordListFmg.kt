/*
 * Supplies meeting-record data and actions to the generic record list in `BaseRecordListFragment`.
 * Paging queries go through the Room meeting DAO, filtered by this mode's business name and the
 * signed-in account. Sync hands the record id to a background worker. A click opens the details
 * screen. Rename and delete write through the same DAO on the IO dispatcher.
 */
package com.jalvetec.transear.fragment.record

import android.content.Intent
import androidx.core.os.bundleOf
import com.jalvetec.iot.base.ext.timestampToYYYMMDDHHMMSS
import com.jalvetec.iot.base.ext.toHMS
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.meeting.MeetingRecordDetailsActivity
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.MeetingRecordListEntity
import com.jalvetec.transear.device.db.dao.MeetingRecordDao
import com.jalvetec.transear.worker.SyncMeetingWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class MeetingRecordListFmg : BaseRecordListFragment<MeetingRecordListEntity>() {
    
    /**
     * Lazy so that `requireContext` runs only on first use, after the fragment is attached;
     * touching `dao` while detached throws.
     */
    private val dao: MeetingRecordDao by lazy {
        RoomDB.get(requireContext()).meetingRecordDao()
    }

    override val mode: FunctionMode
        get() = FunctionMode.MEETING_RECORD

    /**
     * When signed out, returns an empty page without querying, so the list shows nothing;
     * otherwise `limit` and `offset` pass straight through for paging.
     */
    override suspend fun queryList(limit: Int, offset: Int): List<MeetingRecordListEntity> {
        if (!UserInfoManager.isLoggedIn()) {
            return emptyList()
        }
        return dao.getMeetingRecordList(
            mode.businessName,
            UserInfoManager.getUserAccountId(),
            limit = limit,
            offset = offset
        )
    }

    override fun getCloudId(item: MeetingRecordListEntity): String? = item.cloudId

    override fun getSyncStatus(item: MeetingRecordListEntity): SyncStatus = item.syncStatus

    override suspend fun onSync(item: MeetingRecordListEntity) {
        // Only queues work keyed by the record id; this returns before the sync itself runs.
        SyncMeetingWorker.enqueue(requireContext(), item.id)
    }

    override fun getTitle(item: MeetingRecordListEntity): String = item.title

    override fun getTime(item: MeetingRecordListEntity): String = item.updateTime.timestampToYYYMMDDHHMMSS()

    override fun getDuration(item: MeetingRecordListEntity): String = item.duration.toHMS()

    override fun getId(item: MeetingRecordListEntity): String = item.id

    override fun onItemClick(item: MeetingRecordListEntity) {
        val intent = Intent(activity, MeetingRecordDetailsActivity::class.java)
        // The details screen gets only the record id, under the key "id".
        intent.putExtras(bundleOf("id" to item.id))
        startActivity(intent)
    }

    override suspend fun onRenameItem(item: MeetingRecordListEntity, newTitle: String) {
        // The title changes on the in-memory item before the write, so it keeps the new title even
        // if the update throws.
        item.title = newTitle
        withContext(Dispatchers.IO) {
            dao.updateRecord(item)
        }
    }

    override suspend fun onDeleteItem(item: MeetingRecordListEntity) {
        // The delete runs on the IO dispatcher, off the caller's thread, and the suspend function
        // returns once it finishes.
        withContext(Dispatchers.IO) {
            dao.deleteRecord(item)
        }
    }

}
