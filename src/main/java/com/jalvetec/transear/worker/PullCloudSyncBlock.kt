/*
 * Pulls translation records from the cloud into the local Room database and tells listeners when
 * they are in. For each of three cloud record types it pages through the record list. Each item
 * that is missing locally, or newer in the cloud, has its detail fetched, its transcript JSON
 * downloaded and parsed, and is upserted as a local entity. A mind map in the detail is stored as
 * creative content tied to that entity's id. After all types it sets the worker's sync flag, emits
 * one sync event per mode and completes the optional latch so a waiting caller can go on.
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
import com.jalvetec.transear.device.db.bean.TranslationRecord
import com.jalvetec.transear.device.db.bean.TranslationRecordEntity
import com.jalvetec.transear.event.SyncEvent
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.CompletableDeferred
import java.util.UUID

/**
 * When latch is non-null it is completed only at the very end of run, after every type has been
 * paged through.
 */
internal class PullCloudSyncBlock(private val context: Context, private val latch: CompletableDeferred<Unit>?) {

    suspend fun run(){
        val dao = RoomDB.get(context).translateHistoryDao()
        // 清理已存在的重复记录
        SyncTranslateWorker.cleanUpDuplicatesRecord(dao)

        // api serves the list and detail calls; jsonApi, built straight from the API base URL, is
        // used only to download the transcript body.
        val api : TranslateAPI = createAuthedApi()
        val jsonApi : TranslateAPI = RetrofitMgr.getRetrofit(
            InnAIOConfig.getAPIUrl()
        ).create(TranslateAPI::class.java)
        val gson = Gson()

        // Each pair maps the type sent to the cloud list call to the local mode stored on the
        // entity; types are pulled one after another, each from page 1.
        arrayOf("buttonTrans" to FunctionMode.TRANSLATE_TOUCH.businessName,
            "outTrans" to FunctionMode.TRANSLATE_SPEAKER.businessName,
            "videoTrans" to FunctionMode.TRANSLATE_VIDEO.businessName).forEach {
            var page = 1
            val pageSize = 10
            var hasMore = true

            while (hasMore) {
                // 1. 获取云端记录列表
                val listBean = runCatching {
                    api.getRecordList(
                        hashMapOf(
                            "page" to page,
                            "pageSize" to pageSize,
                            "app" to API_APP_NAME,
                            "type" to it.first
                        )
                    )
                }.getOrNull()

                // A failed list request yields null and so an empty list, which ends paging for
                // this type without aborting the whole sync.
                val items = listBean?.data?.list ?: emptyList()
                // With pageSize 10, a page of 10 items leads to a request for the next page, while
                // a page of 7 stops here.
                hasMore = items.size >= pageSize  // 判断是否可能还有下一页

                items.forEach { item ->
                    // 2. 获取本地记录（根据 cloudRecordUid 查找）
                    val localRecord = dao.getRecordByCloudId(item.uid)
                    // An item is fetched only if it has no local copy or its cloud updatedAt is
                    // strictly greater, so equal timestamps are skipped.
                    val updateTime = localRecord?.updateTime ?: 0L

                    JalvetecLogger.d("作品 ${item.title} 云端时间 ${item.updatedAt},本地时间 $updateTime ," +
                            "${localRecord == null || item.updatedAt > updateTime}")
                    // 3. 判断是否需要更新
                    if (localRecord == null || item.updatedAt > updateTime) {
                        // 3.1 获取记录详情
                        val detailBean = runCatching {
                            api.getRecordDetails(hashMapOf("uid" to item.uid))
                        }.getOrNull()
                        JalvetecLogger.d("获取到的云端数据 ${detailBean?.data?.audios?.getOrNull(0)?.txtUrl}")

                        // Each missing piece (detail, first audio, its txtUrl) skips only this
                        // item through return@forEach; later items on the page still run.
                        val detail = detailBean?.data ?: return@forEach
                        val audioInfo = detail.audios.getOrNull(0) ?: return@forEach
                        val audioUrl = audioInfo.txtUrl ?: return@forEach
                        val jsonUrl = audioUrl.realUrl(InnAIOConfig.getResourceUrl())

                        // 3.2 获取翻译内容
                        val jsonText = kotlin.runCatching {
                            jsonApi.getRecordJson(jsonUrl)
                        }.getOrNull()?.string()
                        // A failed or blank download skips the item and leaves any existing local
                        // copy untouched.
                        if (jsonText.isNullOrBlank()) return@forEach

                        // 3.3 解析JSON
                        val translationRecord = runCatching {
                            gson.fromJson(jsonText, TranslationRecord::class.java)
                        }.getOrNull() ?: run {
                            JalvetecLogger.e("JSON 解析失败：$jsonText")
                            return@forEach
                        }

                        // 3.4 构造数据库实体
                        val entity = TranslationRecordEntity(
                            id =  localRecord?.id ?: UUID.randomUUID().toString(),
                            cloudId = detail.uid,
                            title = detail.title,
                            mode = it.second,
                            createTime = detail.createdAt,
                            updateTime = detail.updatedAt,
                            data = translationRecord,
                            userId = UserInfoManager.getUserAccountId(),
                            duration = detail.endTime - detail.startTime).apply {
                            // The entity reuses the local id when one exists, so the upsert
                            // targets the same row instead of adding a second one; new items get a
                            // random UUID. Duration is the detail's end time minus its start time,
                            // and pulled records are marked IN_CLOUD.
                            syncStatus = SyncStatus.IN_CLOUD
                        }

                        JalvetecLogger.d("解析到的JSON $translationRecord")
                        // 4. 保存记录
                        dao.upsert(entity)

                        val mindMap = detail.mindmap
                        if(mindMap != null){
                            // This dao shadows the translation dao above. The mind map is saved as
                            // a JSON object holding only its url, already in the DONE state.
                            val dao = RoomDB.get(context).creativeContentDao()
                            val jo = JsonObject()
                            jo.addProperty("url", mindMap.url)
                            // The mind map belongs to the local record.
                            val content = CreativeContentEntity(
                                recordId = entity.id,
                                contentType = CreativeType.MIND_MAP,
                                status = GenStatus.DONE,
                                data = jo)
                            dao.upsert(content)
                        }
                    }
                }

                //通知更新
                if(items.size >= pageSize) {
                    // Only after the first full page is a refresh sent, and it goes to all three
                    // modes, not only the one being pulled, so listeners see data before later
                    // pages arrive.
                    if(page == 1) {
                        ServiceEventBus.emit(
                            SyncEvent(
                                FunctionMode.TRANSLATE_TOUCH.businessName,
                                null, SyncStatus.IN_CLOUD
                            )
                        )
                        ServiceEventBus.emit(
                            SyncEvent(
                                FunctionMode.TRANSLATE_SPEAKER.businessName,
                                null, SyncStatus.IN_CLOUD
                            )
                        )
                        ServiceEventBus.emit(
                            SyncEvent(
                                FunctionMode.TRANSLATE_VIDEO.businessName,
                                null, SyncStatus.IN_CLOUD
                            )
                        )
                    }
                    page++  // 继续下一页
                }else{
                    // 少于 pageSize 则意味没有下一页，结束循环
                    hasMore = false
                }
            }
        }
        // The flag is set even when requests failed, because failures only end paging early and
        // never stop run.
        SyncTranslateWorker.syncOnce = true
        // These final events go out once for each mode, whatever number of pages was read.
        ServiceEventBus.emit(
            SyncEvent(
                FunctionMode.TRANSLATE_TOUCH.businessName,
                null, SyncStatus.IN_CLOUD
            )
        )
        ServiceEventBus.emit(
            SyncEvent(
                FunctionMode.TRANSLATE_SPEAKER.businessName,
                null, SyncStatus.IN_CLOUD
            )
        )
        ServiceEventBus.emit(
            SyncEvent(
                FunctionMode.TRANSLATE_VIDEO.businessName,
                null, SyncStatus.IN_CLOUD
            )
        )
        // Completing the latch last lets a caller wait until every page of every type has been
        // stored.
        latch?.complete(Unit)
    }

}
