/*
 * Saves local files, URLs, strings and bitmaps into the shared Downloads, DCIM or Music
 * collections through MediaStore, returning RxJava Singles. Each public entry point gets a source
 * file path one way or another, then calls internalSave, which either uses an existing local file
 * or downloads the URL into the app cache. It then hands the file to saveMediaToLocal, which
 * inserts a MediaStore row and copies the bytes into it. On Android Q and later the row is located
 * by RELATIVE_PATH; on older versions a real file is created under external storage and its path
 * is recorded in DATA. The Singles run blocking disk and network work on whichever thread
 * subscribes, so callers must choose a background scheduler.
 */
package com.jalvetec.iot.base.ext

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.TextUtils

import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.network.NetWorkUtil

import io.reactivex.rxjava3.core.Single

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Calendar
import java.util.Locale
import java.util.UUID

import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * 简单的文件类型识别：通过后缀尝试。
 */
private fun isTextFile(fileName: String): Boolean {
    // Extensions whose downloads are re-encoded to UTF-8 text in internalSave instead of being
    // copied byte for byte.
    val textExt = setOf(
        "txt", "log", "csv", "json", "xml", "html", "", "", ""
    )
    // Only the text after the last dot is compared, lower-cased, so "LOG.TXT" gives "txt" and
    // matches.
    val ext = fileName.substringAfterLast('.', "").lowercase(Locale.ROOT)
    return ext in textExt
}

/**
 * 简单判定给定字节序列的字符集：先看 BOM，再按多字节序列启发式统计。
 */
private fun detectTextCharset(bytes: ByteArray): Charset {
    // 常见 BOM 判定
    if (bytes.size >= 3 && bytes[0] == 0xEF.toByte() && bytes[1] == 0xBB.toByte() && bytes[2] == 0xBF.toByte()) {
        // A UTF-8 BOM (EF BB BF) is checked first; the two UTF-16 BOM checks below cover two-byte
        // prefixes only.
        return Charsets.UTF_8
    }
    if (bytes.size >= 2 && bytes[0] == 0xFF.toByte() && bytes[1] == 0xFE.toByte()) {
        return Charsets.UTF_16LE
    }
    if (bytes.size >= 2 && bytes[0] == 0xFE.toByte() && bytes[1] == 0xFF.toByte()) {
        return Charsets.UTF_16BE
    }

    // 简单启发：统计 utf-8 多字节序列与双字节序列
    var hasMultiByte = false
    var utf8Count = 0
    var doubleByteCount = 0
    var i = 0
    // The scan tries a 2-byte UTF-8 sequence, then a 3-byte UTF-8 sequence, then a GBK-style pair,
    // and skips the whole sequence on the first match. For example, E4 B8 AD counts as one UTF-8
    // sequence. D6 D0 fails the 2-byte UTF-8 test because D0 is not a continuation byte, but both
    // bytes fall in A1..FE, so it counts as one double-byte pair. Unmatched high bytes advance by
    // one.
    while (i < bytes.size) {
        val b = bytes[i].toInt() and 0xFF
        if (b > 0x7F) {
            hasMultiByte = true
            // utf-8 multi-byte leading byte patterns: 110xxxxx or 1110xxxx
            if (b in 0xC0..0xDF && i + 1 < bytes.size) {
                val b1 = bytes[i + 1].toInt() and 0xFF
                if (b1 in 0x80..0xBF) { utf8Count++; i += 2; continue }
            }
            if (b in 0xE0..0xEF && i + 2 < bytes.size) {
                val b1 = bytes[i + 1].toInt() and 0xFF
                val b2 = bytes[i + 2].toInt() and 0xFF
                if (b1 in 0x80..0xBF && b2 in 0x80..0xBF) { utf8Count++; i += 3; continue }
            }
            // double-byte heuristics
            if (b in 0xA1..0xFE && i + 1 < bytes.size) {
                val b1 = bytes[i + 1].toInt() and 0xFF
                if (b1 in 0xA1..0xFE) { doubleByteCount++; i += 2; continue }
            }
        }
        i++
    }
    // Input with no byte above 0x7F, including an empty array, ends here.
    if (!hasMultiByte) {
        // ASCII-only：默认 utf-8
        return Charsets.UTF_8
    }
    // 结合计数判定（启发式）
    return when {
        // A tie where both counts are equal and non-zero falls to GBK; UTF-8 is kept only when it
        // strictly wins or nothing matched.
        utf8Count > doubleByteCount -> Charsets.UTF_8
        doubleByteCount > 0 -> Charset.forName("GBK")
        else -> Charsets.UTF_8
    }
}



