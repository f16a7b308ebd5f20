/*
 * Runs a foreground microphone service that records one meeting at a time. It asks recognition to
 * start, pause, resume or stop through ServiceEventBus, and gathers the recognized lines it
 * receives back as events into meetingData. Each line is keyed by its recognition id, so partial
 * and final results for one id update a single MeetingItem, and every insert or update is also
 * published on meetingChanges. meetingStatus gates the flow: startMeeting runs only from STOP,
 * pauseMeeting only from START, resumeMeeting only from PAUSE, and new lines are accepted only
 * while START. saveMeeting writes the lines, the audio path and the duration through manger, then
 * queues a sync job.
 */
package com.jalvetec.transear.service.meeting

import android.content.Context
import android.content.pm.ServiceInfo
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.getAudioDuration
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.lng.toLanguageListParam
import com.jalvetec.iot.base.service.BaseService
import com.jalvetec.transear.R
import com.jalvetec.transear.device.db.bean.MeetingItem
import com.jalvetec.transear.event.AudioRecognitionFatal
import com.jalvetec.transear.event.AudioRecognizedResult
import com.jalvetec.transear.event.AudioRecognizingResult
import com.jalvetec.transear.event.MeetingChangeEvent
import com.jalvetec.transear.event.RecognitionLanguageSet
import com.jalvetec.transear.event.RequestPauseRecognition
import com.jalvetec.transear.event.RequestResumeRecognition
import com.jalvetec.transear.event.RequestStartRecognition
import com.jalvetec.transear.event.RequestStopRecognition
import com.jalvetec.transear.manger.MeetingRecordManager
import com.jalvetec.transear.worker.SyncMeetingWorker
import com.jalvetec.xlog.JalvetecLogger
import java.io.File
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow

class MeetingRecordService : BaseService() {

    companion object {

        /**
         * Shared by all instances through the companion; with no replay a collector sees only
         * changes emitted after it subscribes, and up to 32 undelivered changes are buffered
         * before emit suspends.
         */
        val meetingChanges = MutableSharedFlow<MeetingChange>(replay = 0, extraBufferCapacity = 32)
    }

    private var recLanguage: String? = null
    private var meetingId = ""
    /**
     * Starts true so isMeetingSaved reports true before any meeting exists; createMeeting sets it
     * false and saveMeeting sets it true again.
     */
    private var meetingSaved: Boolean = true
    private var useRealtimeDiarization = true
    /**
     * Lines of the current meeting in arrival order, looked up by recognition id in saveToList,
     * cleared only by createMeeting and attached to the stored record by saveMeeting.
     */
    private val meetingData = mutableListOf<MeetingItem>()
    private val manger by lazy {
        MeetingRecordManager.newInstance()
    }
    private var meetingStatus= MEETING_STATUS.STOP

    override fun getOutForegroundServiceType(): Int {
        return  ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
    }

    override fun onCreate() {
        super.onCreate()
        println("会议服务启动")
    }

    /**
     * Builds the WAV path from the meeting id alone, so the recognition request, the duration read
     * at save time and the deletion on discard all resolve to the same file.
     */
    private fun getRecordFile(context: Context,id: String): String {
        val recordPath = context.filesDir.absolutePath + "/$id.wav"
        println("音频文件 $recordPath")
        return recordPath
    }

    override fun handleEvent(event: ServiceEvent) {
        when(event) {
            is AudioRecognizedResult -> {
                // A final result passes no times, so saveToList takes its last branch: a new line
                // gets start and end both at the current offset from the meeting start, and an
                // existing line keeps its start while its end moves to that offset.
                saveToList(
                    id = event.id,
                    text = event.source,
                    bcp47 = event.sourceBCP,
                    speaker = event.speaker,
                    startTime = null,
                    endTime = null
                )
            }

            is AudioRecognizingResult ->{
                // An interim result passes only an end time, so an existing line keeps its start
                // and has its end extended to now, measured from the meeting start.
                saveToList(
                    id = event.id,
                    text = event.source,
                    bcp47 = event.sourceBCP,
                    speaker = event.speaker,
                    startTime = null,
                    endTime = System.currentTimeMillis()
                )
            }

            is RecognitionLanguageSet -> {
                // The language changed during the meeting is the one the record is saved with.
                recLanguage = event.language.firstOrNull()?.bcp47 ?: recLanguage
            }

            is AudioRecognitionFatal -> {
                // Chooses by how long the meeting has run: started 8 s ago gives 8000 > 5000 and a
                // pause that can be resumed, while under 5 s, or no loaded meeting, stops it.
                serviceScope.launch {
                    val meetingStart = getMeetingStartTime()
                    if (meetingStart > 0 && System.currentTimeMillis() - meetingStart > 5000) {
                        pauseMeeting()
                    } else {
                        stopMeeting()
                    }
                }
            }
        }
    }

