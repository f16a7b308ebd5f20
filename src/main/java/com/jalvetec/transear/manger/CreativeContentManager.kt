/*
 * Keeps generated content per record and type in Room through the DAO. generate first writes a
 * GENERATING placeholder with the next version number, then awaits the supplied generator and
 * writes the same row again as DONE with its JSON. observe exposes the record's rows as a flow.
 * markStale rewrites every current row as STALE, and delete removes them all.
 */
package com.jalvetec.transear.manger

import android.content.Context

import com.google.gson.JsonObject
import com.jalvetec.transear.cfg.CreativeType
import com.jalvetec.transear.cfg.GenStatus
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.CreativeContentEntity
import com.jalvetec.transear.device.db.dao.CreativeContentDao

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

class CreativeContentManager(context: Context) {
    private val dao = RoomDB.get(context).creativeContentDao()
    fun observe(recordId: String) = dao.observeByRecord(recordId)

    suspend fun generate(
        recordId: String,
        type: CreativeType,
        generator: suspend () -> JsonObject
    ) {
        val older = dao.getLatest(recordId, type)
        // With no earlier row the version is 1; if the latest version is 3, the new one is 4.
        val nextVersion = (older?.version ?: 0) + 1

        val loading = CreativeContentEntity(
            recordId = recordId,
            contentType = type,
            status = GenStatus.GENERATING,
            data = JsonObject(),
            version = nextVersion
        )
        dao.upsert(loading)                         // 1) 立即占位

        // If the generator throws, the exception propagates and the GENERATING placeholder stays
        // stored.
        val data = generator()                      // 2) 回调返回生成好的 JSON
        // The copy keeps the placeholder's recordId, type and version, and changes only status,
        // updateTime and data.
        dao.upsert(
            loading.copy(
                status = GenStatus.DONE,
                updateTime = System.currentTimeMillis(),
                data = data
            )
        )
    }

    suspend fun markStale(recordId: String) {
        // first() takes a single snapshot of the flow, so rows added afterward are not marked
        // stale.
        dao.observeByRecord(recordId).first().forEach {
            dao.upsert(it.copy(status = GenStatus.STALE,
                updateTime = System.currentTimeMillis()))
        }
    }

    suspend fun delete(recordId: String) {
        dao.deleteByRecord(recordId)
    }

    suspend fun getLatest(rid: String, type: CreativeType) = dao.getLatest(rid, type)
}
