/*
 * Supplies the speaker-translation record list by filling in each BaseRecordListFragment hook with
 * data from TranslationRecordEntity rows in the Room database. Paged queries are limited to the
 * logged-in account and this mode's business name. Tapping a record opens the details screen, and
 * rename, delete and sync each act on a single record.
 */
package com.jalvetec.transear.fragment.record

import android.content.Intent

import androidx.core.os.bundleOf

import com.jalvetec.iot.base.ext.timestampToYYYMMDDHHMMSS
import com.jalvetec.iot.base.ext.toHMS
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.act.translate.TranslateRecordDetailsActivity
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationRecordEntity
import com.jalvetec.transear.device.db.dao.TranslateRecordDao
import com.jalvetec.transear.worker.SyncTranslateWorker

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SpeakerTranslateRecordListFmg : BaseRecordListFragment<TranslationRecordEntity>() {

    /**
     * Resolved on first use, which needs the fragment to be attached because requireContext throws
     * otherwise.
     */
    private val dao: TranslateRecordDao by lazy {
        RoomDB.get(requireContext()).translateHistoryDao()
    }

    override val mode: FunctionMode
        get() = FunctionMode.TRANSLATE_SPEAKER

    /**
     * Returns an empty list while logged out. Otherwise it returns one page of at most limit rows
     * after skipping offset, filtered by this mode's businessName and the current account id.
     */
    override suspend fun queryList(limit: Int, offset: Int): List<TranslationRecordEntity> {
        if (!UserInfoManager.isLoggedIn()) return emptyList()
        return dao.getTranslateRecordList(
            mode.businessName,
            UserInfoManager.getUserAccountId(),
            limit, offset
        )
    }

    override fun getCloudId(item: TranslationRecordEntity): String? {
        return item.cloudId
    }

    override fun getSyncStatus(item: TranslationRecordEntity): SyncStatus {
        return item.syncStatus
    }

    /**
     * Only schedules background work for the record id; SyncTranslateWorker does the actual
     * syncing.
     */
    override suspend fun onSync(item: TranslationRecordEntity) {
        SyncTranslateWorker.enqueue(requireContext(), item.id)
    }

    override fun getTitle(item: TranslationRecordEntity): String {
        return item.title
    }

    override fun getTime(item: TranslationRecordEntity): String {
        return item.updateTime.timestampToYYYMMDDHHMMSS()
    }

    override fun getDuration(item: TranslationRecordEntity): String {
        return item.duration.toHMS()
    }

    override fun getId(item: TranslationRecordEntity): String {
        return item.id
    }

    /**
     * The details screen receives the record id and this FunctionMode under the keys id and mode.
     */
    override fun onItemClick(item: TranslationRecordEntity) {
        startActivity(Intent(activity, TranslateRecordDetailsActivity::class.java).apply {
            putExtras(
                bundleOf(
                    "id" to item.id,
                    "mode" to mode,
                )
            )
        })
    }

    /**
     * The title is changed on the passed object before the database write. The caller's item
     * therefore shows the new title even while the update runs on the IO dispatcher.
     */
    override suspend fun onRenameItem(item: TranslationRecordEntity, newTitle: String) {
        item.title = newTitle
        withContext(Dispatchers.IO) {
            dao.updateRecord(item)
        }
    }

    override suspend fun onDeleteItem(item: TranslationRecordEntity) {
        withContext(Dispatchers.IO) {
            dao.deleteRecord(item)
        }
    }

}