    private fun saveToList(
        id: String,
        text: String,
        bcp47: String?,
        speaker: String?,
        startTime: Long?,
        endTime: Long?
    ){
        // Takes the number after the last dash of the speaker tag, so a tag ending in -2 becomes
        // the common_speaker string formatted with 2; a missing or non-numeric tail gives null.
        val speakerId = (speaker?.split('-')?.lastOrNull()?.toIntOrNull())
            ?.let { index -> getString(R.string.common_speaker, index) }

        val item = meetingData.firstOrNull { it.id == id }
        // new lines only while this meeting records (not paused, not another screen's recognition)
        if (item == null && meetingStatus != MEETING_STATUS.START) return
        val meetingStart = getMeetingStartTime()
        // Offsets are relative to the meeting start and clamped so start is at least 0 and end
        // never precedes start: with meetingStart 1000, startTime 500 and endTime 3000 the pair
        // becomes 0 and 2000.
        val (newStartOffset, newEndOffset) = if (startTime != null && endTime != null) {
            val s = max(0L, startTime - meetingStart)
            val e = max(s, endTime - meetingStart)
            s to e
        } else if (item != null && startTime == null && endTime != null) {
            item.startTime to max(item.startTime, endTime - meetingStart)
        } else {
            val offset = System.currentTimeMillis() - meetingStart
            offset to offset
        }
        if (item == null) {
            val newMeetingItem= MeetingItem(
                id = id,
                content = text,
                source = text,
                contentBcp = bcp47 ?: "zz",
                startTime = newStartOffset,
                endTime = newEndOffset,
                startOffset = newStartOffset,
                endOffset = newEndOffset,
                speakerId =  speakerId,
                speakerRemark = speakerId,
            )
            meetingData.add(newMeetingItem)
            // Emission is launched instead of awaited, so saveToList stays non-suspending and a
            // full buffer delays only that coroutine.
            serviceScope.launch {
                meetingChanges.emit(MeetingChange.Insert(newMeetingItem))
            }
        } else {
            // The update changes the same object already held in meetingData and already sent in
            // the Insert, so holders of that reference see the new text.
            item.content = text
            item.source = text
            item.contentBcp = bcp47 ?: item.contentBcp
            item.endTime     = maxOf(item.startTime, newEndOffset)
            item.endOffset   = maxOf(item.startTime, newEndOffset)
            // A result without a parsable speaker keeps the earlier speaker instead of clearing
            // it.
            item.speakerId     = speakerId ?: item.speakerId
            item.speakerRemark = speakerId ?: item.speakerRemark
            serviceScope.launch {
                meetingChanges.emit(MeetingChange.Update(item))
            }
        }
    }

    /**
     * 启动识别
     */
    private suspend fun startRecognition(language: Language) {
        val audioFile = getRecordFile(this, meetingId)
        recLanguage = language.bcp47
        // Sends the full language list plus the meeting's WAV path, while recLanguage keeps only
        // the primary tag used when saving; identificationSpeaker follows useRealtimeDiarization.
        ServiceEventBus.emit(
            RequestStartRecognition(
                recLanguage = language.toLanguageListParam(),
                tranLanguage = null,
                identificationSpeaker = useRealtimeDiarization,
                recordFile = audioFile,
                scene = "meet_record"
            )
        )
    }

    /**
     * 停止识别
     */
    private suspend fun stopRecognition() {
        ServiceEventBus.emit(RequestStopRecognition())
    }

    /**
     * 暂停识别
     */
    private suspend fun pauseRecognition() {
        ServiceEventBus.emit(RequestPauseRecognition())
    }

    /**
     * 恢复识别
     */
    private suspend fun resumeRecognition() {
        ServiceEventBus.emit(RequestResumeRecognition())
    }

