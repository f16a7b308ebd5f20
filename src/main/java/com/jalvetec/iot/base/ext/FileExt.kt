/*
 * Groups helpers for files on disk: reading the first bytes, deriving a suffix or MIME type,
 * creating parent folders, deleting, filtering a tree by extension, and measuring size or audio
 * length. getSizeInMB totals bytes through the recursive getSize, and getAudioDuration runs its
 * metadata read on the IO dispatcher.
 */
package com.jalvetec.iot.base.ext

import android.media.MediaMetadataRetriever
import android.os.Looper
import android.webkit.MimeTypeMap

import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 主线程检查（目前不抛出异常）
 */
private fun throwInMain() {
    Looper.getMainLooper().thread
    Thread.currentThread()
}

/**
 * 获取文件的文件头（前 4 个字节），失败时返回 null
 */
fun File?.getFileHeadString():ByteArray?{
    throwInMain()
    this ?: return null
    if(!this.exists()){
        return null
    }
    var result:ByteArray?=null
    var fis :FileInputStream?=null
    try {
        fis= FileInputStream(this)
        result=ByteArray(4)
        // A file shorter than 4 bytes leaves the remaining slots zero, yet the array is still
        // returned.
        fis.read(result,0,4)
    }catch (e:Exception){
        result=null
    }finally {
        try {
            fis?.close()
        }catch (e:IOException){}
    }
    return result
}

/**
 * 根据文件名判断后缀
 * @return 文件后缀
 */
fun File.getSuffix(): String {
    val filename = name
    // For "a.txt" the last dot is at 1, below lastIndex 4, giving "txt"; a name ending in a dot
    // gives "".
    return if (filename.lastIndexOf(".") < filename.lastIndex) {
        filename.substring(filename.lastIndexOf(".") + 1)
    } else ""//empty extension
}

/**
 * 确保创建文件前，层级目录都存在，不存在就创建
 */
fun File.mkdirsCheckParent() {
    when {
        isDirectory && !exists() -> {
            mkdirs()
        }
        // A file, or a path that does not exist yet, gets its parent directories created.
        !isDirectory -> {
            parentFile?.apply {
                if (!exists()) {
                    mkdirs()
                }
            }
        }
    }
}

/**
 * 删除文件操作
 */
fun File.deleteFileIfExist(): Boolean {
    return if (isFile) {
        delete()
    } else {
        false
    }
}

/**
 * 删除文件夹操作
 */
fun File.deleteFolderIfExist(): Boolean {
    return if (isDirectory) {
        deleteRecursively()
    } else {
        false
    }
}

/**
 * 删除文件或文件夹
 */
fun File.deleteIfExist(): Boolean {
    return deleteRecursively()
}
/**
 * 根据后缀名过滤文件
 */
fun File.filterExtensions(
    extensions: String
):ArrayList<File> {
    val array=ArrayList<File>()
    // The walk includes the start file itself, and extension has no dot, so pass "mp3", not
    // ".mp3".
    walkTopDown().forEach {
        if(it.extension.equals(extensions,ignoreCase=true)){
            array.add(it)
        }
    }
    return array
}

/**
 * 根据文件路径获取文件mimeType
 * 若找不到，返回未知范围类型
 */
fun File.getMimeType(): String {
    val uri = absolutePath
    val extension = MimeTypeMap.getFileExtensionFromUrl(uri)
    val mimeType = extension?.let {
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(it)
    }
    // An unknown or missing extension falls back to the generic binary type.
    return mimeType ?: "application/octet-stream"
}

/**
 * 保持文件后缀的前提下，修改文件名
 */
inline fun String.keepFileSuffix(block: (String) -> String): String {
    // Only the last dot splits, so "a.b.c" passes "a.b" to block and keeps ".c".
    return if (this.contains(".")) {
        val split = this.lastIndexOf(".")
        val newPrefix = block(this.substring(0, split))
        newPrefix + this.substring(split)
    } else {
        block(this)
    }
}

/**
 * 获取音频文件的时长（毫秒）
 */
suspend fun File.getAudioDuration(): Long = withContext(Dispatchers.IO) {
    return@withContext try {
        val retriever = android.media.MediaMetadataRetriever()
        try {
            retriever.setDataSource(absolutePath)
            // A missing or non-numeric duration gives 0, as does any exception caught below.
            retriever.extractMetadata(android.media.MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
        } finally {
            retriever.release()
        }
    } catch (e: Exception) {
        e.printStackTrace()
        0L
    }
}

/**
 * 获取文件大小（MB）
 */
fun File.getSizeInMB(): Double {
    if (!exists()) return 0.0
    val size = getSize(this)
    val sizeInMB = size / 1024.0 / 1024.0
    return String.format(Locale.US, "%.2f", sizeInMB).toDouble()
}

/**
 * 获取文件或文件夹的总大小（字节）
 */
private fun getSize(file: File): Long {
    return if (file.isFile) {
        file.length()
    } else {
        var size = 0L
        // listFiles gives null for an unreadable folder, which then adds nothing to the total.
        file.listFiles()?.forEach { size += getSize(it) }
        size
    }
}
