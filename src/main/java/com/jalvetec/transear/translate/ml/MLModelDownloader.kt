/*
 * Fetches offline translation models for a language, either as a zip archive from a fixed host or
 * through ML Kit's RemoteModelManager. downloadModel picks the route. It uses an archive only when
 * one pairs the language with English and the caller allows it; otherwise it falls back to ML Kit.
 * Archives are streamed to the cache directory, unpacked into a models directory under
 * noBackupFilesDir, then deleted. Two in-memory lists are shared: codes being downloaded, read by
 * isModelDownloading, and the downloaded-model cache, read by isTranslationModelDownloaded. That
 * cache changes only when refreshDownloadedModels runs, so that must be called after downloads for
 * the check to see them.
 */
package com.jalvetec.transear.translate.ml

import android.content.Context
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.transear.api.FileAPI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.util.zip.ZipInputStream

class MLModelDownloader(private val context: Context) {


    // 存储所有的下载列表
    private val downloadingModel = ArrayList<String>()

    // 存储所有的缓存列表
    private val cacheModel = ArrayList<String>()

    /**
     * Built lazily, so no Retrofit service exists until the first archive download.
     */
    private val api by lazy {
        RetrofitMgr.getRetrofit(InnAIOConfig.getAPIUrl()).create(FileAPI::class.java)
    }

    /**
     * Each name joins two codes with an underscore, and every entry includes "en", so only pairs
     * with English can be found here.
     */
    val zipFiles = listOf(
        "af_en.zip",
        "ar_en.zip",
        "be_en.zip",
        "bg_en.zip",
        "bn_en.zip",
        "ca_en.zip",
        "cs_en.zip",
        "cy_en.zip",
        "da_en.zip",
        "de_en.zip",
        "el_en.zip",
        "en_es.zip",
        "en_et.zip",
        "en_fa.zip",
        "en_fi.zip",
        "en_fr.zip",
        "en_ga.zip",
        "en_gl.zip",
        "en_gu.zip",
        "en_hi.zip",
        "en_hr.zip",
        "en_ht.zip",
        "en_hu.zip",
        "en_id.zip",
        "en_is.zip",
        "en_it.zip",
        "en_iw.zip",
        "en_ja.zip",
        "en_ka.zip",
        "en_kn.zip",
        "en_ko.zip",
        "en_lt.zip",
        "en_lv.zip",
        "en_mk.zip",
        "en_mr.zip",
        "en_ms.zip",
        "en_mt.zip",
        "en_nl.zip",
        "en_no.zip",
        "en_pl.zip",
        "en_pt.zip",
        "en_ro.zip",
        "en_ru.zip",
        "en_sk.zip",
        "en_sl.zip",
        "en_sq.zip",
        "en_sv.zip",
        "en_sw.zip",
        "en_ta.zip",
        "en_te.zip",
        "en_th.zip",
        "en_tl.zip",
        "en_tr.zip",
        "en_uk.zip",
        "en_ur.zip",
        "en_vi.zip",
        "en_zh.zip"
    )

    private fun findModelUrl(bcp47: String): String? {
        // The archive of the pair <language>_en (in name order); English itself has none.
        return zipFiles.find {
            // Comparing sorted lists makes the check order-independent: "zh" matches en_zh.zip
            // (["en","zh"]), and "de" matches de_en.zip (["de","en"]).
            it.removeSuffix(".zip").split("_").sorted() == listOf(bcp47, "en").sorted()
        }?.let {
            "https://models.example/ml_model/$it"
        }
    }

    /**
     * Returns whether the download step succeeded. When no archive exists, for example for "en",
     * or useResource is false, it uses ML Kit instead.
     */
    suspend fun downloadModel(bcp47: String, useResource: Boolean): Boolean {
        // 先加入下载列表
        downloadingModel.add(bcp47)
        val assetsDir = File(context.cacheDir, "language_model")
        if (!assetsDir.exists()) {
            assetsDir.mkdirs()
        }
        var downloadSuccess = true
        val url = findModelUrl(bcp47)
        if (url != null && useResource) {
            // 有资源并且指定使用资源下载
            val outputFile = File(assetsDir, "${bcp47}.zip")
            downloadSuccess = downloadFile(url, outputFile)
            if (downloadSuccess) extractZip(outputFile)
            // Runs whether or not the download succeeded, so the temporary archive never stays in
            // the cache directory.
            outputFile.delete()
        } else {
            // 没有找到资源数据
            println("找不到模型 $bcp47，尝试备用下载")
            downloadSuccess = downloadTranslationModelBlocking(bcp47)
        }
        // 移除下载列表
        downloadingModel.remove(bcp47)
        return downloadSuccess
    }

