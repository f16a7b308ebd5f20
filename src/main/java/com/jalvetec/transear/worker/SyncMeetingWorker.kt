/*
 * Pushes one local meeting record to the cloud as a background job that runs only when a network
 * connection is available. It uploads local audio and swaps in the remote URL, and it creates or
 * resumes a speaker-diarization task and polls it. The transcript it gets back replaces the
 * record's content. It then uploads the content as JSON and either creates a cloud record or
 * updates the one already linked. The companion queues one unique job per record. Its full-sync
 * entry point deletes duplicate rows, waits on a latch until a cloud pull finishes, and only then
 * queues the unsynced records.
 */
package com.jalvetec.transear.worker

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.ext.isLocalFile
import com.jalvetec.iot.base.ext.realUrl
import com.jalvetec.iot.base.lng.diarizationSupportLanguage
import com.jalvetec.iot.base.misc.ViewUtils
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.utils.LanguageID
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.uploadFile
import com.jalvetec.transear.R
import com.jalvetec.transear.api.TranslateAPI
import com.jalvetec.transear.api.bean.AudioInfo
import com.jalvetec.transear.api.bean.CreateRecordRequest
import com.jalvetec.transear.api.bean.Definition
import com.jalvetec.transear.api.bean.Diarization
import com.jalvetec.transear.api.bean.DiarizationRequest
import com.jalvetec.transear.api.bean.DiarizationTaskResult
import com.jalvetec.transear.api.bean.DiarizationnResponse
import com.jalvetec.transear.api.bean.RecordCreateResult
import com.jalvetec.transear.api.bean.UpdateRecordRequest
import com.jalvetec.transear.cfg.API_APP_NAME
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.MeetingItem
import com.jalvetec.transear.device.db.bean.MeetingRecordListEntity
import com.jalvetec.transear.device.db.dao.MeetingRecordDao
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import java.util.UUID
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Provides the record load, save and sync hooks of BaseSyncWorker for meeting records, using a DAO
 * and an API client that each worker instance builds for itself.
 */