    /**
     * 开始会议
     */
    suspend fun startMeeting(id: String, language: Language) = withContext(Dispatchers.IO) {
        CLSLogger.writeToLog("开始会议记录 $id,lng: ${language.bcp47}")
        // Ignored unless stopped, so a second start while a meeting runs or is paused leaves the
        // current one untouched.
        if (meetingStatus!= MEETING_STATUS.STOP) {
            return@withContext
        }
        // If loading or the start request throws, the status is set to STOP again and the error is
        // rethrown, so START is published only after both succeed.
        try {
            createMeeting(id)
            startRecognition(language)
        } catch ( e: Throwable) {
            CLSLogger.writeToLog("开始会议${id}失败 ${e.localizedMessage}")
            updateMeetingStatus(MEETING_STATUS.STOP)
            throw e
        }
        updateMeetingStatus(MEETING_STATUS.START)
    }

    /**
     * 暂停会议
     */
    suspend fun pauseMeeting() = withContext(Dispatchers.IO) {
        if (meetingStatus!= MEETING_STATUS.START) {
            return@withContext
        }
        pauseRecognition()
        updateMeetingStatus(MEETING_STATUS.PAUSE)
    }

    /**
     * 恢复会议
     */
    suspend fun resumeMeeting() = withContext(Dispatchers.IO) {
        if (meetingStatus!= MEETING_STATUS.PAUSE) {
            return@withContext
        }
        resumeRecognition()
        updateMeetingStatus(MEETING_STATUS.START)
    }

    /**
     * 停止会议
     */
    suspend fun stopMeeting() = withContext(Dispatchers.IO) {
        // Runs from both START and PAUSE.
        if (meetingStatus== MEETING_STATUS.STOP) {
            return@withContext
        }
        stopRecognition()
        updateMeetingStatus(MEETING_STATUS.STOP)
    }

    /**
     * Switches to the new id and empties the line list before loading, so lines of a previous
     * meeting cannot mix into this one; from here the record counts as unsaved.
     */
    private suspend fun createMeeting(id: String) {
        meetingId = id
        meetingData.clear()
        manger.load(meetingId, false)
        meetingSaved = false

    }

    suspend fun saveMeeting(title: String) = withContext(Dispatchers.IO) {

        val recordFile = getRecordFile(this@MeetingRecordService,meetingId)
        val file = File(recordFile)
        // The duration is read from the WAV file as it is on disk at save time.
        val duration = file.getAudioDuration().toLong()

        delay(500)

        // If manger holds no loaded record these fields are skipped, but save and the sync job
        // still run.
        manger.getOrNull()?.apply {
            this.updateTime = System.currentTimeMillis()
            this.title = title
            this.duration = duration
            data.language = recLanguage
            data.duration = duration
            data.audioUrl = file.absolutePath
            data.content = meetingData
        }
        manger.save(meetingId)
        meetingSaved = true

        SyncMeetingWorker.enqueue(this@MeetingRecordService, meetingId)
    }

    /**
     * Removes the stored record in a launched coroutine while deleting the WAV file at once; it
     * changes neither meetingStatus nor meetingSaved.
     */
    fun discardMeeting() {
        serviceScope.launch {
            manger.delete(meetingId)
        }
        val file = getRecordFile(this,meetingId)
        try {

            // The log shows the path and whether delete returned true; File.delete returns false,
            // without throwing, when the file is missing.
            JalvetecLogger.d("删除文件 $file, ${File(file).delete()}")
        } catch (e: Throwable) {
            e.printStackTrace()
        }

    }

    fun isMeetingSaved(): Boolean {
        return meetingSaved
    }

    fun getMeetingStartTime(): Long {

        val m = manger.getOrNull()
        // With no loaded meeting the start time reads as 0, which makes offsets absolute
        // timestamps and forces a fatal error to stop rather than pause.
        return if (m != null) m.createTime else 0L
    }

    /**
     * The field is set before MeetingChangeEvent is emitted, so a listener that calls
     * getMeetingStatus on that event reads the new value.
     */
    private suspend fun updateMeetingStatus(status: MEETING_STATUS) {
        println("修改会议状态 $meetingStatus 为 $status")
        meetingStatus = status
        ServiceEventBus.emit(MeetingChangeEvent(status))
    }

    fun getMeetingStatus() = meetingStatus
}
