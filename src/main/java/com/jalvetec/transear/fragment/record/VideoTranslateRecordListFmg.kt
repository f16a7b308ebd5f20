/*
 * Lists video-translation records in the same way as the touch-translation screen, but for
 * FunctionMode.TRANSLATE_VIDEO. Both screens read TranslationRecordEntity rows through
 * translateHistoryDao, so the mode's business name is what keeps video records apart from touch
 * records in that table. Rows are returned only for a logged-in user, and each page is filtered by
 * the current account id. Rename, delete and sync each act on a single record, by its entity or by
 * its id.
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
import com.jalvetec.transear.worker.SyncTranslateWorker
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class VideoTranslateRecordListFmg : BaseRecordListFragment<TranslationRecordEntity>() {
    /**
     * The DAO is created lazily because requireContext throws before the fragment is attached, so
     * it must not be touched earlier.
     */
    private val dao by lazy { RoomDB.get(requireContext()).translateHistoryDao() }

    override val mode: FunctionMode
        get() {
            return FunctionMode.TRANSLATE_VIDEO
        }

    override suspend fun queryList(limit: Int, offset: Int): List<TranslationRecordEntity> {
        // A logged-out user gets an empty list, with no database call, instead of another
        // account's records.
        if (!UserInfoManager.isLoggedIn())
            return emptyList()
        return dao.getTranslateRecordList(
            mode.businessName,
            UserInfoManager.getUserAccountId(),
            limit,
            offset
        )
    }

    override fun getCloudId(item: TranslationRecordEntity): String? {
        return item.cloudId
    }

    override fun getSyncStatus(item: TranslationRecordEntity): SyncStatus {
        return item.syncStatus
    }

    override suspend fun onSync(item: TranslationRecordEntity) {
        // This only queues background work keyed by the record id. The status that getSyncStatus
        // shows is read from the entity and is not changed here.
        SyncTranslateWorker.enqueue(requireContext(), item.id)
    }

    override fun getTitle(item: TranslationRecordEntity): String {
        return item.title
    }

    override fun getTime(item: TranslationRecordEntity): String {
        // The list shows when the record was last updated, not when it was created.
        return timestampToYYYMMDDHHMMSS(item.updateTime)
    }

    override fun getDuration(item: TranslationRecordEntity): String {
        return (item.duration).toHMS()
    }

    override fun getId(item: TranslationRecordEntity): String {
        return item.id
    }

    override fun onItemClick(item: TranslationRecordEntity) {
        // The mode is passed as an extra so the details activity, which is shared with the touch
        // list, is told this is a video record.
        startActivity(
            Intent(activity, TranslateRecordDetailsActivity::class.java)
                .putExtras(bundleOf("id" to item.id, "mode" to mode))
        )
    }

    override suspend fun onRenameItem(item: TranslationRecordEntity, newTitle: String) {
        // The title change and the update both run on the IO dispatcher, which keeps the database
        // write off the calling thread.
        withContext(Dispatchers.IO) {
            item.title = newTitle
            dao.updateRecord(item)
        }
    }

    override suspend fun onDeleteItem(item: TranslationRecordEntity) {
        withContext(Dispatchers.IO) { dao.deleteRecord(item) }
    }

}
