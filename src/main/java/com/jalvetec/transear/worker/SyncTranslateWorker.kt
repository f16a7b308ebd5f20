package com.jalvetec.transear.worker

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SyncTranslateWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    companion object {
        /**
         * 在 syncAllSafely 里拿 syncMutex，保证同一时刻只有一个同步任务在跑。
         */
        private val syncMutex = Mutex()

        @JvmStatic
        suspend fun syncAllSafely(context: Context) {
            syncMutex.withLock {
                val d = CompletableDeferred<Unit>()
                startPullCloudSync(context, d)
                // Holding the lock across this await means a second caller waits until pull and
                // enqueue both finish; if d never completes, the lock is never released.
                d.await()
                enqueueAll(context)
            }
        }
    }
}
