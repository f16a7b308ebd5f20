/*
 * Syncs local translation records to the cloud through WorkManager and coordinates full sync
 * passes. syncAllSafely holds syncMutex, resets syncOnce, runs a cloud pull through
 * PullCloudSyncBlock, waits on the deferred it hands over, and then enqueues one unique,
 * network-constrained work per unsynced record. Each worker instance overrides BaseSyncWorker's
 * load, update and sync hooks over the same Room DAO. performSync uploads the record's JSON,
 * creates or updates the cloud record, stores a returned uid as cloudId, and saves the entity
 * back.
 */
package com.jalvetec.transear.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.uploadFile
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.transear.api.TranslateAPI
import com.jalvetec.transear.api.bean.AudioInfo
import com.jalvetec.transear.api.bean.CreateRecordRequest
import com.jalvetec.transear.api.bean.RecordCreateResult
import com.jalvetec.transear.api.bean.UpdateRecordRequest
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationRecordEntity
import com.jalvetec.transear.device.db.dao.TranslateRecordDao
import com.jalvetec.xlog.JalvetecLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import retrofit2.create
import kotlin.math.max

/**
 * Worker bound to TranslationRecordEntity; its record id comes from the "record_id" input data set
 * in enqueue.
 */
class SyncTranslateWorker(context: Context, params: WorkerParameters)
    : BaseSyncWorker<TranslationRecordEntity>(context, params) {

    /**
     * Shared by every worker and caller in the process, so the mutex and syncOnce flag are
     * process-wide.
     */
    companion object {
        /** Set once a pull from the cloud has finished since the last syncAllSafely. */
        var syncOnce: Boolean = false

        /**
         * Only reads the flag; here the flag is only ever reset to false, inside
         * syncAllSafelyTask.
         */
        fun isSyncOnce() = syncOnce

        /**
         * 在 syncAllSafely 里拿 syncMutex，保证同一时刻只有一个同步任务在跑。
         */
        private val syncMutex = Mutex() // 同步操作的互斥锁

        /**
         * 将一条语音翻译记录的本地同步任务加入 WorkManager 队列，
         * 确保唯一性和联网条件下执行。
         *
         * @param id 语音翻译记录的唯一 ID，用于构建 Work 名称和传入 Worker。
         */
        fun enqueue(context: Context, id: String) {
            // 构建传入 Worker 的数据参数，包含翻译记录 ID
            val data: Data = workDataOf("record_id" to id)

            // One-time request that runs only with a connected network; combined with KEEP below,
            // a second enqueue for the same id is ignored while the first is still pending or
            // running.
            val work = OneTimeWorkRequestBuilder<SyncTranslateWorker>()
                .setInputData(data)
                // 设置网络约束，确保仅在联网状态下执行同步任务
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // 使用唯一命名的 Work 队列，避免相同任务重复入队
            WorkManager.getInstance(context).enqueueUniqueWork(
                "sync_translate_$id",               // 唯一 Work 名称
                ExistingWorkPolicy.KEEP,            // 如果已有相同任务，不重复添加
                work
            )
        }

        /**
         * 从数据库中查询所有处于未同步状态的翻译记录；
         * 并将它们逐一加入到同步任务队列中。
         *
         */
        private fun enqueueAll(context: Context) {
            // Fire-and-forget launch, so enqueueAll returns before any work is queued and the
            // caller's mutex can be released before enqueueing ends.
            CoroutineScope(Dispatchers.IO).launch {
                // 获取数据库中的记录访问接口
                val dao = RoomDB.get(context).translateHistoryDao()

                // 查询本地状态为 LOCAL、FAILED 或 DIRTY 的记录（表示需要同步）
                val records = dao.getUnsyncedRecords(
                    statuses = listOf(
                        SyncStatus.LOCAL,   // 新建但未同步
                        SyncStatus.FAILED,  // 上次同步失败
                        SyncStatus.DIRTY    // 数据已修改但未同步
                    )
                )

                WorkManager.getInstance(context)

                // 遍历未同步记录，为每条加入同步任务队列
                records.forEach { translateRecord ->
                    enqueue(context, translateRecord.id)
                }
            }
        }

        /**
         * Returns at once; overlapping calls queue up on syncMutex instead of running in parallel.
         */
        fun syncAllSafely(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                syncAllSafelyTask(context)
            }
        }

        internal suspend fun cleanUpDuplicatesRecord(dao: TranslateRecordDao) {
            val allRecords = dao.getAllRecord()

            // Records with a null or empty cloudId are dropped; e.g. three rows sharing cloudId
            // "a" with updateTime 5, 7 and 9 form one group.
            val recordMap = allRecords.groupBy { it.cloudId }
                .filter { it.value.size > 1 } // 至少有两条数据
                .filter { !it.key.isNullOrEmpty() }

            // Deletes only the single oldest row per group per call, so the group in the example
            // keeps the rows at 7 and 9 until the next call.
            recordMap.forEach { (cloudId, records) ->
                val oldest = records.minByOrNull { it.updateTime }
                // Groups here always have at least two rows, so this guard does not fire in
                // practice.
                if (oldest == null) return@forEach
                dao.deleteRecord(oldest)
                CLSLogger.writeToLog("已删除 翻译记录 cloudId=$cloudId 的最旧记录，本地ID=${oldest.id}, updateTime=${oldest.updateTime}")
            }
        }

        private suspend fun syncAllSafelyTask(context: Context) {
            syncMutex.withLock {
                syncOnce = false
                // The pull runs in its own coroutine, so awaiting this deferred is the only thing
                // that orders the pull before enqueueAll.
                val d = CompletableDeferred<Unit>()
                startPullCloudSync(context, d)
                d.await()
                enqueueAll(context)
            }
        }

        private suspend fun startPullCloudSyncTask(context: Context, latch: CompletableDeferred<Unit>?) {
            PullCloudSyncBlock(context, latch).run()
        }

        /**
         * With the default null latch, nobody waits for the pull to finish.
         */
        internal fun startPullCloudSync(context: Context, latch: CompletableDeferred<Unit>? = null) {
            CoroutineScope(Dispatchers.IO).launch {
                startPullCloudSyncTask(context, latch)
            }
        }
    }

    private val dao: TranslateRecordDao = RoomDB.get(context).translateHistoryDao()
    /**
     * Retrofit client for the translation API, built on the configured API base URL and
     * AuthedApiClientSetup.
     */
    private val api: TranslateAPI = RetrofitMgr.createRetrofit(
        InnAIOConfig.getAPIUrl(),
        AuthedApiClientSetup
    ).create()


    override suspend fun loadRecord(id: String): TranslationRecordEntity? {
        return dao.getRecordById(id)
    }

    override suspend fun updateRecord(bean: TranslationRecordEntity) {
        dao.updateRecord(bean)
    }

    /**
     * Failure is reported by throwing, which BaseSyncWorker is left to handle; a failure after the
     * upload leaves the uploaded JSON in place.
     */
    override suspend fun performSync(bean: TranslationRecordEntity) {
        // A blank cloudId counts as absent, so such a record is created rather than updated.
        val hasCloud = !bean.cloudId.isNullOrBlank()
        val recordData = bean.data
        JalvetecLogger.d("开始同步翻译记录，云端是否存在 $hasCloud,${bean.cloudId},${bean.mode}")
        // 1. 上传 JSON 数据
        val ossUrl = uploadFile(recordData.toJson()) ?: throw Exception("JSON上传失败")

        // 2. 调用同步 API（创建或更新）
        val result = runCatching {
            // An unsupported mode throws inside runCatching, so it ends as a null result and the
            // generic sync failure below.
            val businessName = when (bean.mode) {
                FunctionMode.TRANSLATE_TOUCH.businessName -> "buttonTrans"
                FunctionMode.TRANSLATE_SPEAKER.businessName -> "outTrans"
                FunctionMode.TRANSLATE_VIDEO.businessName -> "videoTrans"
                else -> throw IllegalArgumentException("不支持的Mode ${bean.mode}")
            }
            // The audio uid is the id inside the record data, not the entity id.
            val audioInfo = AudioInfo(
                uid = recordData.id,
                startTime = bean.createTime,
                endTime = bean.updateTime,
                audioUrl = null,
                txtUrl = ossUrl
            )
            if (hasCloud) {
                // Cannot be null because hasCloud was checked, but it gives uid a non-null type.
                val uid = bean.cloudId ?: throw IllegalArgumentException("云端ID为空")
                api.updateRecord(
                    UpdateRecordRequest(
                        uid = uid,
                        title = bean.title,
                        audios = mutableListOf(audioInfo)
                    )
                )
            } else {
                // End time is at least 100 after creation: createTime 1000 with duration 30 gives
                // 1100, with duration 500 gives 1500.
                api.createRecord(
                    CreateRecordRequest(
                        title = bean.title,
                        type = businessName,
                        startTime = bean.createTime,
                        endTime = bean.createTime + max(100L, bean.duration),
                        app = API_APP_NAME,
                        audios = listOf(audioInfo)
                    )
                )
            }
        }.getOrElse { null }

        // Covers both a thrown call (null) and a response whose isSuccess is not true.
        if (result?.isSuccess != true) {
            throw Exception("记录翻译同步失败")
        }
        val data = result.data
        JalvetecLogger.d("同步翻译记录结果 $data")
        // 若返回创建结果，更新 cloudId 字段
        if (data is RecordCreateResult) {
            val uid = data.uid
            JalvetecLogger.d("云端的UID $uid")
            // Once set, the next sync of this record takes the update path instead of creating a
            // duplicate.
            bean.cloudId = uid
        }

        // 3. 更新本地数据库
        updateRecord(bean)
    }
}
