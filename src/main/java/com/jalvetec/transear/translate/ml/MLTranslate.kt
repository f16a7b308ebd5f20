package com.jalvetec.transear.translate.ml

import android.content.Context
import com.google.mlkit.nl.translate.TranslatorOptions
import com.google.mlkit.nl.translate.Translation
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.transear.translate.inf.ITranslate
import kotlinx.coroutines.tasks.await

/**
 * Offline translation through ML Kit; models come from MLModelDownloader and are keyed by iso6391.
 * A language without a ready model, or a failed translation, yields null.
 */
class MLTranslate : ITranslate() {

    /**
     * init must run before any other member; otherwise lateinit throws.
     */
    private lateinit var downloader: MLModelDownloader

    override suspend fun init(context: Context): Boolean {
        downloader = MLModelDownloader(context)
        downloader.refreshDownloadedModels()
        return true
    }

    suspend fun downloadModel(target: Language): Boolean {
        val result = downloader.downloadModel(target.iso6391, true)
        // The list is refreshed even after a failed download; the download's own result is
        // returned.
        downloader.refreshDownloadedModels()
        return result
    }

    suspend fun refreshDownloadedModels(): List<String> = downloader.refreshDownloadedModels()

    fun isModelDownloading(language: Language) = downloader.isModelDownloading(language)

    fun isModelReady(language: Language) = downloader.isTranslationModelDownloaded(language.iso6391)

    /** English is built in; any other language needs a model archive paired with English. */
    fun isSupportLanguage(language: Language) = language.iso6391 == "en" ||
            downloader.zipFiles.any { language.iso6391 in it.removeSuffix(".zip").split("_") }

    override suspend fun translate(source: Language, target: Language, text: String): String? {
        // Both models must already be on the device; a missing one gives null and starts no
        // download.
        if (!isModelReady(source) || !isModelReady(target)) return null
        val options = TranslatorOptions.Builder()
            .setSourceLanguage(source.iso6391)
            .setTargetLanguage(target.iso6391)
            .build()
        // The client is closed after every call, so each text builds a new translator. Any
        // translation failure becomes null, as a missing model does.
        return Translation.getClient(options).use { translator ->
            runCatching { translator.translate(text).await() }.getOrNull()
        }
    }
}
