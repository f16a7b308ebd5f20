/*
 * Writes and reads JSON strings as UTF-8 text files under filesDir/json, optionally inside one
 * subfolder per business name, with each record stored as <id>.json. Both entry points validate
 * the id and build the same path, then do the read or write on Dispatchers.IO. I/O errors come
 * back as null, while an invalid id throws.
 */
package com.jalvetec.iot.base.utils

import android.content.Context
import com.google.gson.Gson
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object JsonStorageUtils {
    val gson = Gson()

    /**
     * 文件存储，不要在主线程中使用！！！
     * 存储JSON到文件
     * @return 保存的完整路径，如果失败返回 null
     */
    suspend fun saveJson(context: Context, businessName: String?, id: String, json: String): String? {
        // A blank id, or one holding a path separator, is rejected with an exception, so the file
        // lands directly in targetDir.
        if (id.isBlank() || id.contains(File.separator)) {
            throw IllegalArgumentException("Invalid id: $id")
        }
        // A blank business name, or one containing a separator, is silently dropped; for example,
        // "a/b" writes to json/<id>.json rather than to a subfolder.
        val normalizedBusinessName: String? = businessName?.takeIf { it.isNotBlank() && !it.contains(File.separator) }
        // Directory creation runs on the calling thread, before the switch to Dispatchers.IO, and
        // a failed mkdirs returns null.
        val rootDir = File(context.filesDir, "json").apply { if (!exists() && !mkdirs()) return null }
        val targetDir = normalizedBusinessName?.let { File(rootDir, it) } ?: rootDir
        if (!targetDir.exists() && !targetDir.mkdirs()) return null
        val file = File(targetDir, "$id.json")
        return withContext(Dispatchers.IO) {
            var stream: FileOutputStream? = null
            try {
                // append=false truncates any existing file, so each save replaces the whole
                // record.
                stream = FileOutputStream(file, false)
                stream.write(json.toByteArray(Charsets.UTF_8))
                stream.flush()
                file.absolutePath
            } catch (e: IOException) {
                e.printStackTrace()
                null
            } finally {
                try {
                    stream?.close()
                } catch (e: IOException) {
                    // 关闭失败不影响结果
                }
            }
        }
    }

    /**
     * 文件存储，不要在主线程中使用！！！
     * 从文件读取JSON
     * @return JSON内容，如果文件不存在或读取失败返回 null
     */
    suspend fun loadJson(context: Context, businessName: String?, id: String): String? {
        if (id.isBlank() || id.contains(File.separator)) {
            throw IllegalArgumentException("Invalid id: $id")
        }
        val normalizedBusinessName: String? =
            businessName?.takeIf { it.isNotBlank() && !it.contains(File.separator) }
        val rootDir = File(context.filesDir, "json")
        val targetDir = normalizedBusinessName?.let { File(rootDir, it) } ?: rootDir
        val file = File(targetDir, "$id.json")
        return readJSON(file)
    }

    suspend fun readJSON(file: File): String? {
        return withContext(Dispatchers.IO) {
            if (!file.exists()) {
                return@withContext null
            }
            try {
                file.readText(Charsets.UTF_8)
            } catch (e: IOException) {
                e.printStackTrace()
                null
            }
        }
    }
}