/**
 * 图片/视频保存目录（DCIM）
 */
val DCIM_SAVE_GALLERY_PATH = Environment.DIRECTORY_DCIM + ""

/**
 * 音频保存目录（Music）
 */
val MUSIC_SAVE_GALLERY_PATH = Environment.DIRECTORY_MUSIC + ""

/**
 * 下载保存目录（Downloads）
 */
val FILE_SAVE_DOWNLOAD_PATH = Environment.DIRECTORY_DOWNLOADS + ""

/**
 * Saves a local file or downloads a URL into the Downloads collection; the Single emits the
 * MediaStore Uri and the source or cache path.
 */
fun saveToDownload(
    context: Context,
    pathOrUrl: String,
    title: String? = null,
    progress: ((Long, Long) -> Unit)? = null,
): Single<Pair<Uri, String>> {
    return internalSave(context, FILE_SAVE_DOWNLOAD_PATH, pathOrUrl, title, progress)
}

/**
 * Writes the string as UTF-8 to a cache file named fileName.suffix and passes that existing path
 * to internalSave, so no download happens. fileName also becomes the title, so the final name gets
 * the time stamp from getSaveTitle. The temporary cache file is deleted in doFinally on success,
 * error or disposal.
 */
fun saveStringToDownload(
    context: Context,
    content: String,
    fileName: String,
    suffix: String = "txt",
    progress: ((Long, Long) -> Unit)? = null
): Single<Pair<Uri, String>> {
    return Single
        .create<String> { emitter ->
            val out = File(context.cacheDir, "$fileName.$suffix")
            try {
                FileOutputStream(out).use { fos ->
                    fos.write(byteArrayOf())
                    fos.write(content.toByteArray(Charsets.UTF_8))
                }
                emitter.onSuccess(out.absolutePath)
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
        .flatMap { path ->
            internalSave(context, FILE_SAVE_DOWNLOAD_PATH, path, fileName, progress)
                .doFinally { runCatching { File(path).delete() } }
        }
}

/**
 * Same flow as saveToDownload but targets the DCIM collection; the MediaStore collection itself is
 * picked by the file's MIME type in getUri.
 */
fun saveToDCIM(
    context: Context,
    pathOrUrl: String,
    title: String? = null,
    progress: ((Long, Long) -> Unit)? = null,
): Single<Pair<Uri, String>> {
    return internalSave(context, DCIM_SAVE_GALLERY_PATH, pathOrUrl, title, progress)
}

/**
 * Same flow as saveToDownload, targeting the Music directory.
 */
fun saveToMusic(
    context: Context,
    pathOrUrl: String,
    title: String? = null,
    progress: ((Long, Long) -> Unit)? = null,
): Single<Pair<Uri, String>> {
    return internalSave(context, MUSIC_SAVE_GALLERY_PATH, pathOrUrl, title, progress)
}

/**
 * Encodes the bitmap to a UUID-named .png in the cache dir; saveToFile picks PNG from that
 * extension. saveToFile swallows its own errors, so the file's existence is the only success
 * check.
 */
fun saveToDCIM(
    context: Context,
    bitmap: Bitmap,
    title: String? = null,
    progress: ((Long, Long) -> Unit)? = null
): Single<Pair<Uri, String>> {
    return Single.create<String> { emitter ->
            val tempPath = "${context.cacheDir.path}/${UUID.randomUUID()}.png"
        println("" + tempPath)
            saveToFile(bitmap, tempPath)
            if (File(tempPath).exists()) emitter.onSuccess(tempPath)
            else emitter.onError(IllegalStateException(""))
    }.flatMap {
        internalSave(context, DCIM_SAVE_GALLERY_PATH, it, title, progress)
    }
}

/**
 * Chooses the format from the path's ending: "png" gives PNG at quality 100, "webp" gives WEBP at
 * 80, anything else gives JPEG at 80. It returns silently for a recycled bitmap or an empty path.
 * Exceptions are printed and not rethrown, so callers cannot tell failure apart except by checking
 * the file.
 */
fun saveToFile(bitmap: Bitmap, absolutePath: String) {
    if (bitmap.isRecycled || TextUtils.isEmpty(absolutePath)) return
    val saveFile = File(absolutePath)
    if (!saveFile.parentFile.exists()) saveFile.parentFile.mkdirs()
    // An existing file is deleted first so the new encoding fully replaces it.
    if (saveFile.exists()) saveFile.delete()
    var out: FileOutputStream? = null
    try {
        out = FileOutputStream(saveFile)
        if (absolutePath.lowercase().endsWith("png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        } else if (absolutePath.lowercase().endsWith("webp")) {
            bitmap.compress(Bitmap.CompressFormat.WEBP, 80, out)
        } else {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        try {
            out?.flush()
            out?.close()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}

/**
 * With a title of "photo", suffix "jpg" and a time of 14:05, the name is "photo(14-5).jpg",
 * because hour and minute are not zero-padded. A null or blank title takes the other branch, which
 * is built from the current epoch seconds.
 */
private fun getSaveTitle(title: String?, suffix: String): String {
    return if (title.isNullOrBlank()) {
        "" + System.currentTimeMillis().div(1000)
    } else {
        val time = Calendar.getInstance()
        val timeStr = "${time[Calendar.HOUR_OF_DAY]}-${time[Calendar.MINUTE]}"
        "$title($timeStr).$suffix"
    }
}


/**
 * When pathOrUrl names an existing file, it is used as is. Otherwise it is treated as a URL and
 * fetched synchronously with a new OkHttpClient into a UUID-named cache file that keeps the URL's
 * suffix.
 */
private fun internalSave(
    context: Context,
    directory: String,
    pathOrUrl: String,
    title: String? = null,
    progress: ((Long, Long) -> Unit)? = null
): Single<Pair<Uri, String>> {
    return Single
        .create<String> { e ->
            val saveFile = File(pathOrUrl)
            if (saveFile.exists()) {
                e.onSuccess(pathOrUrl)
                return@create
            }
            val cacheFile = File(context.cacheDir, "${UUID.randomUUID()}.${pathOrUrl.getSuffix()}")
            val okhttpRequester =
                OkHttpClient.Builder().build().newCall(Request.Builder().url(pathOrUrl).build())
            val resp = okhttpRequester.execute()
            if (resp.isSuccessful) {
                // For text-like names the body is fully read. Its charset comes from the response
                // Content-Type when present, otherwise from detectTextCharset, and the text is
                // rewritten as UTF-8. Other files are streamed straight to the cache file.
                if (isTextFile(pathOrUrl)) {
                    resp.body?.let { body ->
                        val bytes = body.bytes()
                        val charset = body.contentType()?.charset() ?: detectTextCharset(bytes)
                        val text = String(bytes, charset)
                        FileOutputStream(cacheFile).use { fos ->
                            fos.write(byteArrayOf())
                            fos.write(text.toByteArray(Charsets.UTF_8))
                        }
                    }
                } else {
                    resp.body?.let { body ->
                        body.byteStream().use { input ->
                            FileOutputStream(cacheFile).use { out ->
                                input.copyTo(out)
                            }
                        }
                    }
                }
                e.onSuccess(cacheFile.absolutePath)
            } else {
                // On a non-2xx response, the error message becomes the localized network-error
                // string only when NetWorkUtil reports the network as unusable.
                val errorTip =
                    if (NetWorkUtil.isUsable(context)) "" else context.getString(R.string.common_net_error)
                e.onError(RuntimeException(errorTip))
            }
        }
        .flatMap {
            // The final name comes from getSaveTitle using the cache or source file's suffix. The
            // gallery is notified with that path, which is also the path returned in the pair.
            Single.create<Pair<Uri, String>> { emitter ->
                val fileName = getSaveTitle(title, it.getSuffix())
                val result = saveMediaToLocal(context, directory, File(it), fileName)
                if (result != null) {
                    context.notifyGallery(it)
                    emitter.onSuccess(result)
                } else {
                    emitter.onError(RuntimeException("保存到相册失败"))
                }
            }
        }
}

/**
 * Picks the Images, Video or Audio collection by MIME prefix and falls back to Files for anything
 * else. On Q and later the explicit primary external volume is used, and earlier versions use the
 * legacy external URIs. The return value is null when the insert fails.
 */
private fun getUri(mimeType: String, resolver:ContentResolver, values: ContentValues): Uri? {
    return when {
        mimeType.startsWith("image") -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.insert(
                    MediaStore.Images.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY
                    ), values
                )
            } else {
                resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
        }
        mimeType.startsWith("video") -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.insert(
                    MediaStore.Video.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY
                    ), values
                )
            } else {
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
            }
        }
        mimeType.startsWith("audio") -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.insert(
                    MediaStore.Audio.Media.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY
                    ), values
                )
            } else {
                resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)
            }
        }
        else -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                resolver.insert(
                    MediaStore.Files.getContentUri(
                        MediaStore.VOLUME_EXTERNAL_PRIMARY
                    ), values
                )
            } else {
                resolver.insert(MediaStore.Files.getContentUri("external"), values)
            }
        }
    }
}