    private suspend fun downloadFile(url: String, outputFile: File): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                println("开始下载文件 $url")
                // execute() blocks, which is why this runs on Dispatchers.IO; a non-2xx status is
                // turned into an exception and reported as false.
                val response = api.downloadFile(url).execute()
                if (response.isSuccessful) {
                    // A successful response with no body leaves no output file.
                    response.body()?.let { body ->
                        saveFile(body, outputFile)
                    } != null
                } else {
                    throw Exception("Failed to download file: $url")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
        }
    }

    private fun saveFile(body: ResponseBody, file: File) {
        val inputStream: InputStream = BufferedInputStream(body.byteStream())
        val outputStream = FileOutputStream(file)
        // Copies in 1024-byte chunks until read returns -1; both streams are closed only after the
        // whole body is written.
        val buffer = ByteArray(1024)
        var bytesRead: Int
        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
            outputStream.write(buffer, 0, bytesRead)
        }
        outputStream.close()
        inputStream.close()
    }

    private fun extractZip(zipFile: File): File {
        // Archive entries are written under this directory with their paths kept, so the zip
        // layout decides where model files land.
        val destDir = File(context.noBackupFilesDir, "com.google.mlkit.translate.models")
        if (!destDir.exists()) {
            destDir.mkdirs()
        }

        try {
            val zipInputStream = ZipInputStream(FileInputStream(zipFile))
            var entry = zipInputStream.nextEntry
            while (entry != null) {
                val destinationFile = File(destDir, entry.name)
                // Canonical paths resolve "..", so an entry such as "../x" lands outside destDir
                // and is skipped.
                if (!destinationFile.canonicalPath.startsWith(destDir.canonicalPath + File.separator)) {
                    // 跳过指向目标目录之外的条目
                } else if (entry.isDirectory) {
                    destinationFile.mkdirs()
                } else {
                    destinationFile.parentFile?.mkdirs()
                    destinationFile.outputStream().use { outputStream ->
                        zipInputStream.copyTo(outputStream)
                    }
                }
                zipInputStream.closeEntry()
                entry = zipInputStream.nextEntry
            }
            zipInputStream.close()

            println("解压完成，文件保存在: $destDir")
        } catch (e: Exception) {
            e.printStackTrace()
            println("解压失败: ${e.message}")
        }
        // destDir is returned even when extraction failed; errors are only printed.
        return destDir
    }

    /**
     * 下载模型
     */
    suspend fun downloadTranslationModelBlocking(targetLanguage: String): Boolean {
        // The parameter is passed to ML Kit as a language tag, so it must be a code ML Kit
        // accepts.
        val model = TranslateRemoteModel.Builder(targetLanguage).build()
        val modelManager = RemoteModelManager.getInstance()
        // No conditions are set, so the download is not limited to Wi-Fi or charging.
        val conditions = DownloadConditions.Builder().build()
        try {
            // Suspends until ML Kit's task completes; any failure is caught and reported as false.
            modelManager.download(model, conditions).await()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    /**
     * 刷新缓存模型列表
     */
    suspend fun refreshDownloadedModels(): List<String> {
        val modelManager = RemoteModelManager.getInstance()
        val downloads = try {
            val downloadModels = modelManager.getDownloadedModels(TranslateRemoteModel::class.java).await()
            downloadModels.map {
                it.language
            }
        } catch (e: Exception) {
            // A failed query yields an empty list, which then clears the cache, so every
            // downloaded check returns false until a later refresh succeeds.
            emptyList<String>()
        }
        // Reads the size before the clear below, so it logs the previous count.
        println("刷新已下载的模型，个数为${cacheModel.size}")
        cacheModel.clear()
        cacheModel.addAll(downloads)
        return downloads
    }

    /**
     * 检查当前语音是否在下载中
     */
    fun isModelDownloading(language: Language): Boolean {
        // Matches only if downloadModel was called with the same ISO 639-1 code.
        return downloadingModel.contains(language.iso6391)
    }

    /**
     * 检查翻译模型是否已经下载完毕
     */
    fun isTranslationModelDownloaded(languageCode: String): Boolean {
        // Reflects only the last refreshDownloadedModels result, not downloads finished since
        // then.
        return cacheModel.contains(languageCode)
    }

}
