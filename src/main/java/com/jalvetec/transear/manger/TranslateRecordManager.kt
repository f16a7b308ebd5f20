/*
 * Adapts JsonRecordManager to Room storage of translation records: reads, upserts and deletes go
 * to TranslateRecordDao by id, and defaultData builds an empty record tagged with this manager's
 * mode.
 */
package com.jalvetec.transear.manger

import android.content.Context
import com.jalvetec.iot.base.utils.JsonRecordManager
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationRecord
import com.jalvetec.transear.device.db.bean.TranslationRecordEntity
import com.jalvetec.transear.device.db.dao.TranslateRecordDao

class TranslateRecordManager(context: Context, val mode: String) :JsonRecordManager<TranslationRecordEntity>(){
    /**
     * The database is opened on the first DAO use, not at construction.
     */
    private val dao: TranslateRecordDao by lazy { RoomDB.get(context).translateHistoryDao() }

    override suspend fun readData(id: String): TranslationRecordEntity? {
        return dao.getRecordById(id)
    }

    override suspend fun upsertData(id: String, data: TranslationRecordEntity) {
        // Stamps updateTime on the passed entity itself before every write.
        data.updateTime = System.currentTimeMillis()
        dao.upsert(data)
    }

    override fun defaultData(id: String): TranslationRecordEntity {
        val time = System.currentTimeMillis()

        // The entity and its inner record share the id and one timestamp, with empty content and
        // the current user's account id.
        return TranslationRecordEntity(
            id = id,
            cloudId = null,
            userId = UserInfoManager.getUserAccountId(),
            createTime = time,
            updateTime = time,
            duration = 0,
            title = "", // 暂不设置标题
            mode = mode,
            data = TranslationRecord(
                id = id,
                timestamp = time,
                platform = "Android",
                content = mutableListOf()
            )
        )
    }

    override suspend fun deleteData(id: String) {
        dao.deleteRecordById(id)
    }
}