/**
 * Returns null if the source is missing or not a regular file, if the legacy directory or target
 * file cannot be created, if the insert returns no Uri, or if copying throws. On success it
 * returns the inserted Uri and the source path, not the destination.
 */
private fun saveMediaToLocal(
    context: Context, directory: String, srcFile: File, filename: String? = null
): Pair<Uri, String>? {
    if (!srcFile.exists()) return null
    if (!srcFile.isFile) return null
    val fileName = if (filename == null) "" + System.currentTimeMillis()
        .div(1000) else filename
    val resolver = context.contentResolver
    val values = ContentValues()
    val mime = srcFile.getMimeType()
    val suffix = srcFile.getSuffix()
    // Used only before Q, where the file is placed directly under the external storage root plus
    // the relative directory.
    val path = "${Environment.getExternalStorageDirectory().absolutePath}/$directory"
    ("" + "${srcFile.absolutePath} - $fileName - $mime - $suffix - $directory").run {
        println(this)
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Images.Media.RELATIVE_PATH, directory)
        // 文件名
        values.put(MediaStore.Images.Media.TITLE, fileName)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, mime)
        // 添加时间
        values.put(
            MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis().div(1000)
        )
    } else {
        val dir = File(path)
        // Before Q, the target file is created empty in advance so its absolute path can be stored
        // in DATA; the bytes are written later through the content Uri.
        if (!dir.exists() && !dir.mkdirs()) {
            return null
        }
        val descFile = File(path, fileName)
        if (!descFile.exists() && !descFile.createNewFile()) return null
        // 文件名
        values.put(MediaStore.Images.Media.TITLE, fileName)
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
        values.put(MediaStore.Images.Media.MIME_TYPE, mime)
        values.put(
            MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis().div(1000)
        )
        // 路径
        values.put(MediaStore.Images.Media.DATA, descFile.absolutePath)
    }
    val uri = getUri(mime, resolver, values)
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        // 拍摄时间
        values.put(
            MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis()
        )
        values.put(MediaStore.MediaColumns.IS_PENDING, 1)
    }
    uri ?: return null
    var descriptor: ParcelFileDescriptor? = null
    try {
        // The copy goes through a "w" file descriptor from the resolver, in 8 KB chunks until read
        // returns -1 at end of stream.
        descriptor = resolver.openFileDescriptor(uri, "w")
        val oFile = FileOutputStream(descriptor?.fileDescriptor)
        val srcInput = FileInputStream(srcFile)
        val bis = ByteArray(8192)
        var len: Int = srcInput.read(bis)
        while (len > 0) {
            oFile.write(bis, 0, len)
            len = srcInput.read(bis)
        }
        oFile.close()
        srcInput.close()
    } catch (e: Exception) {
        e.printStackTrace()
        return null
    } finally {
        descriptor?.close()
    }
    // On Q and later, values is emptied and only IS_PENDING=0 is sent, so the update touches just
    // that column of the inserted row.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.clear()
        values.put(MediaStore.MediaColumns.IS_PENDING, 0)
        resolver.update(uri, values, null, null)
    }
    return Pair(uri, srcFile.absolutePath)
}
