/*
 * Keeps one in-memory copy of a record behind a mutex. The first load fills it from readData or,
 * when nothing is stored, from defaultData, and save writes it back through upsertData. Subclasses
 * supply the four storage hooks, and load, save, exists and delete all run on ioDispatcher.
 */
package com.jalvetec.iot.base.utils

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

abstract class JsonRecordManager<T> {
    private val mutex = Mutex()
    private var cache: T? = null

    protected open val ioDispatcher: CoroutineDispatcher =
        Dispatchers.IO

    protected abstract suspend fun readData(id: String): T?
    protected abstract suspend fun upsertData(id: String, data: T)
    protected abstract suspend fun deleteData(id: String)
    protected abstract fun defaultData(id: String): T

    suspend fun load(
        id: String,
        persistIfNotExist: Boolean = false
    ): T = withContext(ioDispatcher) {
        var needSave = false
        mutex.withLock {
            // Once cache is set, it is returned without reading storage, whatever id is passed.
            cache ?: run {
                val data = readData(id)
                if (data != null) {
                    cache = data
                    data
                } else {
                    needSave = persistIfNotExist
                    defaultData(id).also { cache = it }
                }
            }
        }.also {
            // save runs only after withLock has returned because it takes the same Mutex, which is
            // not reentrant; calling it inside the lock would suspend forever.
            if (needSave) {
                save(id)
            }
        }
    }

    fun getOrNull(): T? = cache

    suspend fun save(id: String) = withContext(ioDispatcher) {
        mutex.withLock {
            cache?.let { upsertData(id, it) }
        }
    }

    suspend fun exists(id: String): Boolean = withContext(ioDispatcher) {
        readData(id) != null
    }

    suspend fun delete(id: String) = withContext(ioDispatcher) {
        mutex.withLock {
            cache = null
            deleteData(id)
        }
    }
}
