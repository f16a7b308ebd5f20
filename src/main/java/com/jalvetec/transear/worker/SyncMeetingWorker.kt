package com.jalvetec.transear.worker

import android.content.Context

import com.jalvetec.transear.cfg.SyncStatus
import com.jalvetec.transear.device.db.RoomDB

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class SyncMeetingWorker {
    companion object {
        // Queues a sync job for every record that is not yet in sync with the cloud
        fun enqueueAll(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                val dao = RoomDB.get(context).meetingRecordDao()
                // DIRTY records are included along with LOCAL and FAILED, so edited records are
                // pushed again.
                val unsynced = dao.getUnsyncedRecords(listOf(SyncStatus.LOCAL, SyncStatus.FAILED, SyncStatus.DIRTY))

                unsynced.forEach { record ->
                    enqueue(context, record.id)
                }
            }
        }

        // Pulls cloud changes first, then pushes local changes; serialized by syncMutex
        fun syncAllSafely(context: Context) {
            CoroutineScope(Dispatchers.IO).launch {
                syncMutex.withLock {
                    val deferred = CompletableDeferred<Unit>()
                    startPullCloudSync(context, deferred)
                    // Suspends until startPullCloudSync completes the deferred. If it is never
                    // completed, syncMutex stays held and every later call waits forever.
                    deferred.await()
                    // enqueueAll launches its own coroutine and returns at once, so the lock
                    // covers only the pull, not the queued pushes.
                    enqueueAll(context)
                }
            }
        }
    }
}