class SyncMeetingWorker(
    context: Context,
    params: WorkerParameters
) : BaseSyncWorker<MeetingRecordListEntity>(context, params) {
    companion object {
        /**
         * The mutex lives in the companion, so it is shared by every caller in the process; only
         * syncAllSafely locks it, so overlapping full syncs run one after another.
         */
        private val syncMutex = Mutex()
        /** Set once a pull from the cloud has finished since the last syncAllSafely. */
        var syncOnce = false

        fun isSyncOnce() = syncOnce

        /**
         * Each job's unique name is built from the record id with KEEP, so a second enqueue for
         * the same id is dropped while the first is still pending or running; the id reaches the
         * worker as the "record_id" input.
         */
        fun enqueue(context: Context, id: String) {
            val input = Data.Builder()
                .putString("record_id", id)
                .build()
            val req = OneTimeWorkRequest.Builder(SyncMeetingWorker::class.java)
                .setInputData(input)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            WorkManager.getInstance(context).enqueueUniqueWork(
                "sync_meeting_$id",
                ExistingWorkPolicy.KEEP,
                req
            )
        }

        // Queues a sync job for every record that is not yet in sync with the cloud
        fun enqueueAll(context: Context) {
            // Runs on a fresh IO scope, so the caller returns at once and the jobs are queued
            // later.
            CoroutineScope(Dispatchers.IO).launch {
                val dao = RoomDB.get(context).meetingRecordDao()
                val unsynced = dao.getUnsyncedRecords(listOf(SyncStatus.LOCAL, SyncStatus.FAILED, SyncStatus.DIRTY))

                unsynced.forEach { record ->
                    enqueue(context, record.id)
                }
            }
        }

        // Pulls cloud changes first, then pushes local changes; serialized by syncMutex
        fun syncAllSafely(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                // The flag is cleared before waiting on the lock, so isSyncOnce reports false as
                // soon as a new round is requested.
                syncOnce = false
                syncMutex.withLock {
                    // The pull is handed this latch, and the await below suspends while the mutex
                    // is held; enqueueAll therefore runs only after the pull completes the latch.
                    val latch = CompletableDeferred<Unit>()
                    // 先清理你表里重复的数据
                    cleanUpDuplicatesRecord(RoomDB.get(context).meetingRecordDao())
                    // 强行拉取一次线上数据，拉取完毕以后再进行本地的上传
                    startPullCloudSync(context, latch)
                    //等待拉取完毕进行下一步的操作
                    latch.await()
                    // 本地的上传
                    enqueueAll(context)
                }
            }
        }

        /**
         * Groups records by cloudId, ignoring null or empty ids, and deletes only the single
         * oldest row of each group. For example, three rows sharing one cloudId with updateTime
         * 10, 20 and 30 lose only the row at 10, and two remain.
         */
        internal suspend fun cleanUpDuplicatesRecord(dao: MeetingRecordDao) {
            //获取所有的返回
            val allRecord = dao.getAllRecord()
            val groupBy = allRecord.groupBy { it.cloudId }
            val duplicated = groupBy.filter { it.key != null && it.key!!.isNotEmpty() && it.value.size > 1 }
            duplicated.forEach { entry ->
                val needRemoved = entry.value.minByOrNull { it.updateTime } ?: return@forEach
                val cloudId = entry.key
                dao.deleteRecord(needRemoved)
                CLSLogger.writeToLog("已删除 会议记录 cloudId=$cloudId 的最旧记录，本地ID=${needRemoved.id}, updateTime=${needRemoved.updateTime}")
            }
        }

        /**
         * 开启一次拉取
         */
        private fun startPullCloudSync(context: Context, latch: CompletableDeferred<Unit>? = null) {
            // The pull runs in its own scope; the latch is the only link back to the caller that
            // waits for it.
            CoroutineScope(Dispatchers.IO).launch {
                pullCloudSync(context, latch)
            }
        }
    }

    private val dao = RoomDB.get(context).meetingRecordDao()
    private val api = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl(), AuthedApiClientSetup)
        .create(TranslateAPI::class.java)

    override suspend fun loadRecord(id: String): MeetingRecordListEntity? =
        dao.getRecordById(id)

    override suspend fun updateRecord(bean: MeetingRecordListEntity) {
        dao.updateRecord(bean)
    }

    /**
     * Steps run in a fixed order. The audio is uploaded first because diarization rejects a local
     * file. Diarization runs before the JSON upload because it can replace the content that the
     * JSON carries.
     */
    override suspend fun performSync(bean: MeetingRecordListEntity) {
        val data = bean.data

        val isCloudExist = !bean.cloudId.isNullOrBlank()
        JalvetecLogger.d("开始同步会议记录，云端是否存在 " + isCloudExist + "," + bean.cloudId + "," + bean.mode)

        //音频上传云盘
        val audioUrl = if (data.audioUrl.isLocalFile()) {
            // A null upload result becomes an exception, which ends the sync before any cloud
            // record call.
            uploadFile(File(data.audioUrl), true) ?: throw Exception("音频上传失败")
        } else {
            data.audioUrl
        }
        data.audioUrl = audioUrl
        // Saving the remote URL now means a retry after a later failure skips the audio upload.
        dao.upsert(bean)
        //分类聚合
        startDiarization(bean)

        //JSON上传
        val json = uploadFile(data.toJson()) ?: throw Exception("JSON上传失败")

        // Network exceptions become null here, so both a thrown error and an unsuccessful response
        // end in the exception below.
        val result = runCatching {
            val list = listOf(
                AudioInfo(
                    uid = data.id, startTime = bean.createTime, endTime = bean.updateTime,
                    audioUrl = audioUrl, txtUrl = json
                )
            )
            if (isCloudExist) {
                api.updateRecord(
                    UpdateRecordRequest(bean.cloudId ?: throw IllegalArgumentException("云端ID为空"), bean.title, list.toMutableList())
                )
            } else {
                // The end time is at least 100 past createTime. A duration of 40 gives createTime
                // + 100, while a duration of 5000 gives createTime + 5000.
                val maxOf = maxOf(100, bean.duration)
                api.createRecord(
                    CreateRecordRequest(
                        title = bean.title,
                        type = "meetRecord",
                        startTime = bean.createTime,
                        endTime = bean.createTime + maxOf,
                        app = API_APP_NAME,
                        audios = list
                    )
                )
            }
        }.getOrNull()
        if (result?.isSuccess != true) throw Exception("会议翻译同步失败")
        val responseData = result.data
        JalvetecLogger.d("同步会议记录结果 " + responseData)
        // Only a RecordCreateResult payload sets cloudId, and once it is set the next sync takes
        // the update branch.
        if (responseData is RecordCreateResult) {
            val uid = responseData.uid
            JalvetecLogger.d("云端的UID " + uid)
            bean.cloudId = uid
        }
        updateRecord(bean)
    }

    /**
     * Polls at most 30 times, 15 seconds apart, so it waits about seven and a half minutes before
     * timing out. A success stops the loop. Code 500 clears the saved task id so the next attempt
     * creates a new task. A null body or any other code keeps polling.
     */
    private suspend fun waitForDiarizationFinish(taskId: String, bean: MeetingRecordListEntity) {
        var taskResult: DiarizationTaskResult? = null
        for (i in 0 until 30) {
            val body = runCatching { api.diarizationTaskQuery(hashMapOf("taskId" to taskId)) }.getOrNull()
            JalvetecLogger.d("分类聚合进度结果 " + body)
            if (body != null) {
                if (body.isSuccess) {
                    taskResult = body.data
                    break
                } else if (body.code == 500) {
                    bean.diarizationId = null
                    dao.upsert(bean)
                    throw IllegalArgumentException("分类聚合失败")
                }
            }
            delay(15 * 1000)
        }
        // When every poll fails, taskResult stays null and this throws, but the saved
        // diarizationId is kept, so the next run polls the same task again.
        val txtUrl = taskResult?.results?.getOrNull(0)?.txtUrl ?: throw Exception("分类聚合超时")
        // The result file is fetched from the resource host, and txtUrl is resolved against that
        // same base.
        val resourceRetrofit = RetrofitMgr.getRetrofit(InnAIOConfig.getResourceUrl())
            .create(TranslateAPI::class.java)
        val jsonUrl = txtUrl.realUrl(InnAIOConfig.getResourceUrl())
        val text = runCatching {
            resourceRetrofit.getRecordJson(jsonUrl)
        }.getOrNull()
        // If the download failed, text is null, Gson returns null for it, and the elvis throws
        // before any content is replaced.
        val diarizationResult = Gson().fromJson(text?.string(), DiarizationnResponse::class.java)
            ?: throw Exception("分类聚合结果获取失败")
        JalvetecLogger.d("分类聚合结果 " + diarizationResult)
        val meetingItems = ArrayList<MeetingItem>()

        // Each phrase becomes one item whose two text fields both hold the phrase text. Its range
        // runs from offset to offset plus duration, so offset 1200 with duration 800 gives 1200 to
        // 2000.
        diarizationResult?.phrases?.forEach { phrase ->
            val endMill = (phrase.offsetMilliseconds + phrase.durationMilliseconds)
            //语种识别，识别不出时使用原始语种
            val newBcp = LanguageID.identifyLanguage(phrase.text) ?: phrase.locale
            val speaker = ViewUtils.getString(R.string.common_speaker, phrase.speaker)
            meetingItems.add(MeetingItem(
                UUID.randomUUID().toString(),
                phrase.text, phrase.text,
                newBcp,
                phrase.offsetMilliseconds, endMill,
                phrase.offsetMilliseconds, endMill,
                speaker,
                speakerRemark = speaker
            ))
            println("发言人 " + phrase.speaker + " - " + phrase.text + " -- "
                    + phrase.offsetMilliseconds + "," + phrase.durationMilliseconds)
        }

        // Replaces the whole transcript with the speaker-labelled phrases. If the result JSON
        // fails to download or parse, the sync throws before this point and the content is kept.
        bean.data.content = meetingItems
    }

    /**
     * For each content item, takes the first supported tag whose part before "-" equals the item's
     * contentBcp, ignoring case; content "en" matches a tag such as "en-US". Duplicates are
     * removed and first-seen order is kept.
     */
    private fun getDiarizationLanguages(bean: MeetingRecordListEntity): ArrayList<String> {
        val result = ArrayList<String>()
        bean.data.content.forEach {
            val contentBcp = it.contentBcp
            val find = diarizationSupportLanguage.find { j ->
                j.split("-").first().equals(contentBcp, ignoreCase = true)
            }
            if (null != find) {
                result.add(find)
            }
        }
        return ArrayList(result.distinct())
    }

    /**
     * Skips the whole step when the content already has speakers, and refuses audio that is still
     * a local file.
     */
    private suspend fun startDiarization(bean: MeetingRecordListEntity) {
        if (bean.data.hasSpeaker()) {
            JalvetecLogger.d("已经分类聚合过了，忽略")
            return
        }
        val audioUrl = bean.data.audioUrl
        if (audioUrl.isLocalFile()) {
            throw IllegalArgumentException("分类聚合不能接受一个本地音频")
        }
        //已有任务时查询分类聚合状态
        if (null != bean.diarizationId) {
            waitForDiarizationFinish(bean.diarizationId!!, bean)
        } else {
            // The task gets a single audio entry with a random uid and zero start and end times.
            val arrayListOf = arrayListOf(AudioInfo(UUID.randomUUID().toString(), 0, 0, audioUrl, null))
            val languages = getDiarizationLanguages(bean)
            JalvetecLogger.d("当前分类聚合设置的语言 ${languages.joinToString(",")}")
            val response = runCatching { api.diarizationAudio(DiarizationRequest(arrayListOf, Definition(languages, Diarization(5, true)))) }.getOrNull()
            println("创建分类聚合返回 $response")
            //必须等待
            if (null == response || !response.isSuccess) throw IllegalArgumentException("分类聚合创建失败")
            // The task id is saved before polling, so an interrupted or timed-out run resumes this
            // task instead of creating another.
            bean.diarizationId = response.data.taskId
            dao.upsert(bean)
            waitForDiarizationFinish(response.data.taskId, bean)
        }
        // Persists the transcript that replaced the content, along with the task id.
        dao.upsert(bean)
    }
}
