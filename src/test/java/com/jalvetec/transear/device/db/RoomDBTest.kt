/*
 * Exercises the Room DAOs for translation and meeting records, and the creative-content manager.
 * The translation test uses a fresh in-memory database per test instance. The meeting and creative
 * test goes through RoomDB.get and CreativeContentManager on the application instead. Two helpers
 * build entities in which equal arguments give equal values, so a row read back can be compared
 * with a freshly built expected one.
 */
package com.jalvetec.transear.device.db

import android.app.Application
import androidx.room.Room
import com.google.gson.JsonObject
import com.jalvetec.transear.cfg.CreativeType
import com.jalvetec.transear.cfg.GenStatus
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.bean.MeetingItem
import com.jalvetec.transear.device.db.bean.MeetingRecord
import com.jalvetec.transear.device.db.bean.MeetingRecordListEntity
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.device.db.bean.TranslationRecord
import com.jalvetec.transear.device.db.bean.TranslationRecordEntity
import com.jalvetec.transear.manger.CreativeContentManager
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RoomDBTest {
    /**
     * Built per test instance, so each test starts empty; close releases it after every test.
     */
    private val db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), RoomDB::class.java).build()

    @After
    fun close() = db.close()

    /**
     * The time argument fills every timestamp, so query ordering follows it; user and mode are
     * what the list queries filter on.
     */
    private fun translation(id: String, user: Long, mode: String, time: Long) = TranslationRecordEntity(
        id, null, user, time, time, 0, "t$id", mode,
        TranslationRecord(id, time, "Android", mutableListOf(TranslationItem("i$id", "hello", "hola", "en-US", "es-ES", time)))
    )

    private fun meeting(id: String, user: Long, mode: String, time: Long) = MeetingRecordListEntity(
        id, null, user, time, time, 0, "m$id", mode,
        MeetingRecord(id, time, "Android", 0, "a.wav", null, mutableListOf(MeetingItem("i$id", "hi", "hi", "en-US", 0, 5, speakerId = "1", speakerRemark = "A"))),
        null
    )

    @Test
    fun translationRecordsSaveLoadPageSyncAndDelete() = runBlocking {
        val dao = db.translateHistoryDao()
        listOf(translation("1", 7, "touch", 1), translation("2", 7, "touch", 2), translation("3", 7, "touch", 3),
            translation("4", 8, "touch", 4), translation("5", 7, "speaker", 5)).forEach { dao.upsert(it) }
        // Upserting id 2 again replaces the row rather than adding one. It becomes IN_CLOUD with
        // cloud id c2, which is why it drops out of the LOCAL query below.
        dao.upsert(translation("2", 7, "touch", 2).apply { syncStatus = SyncStatus.IN_CLOUD; cloudId = "c2" })

        assertEquals(translation("1", 7, "touch", 1), dao.getRecordById("1"))
        assertEquals("2", dao.getRecordByCloudId("c2")?.id)
        // User 7 in touch mode has ids 1, 2 and 3 (4 belongs to user 8, 5 is speaker mode). Newest
        // first, with the last two arguments acting as a limit of 2 and an offset of 0, gives 3
        // and 2; offset 2 leaves only 1.
        assertEquals(listOf("3", "2"), dao.getTranslateRecordList("touch", 7, 2, 0).map { it.id })
        assertEquals(listOf("1"), dao.getTranslateRecordList("touch", 7, 2, 2).map { it.id })
        // Only id 2 has left LOCAL, and this query spans users and modes, so 1, 3, 4 and 5 all
        // come back.
        assertEquals(listOf("1", "3", "4", "5"), dao.getUnsyncedRecords(listOf(SyncStatus.LOCAL)).map { it.id }.sorted())
        dao.deleteRecordById("1")
        assertNull(dao.getRecordById("1"))
    }

    @Test
    fun meetingRecordsAndCreativeContent() = runBlocking {
        val app = RuntimeEnvironment.getApplication()
        // Unlike the first test, this uses the application-wide database rather than the in-memory
        // db field.
        val dao = RoomDB.get(app).meetingRecordDao()
        val creative = CreativeContentManager(app)
        listOf(meeting("1", 7, "meeting", 1), meeting("2", 7, "meeting", 2), meeting("3", 8, "meeting", 3)).forEach { dao.upsert(it) }
        // Only id 2 becomes DIRTY; ids 1 and 3 keep their initial status, which matches neither
        // FAILED nor DIRTY below.
        dao.updateRecord(meeting("2", 7, "meeting", 2).apply { syncStatus = SyncStatus.DIRTY })

        assertEquals(meeting("1", 7, "meeting", 1), dao.getRecordById("1"))
        // User 7's meetings, newest first: 2 then 1. Id 3 belongs to user 8.
        assertEquals(listOf("2", "1"), dao.getMeetingRecordList("meeting", 7).map { it.id })
        assertEquals(listOf("2"), dao.getUnsyncedRecords(listOf(SyncStatus.FAILED, SyncStatus.DIRTY)).map { it.id })

        val map = JsonObject().apply { addProperty("url", "m.json") }
        // The two MIND_MAP generations for record 1 make the second the latest, carrying map. The
        // SUMMARY entry and record 2's entry show that markStale and delete act per record.
        creative.generate("1", CreativeType.MIND_MAP) { JsonObject() }
        creative.generate("1", CreativeType.MIND_MAP) { map }
        creative.generate("1", CreativeType.SUMMARY) { JsonObject() }
        creative.generate("2", CreativeType.MIND_MAP) { JsonObject() }
        creative.markStale("1")
        val latest = creative.getLatest("1", CreativeType.MIND_MAP)
        // The latest record-1 mind map is version 2, marked STALE by markStale, holding the second
        // generation's JSON.
        assertEquals(listOf(2, GenStatus.STALE, map), listOf(latest?.version, latest?.status, latest?.data))

        creative.delete("1")
        assertNull(creative.getLatest("1", CreativeType.MIND_MAP))
        // Deleting record 1 leaves record 2's content DONE; first takes the list that observe
        // currently emits.
        assertEquals(listOf("2" to GenStatus.DONE), creative.observe("2").first().map { it.recordId to it.status })
    }
}
