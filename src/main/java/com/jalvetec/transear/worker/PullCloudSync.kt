/*
 * Pulls the user's cloud meeting records page by page and writes into Room each one that is
 * missing locally or newer than the local copy. For each listed record it fetches the details,
 * downloads the transcript JSON named by the first audio entry, parses it into a MeetingRecord and
 * upserts a row marked IN_CLOUD, plus a mind-map row when the details carry one. A failed listing
 * ends the paging, while a failed detail, download or parse skips only that record. A sync event
 * is emitted after a full first page and again at the end, when syncOnce is set and the optional
 * latch completes.
 */
package com.jalvetec.transear.worker

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.realUrl
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.createAuthedApi
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.api.TranslateAPI
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.cfg.CreativeType
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.GenStatus
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.CreativeContentEntity
import com.jalvetec.transear.device.db.bean.MeetingRecord
import com.jalvetec.transear.device.db.bean.MeetingRecordListEntity
import com.jalvetec.transear.event.SyncEvent
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

/**
 * 下载云端资源，补齐本地数据。
 */
suspend fun pullCloudSync(context: Context,latch: CompletableDeferred<Unit>?) {
    val dao = RoomDB.get(context).meetingRecordDao()
    SyncMeetingWorker.cleanUpDuplicatesRecord(dao)
    val authedApi = createAuthedApi<TranslateAPI>()
    // This client, not the authed one, is used only to download the transcript JSON file.
    val api = RetrofitMgr.getRetrofit(InnAIOConfig.getAPIUrl()).create(TranslateAPI::class.java)
    var page = 1
    val limit = 10
    val aiType = "meetRecord"
    val gson = Gson()

    while (true) {
        // A thrown error, null response or null list ends all paging, but records already saved
        // stay saved.
        val response = kotlin.runCatching {
            authedApi.getRecordList(
                hashMapOf(
                    "page" to page,
                    "pageSize" to limit,
                    "app" to API_APP_NAME,
                    "type" to aiType
                )
            )
        }.getOrNull()
        val records = response?.data?.list ?: break
        if (records.isEmpty()) break

        for (rec in records) {
            val localRec = dao.getRecordByCloudId(rec.uid)
            // The record is skipped when a local copy exists and the cloud updatedAt is not newer:
            // cloud 1000 against local 1000 is skipped, while cloud 1200 is fetched again.
            if (localRec != null && rec.updatedAt <= localRec.updateTime) continue
            JalvetecLogger.d("需要获取云端最新数据 $rec")
            val detailResponse = kotlin.runCatching { authedApi.getRecordDetails(hashMapOf("uid" to rec.uid)) }.getOrNull()
            // 拉取 JSON 数据
            val data = detailResponse?.data
            // Only the first audio's txtUrl is used, and a record with no audio or no txtUrl is
            // skipped.
            val audio = data?.audios?.getOrNull(0)
            val jsonUrl = audio?.txtUrl
            JalvetecLogger.d("获取到的云端数据 $jsonUrl")
            JalvetecLogger.d("获取到的云端数据---------> $detailResponse")
            if (data == null || jsonUrl == null) continue
            val m = kotlin.runCatching {
                api.getRecordJson(jsonUrl.realUrl(InnAIOConfig.getResourceUrl()))
            }.getOrNull()
            // A failed download or a blank body skips the record without logging.
            val json = m?.string()
            if (!json.isNullOrBlank()) {
                val fullMeetingRecord = kotlin.runCatching { gson.fromJson(json, MeetingRecord::class.java) }.getOrNull()
                if (fullMeetingRecord != null) {
                    JalvetecLogger.d("解析到的JSON $fullMeetingRecord")
                    // The duration is in the units of startTime and endTime, so 2000 to 5000 gives
                    // 3000.
                    val duration = data.endTime - data.startTime
                    // Reusing the local id makes the upsert overwrite the existing row rather than
                    // add a second one, while a new cloud record gets a random UUID.
                    val localId = localRec?.id ?: UUID.randomUUID().toString()
                    // 保存或更新本地记录
                    val newRec = MeetingRecordListEntity(
                        id = localId, cloudId = data.uid, userId = UserInfoManager.getUserAccountId(),
                        createTime = data.createdAt, updateTime = data.updatedAt,
                        duration = duration, title = data.title, mode = FunctionMode.MEETING_RECORD.businessName,
                        data = fullMeetingRecord, diarizationId = null
                    ).apply {
                        this.syncStatus = SyncStatus.IN_CLOUD
                    }
                    dao.upsert(newRec)
                    // 同步思维导图内容到创作内容表
                    data.mindmap?.let { mm ->
                        val content = JsonObject().apply {
                            addProperty("url", mm.url)
                        }
                        // The mind map row belongs to the local record, as the mind-map tab reads it.
                        val creativeDao = RoomDB.get(context).creativeContentDao()
                        // This row always stores only the url, with status DONE and version 1,
                        // each time the record is pulled.
                        creativeDao.upsert(
                            CreativeContentEntity(
                                recordId = localId,
                                contentType = CreativeType.MIND_MAP,
                                status = GenStatus.DONE,
                                data = content,
                                version = 1
                            )
                        )
                    }
                } else {
                    JalvetecLogger.e("JSON 解析失败：$json")
                }
            }
        }

        // 检查是否是最后一页（少于限制数量则停止）
        if (records.size < limit) break

        // 第一页处理完后先通知一次
        if(page==1){
            // This emit is skipped when the first page is also the last, because the final emit
            // follows anyway.
            ServiceEventBus.emit(SyncEvent(FunctionMode.MEETING_RECORD.businessName, null, SyncStatus.IN_CLOUD))
        }
        page++
    }

    // This runs after every exit from the loop, including a failed listing, so waiters on the
    // latch resume even when the pull stops early.
    SyncMeetingWorker.syncOnce = true
    ServiceEventBus.emit(SyncEvent(FunctionMode.MEETING_RECORD.businessName, null, SyncStatus.IN_CLOUD))
    latch?.complete(Unit)
}
