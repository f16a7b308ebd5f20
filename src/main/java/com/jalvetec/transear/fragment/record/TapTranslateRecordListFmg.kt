/*
 * Shows the signed-in user's touch-translation records from the local Room database, as the hooks
 * BaseRecordListFragment needs for TranslationRecordEntity. Rows are read a page at a time through
 * the translate history DAO and filtered by the business name of FunctionMode.TRANSLATE_TOUCH and
 * the account id. Rename and delete write back through the same DAO on the IO dispatcher. Sync
 * hands the record id to SyncTranslateWorker, and a tap opens TranslateRecordDetailsActivity.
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

class TapTranslateRecordListFmg : BaseRecordListFragment<TranslationRecordEntity>() {
    /**
     * The DAO is built on first use because requireContext throws while the fragment is not
     * attached, so the first access must come after attach.
     */
    private val dao by lazy { RoomDB.get(requireContext()).translateHistoryDao() }

    override val mode: FunctionMode
        get() {
            return FunctionMode.TRANSLATE_TOUCH
        }

    override suspend fun queryList(limit: Int, offset: Int): List<TranslationRecordEntity> {
        // Without a login there is no account id to filter by, so an empty page is returned and
        // the database is not queried.
        if (!UserInfoManager.isLoggedIn())
            return emptyList()
        return dao.getTranslateRecordList(mode.businessName, UserInfoManager.getUserAccountId(), limit, offset)
    }

    override fun getCloudId(item: TranslationRecordEntity): String? {
        return item.cloudId
    }

    override fun getSyncStatus(item: TranslationRecordEntity): SyncStatus {
        return item.syncStatus
    }

    override suspend fun onSync(item: TranslationRecordEntity) {
        SyncTranslateWorker.enqueue(requireContext(), item.id)
    }

    override fun getTitle(item: TranslationRecordEntity): String {
        return item.title
    }

    override fun getTime(item: TranslationRecordEntity): String {
        return timestampToYYYMMDDHHMMSS(item.updateTime)
    }

    override fun getDuration(item: TranslationRecordEntity): String {
        return (item.duration).toHMS()
    }

    override fun getId(item: TranslationRecordEntity): String {
        return item.id
    }

    override fun onItemClick(item: TranslationRecordEntity) {
        // The mode extra is sent along with the id, so the shared details activity learns that
        // this record came from the touch list.
        startActivity(Intent(activity, TranslateRecordDetailsActivity::class.java)
            .putExtras(bundleOf("id" to item.id, "mode" to mode)))
    }

    override suspend fun onRenameItem(item: TranslationRecordEntity, newTitle: String) {
        withContext(Dispatchers.IO) {
            // The title is set on the passed-in instance before the update, so that object keeps
            // the new title even if the write throws.
            item.title = newTitle
            dao.updateRecord(item)
        }
    }

    override suspend fun onDeleteItem(item: TranslationRecordEntity) {
        withContext(Dispatchers.IO) { dao.deleteRecord(item) }
    }

}
