/*
 * Translation record "r1" is saved through TranslateRecordManager and pushed by
 * SyncTranslateWorker on the WorkManager that startWorkManager installs. It is then deleted
 * locally, pulled back by a full sync and checked by its cloudId. On each poll, the local waitFor
 * reports a validated network and idles the main looper, so work held by a network constraint can
 * run.
 */
package com.jalvetec.transear.worker

import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.manger.TranslateRecordManager
import com.jalvetec.transear.signInNewUser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.After
import org.junit.Rule
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import standin.StandInsRule

/** Translation records: saved through the manager, pushed by WorkManager, pulled back. */
@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: no service or static state of the screen tests before it
@Config(instrumentedPackages = ["com.jalvetec.transear.apart.sync"])
class SyncTranslateWorkerTest {
    @get:Rule val standIns = StandInsRule()

    @After
    fun signOut() = UserInfoManager.clear()

    /** Waits while the device reports a network to WorkManager. */
    private fun waitFor(what: String, ok: () -> Boolean) {
        // Allows 30 seconds in all. When time runs out, check throws IllegalStateException naming
        // what was awaited.
        val end = System.currentTimeMillis() + 30_000
        while (!ok()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // The network is reported on every pass, not once, so a callback WorkManager registers
            // after an earlier pass still receives it.
            reportNetwork(RuntimeEnvironment.getApplication())
            // Runs the tasks posted to the main looper. The 50 ms sleep leaves time to the worker
            // threads.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun savesPushesAndPullsTranslationRecords() = runBlocking<Unit> {
        val context = RuntimeEnvironment.getApplication()
        signInNewUser("13900000053")
        startWorkManager(context)
        val manager = TranslateRecordManager(context, FunctionMode.TRANSLATE_TOUCH.businessName)
        val record = manager.load("r1", true)
        record.title = "Lunch"
        record.data.content.add(TranslationItem("i1", "hello", "[fr] hello", "en-US", "fr-FR", 1000))
        manager.save("r1")

        val dao = RoomDB.get(context).translateHistoryDao()
        SyncTranslateWorker.enqueue(context, "r1")
        // Needs a runBlocking of its own because the waitFor lambda is not a suspend function,
        // even though the test body is.
        waitFor("push") { runBlocking { dao.getRecordById("r1")?.syncStatus } == SyncStatus.IN_CLOUD }
        val cloudId = dao.getRecordById("r1")!!.cloudId
        assertNotNull(cloudId)

        manager.delete("r1")
        assertNull(dao.getRecordById("r1"))
        // Resets the flag so isSyncOnce can only turn true from this pull, not from an earlier
        // sync.
        SyncTranslateWorker.syncOnce = false
        SyncTranslateWorker.syncAllSafely(context)
        waitFor("pull") { SyncTranslateWorker.isSyncOnce() }
        val pulled = dao.getRecordByCloudId(cloudId!!)!!
        assertEquals("Lunch" to SyncStatus.IN_CLOUD, pulled.title to pulled.syncStatus)
        // single() also checks that exactly one item came back.
        assertEquals("[fr] hello", pulled.data.content.single().target)
    }
}
