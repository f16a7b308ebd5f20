/*
 * Stand-in for ML Kit's on-device translation (com.google.mlkit:translate, not served here): there is no
 * translation model to run here, so a Translator answers "[<target>] <text>" like the API stand-in, and
 * fails as ML Kit does when the model of either language is not downloaded.
 */
package com.google.mlkit.nl.translate

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.common.model.RemoteModelManager

object Translation {
    @JvmStatic
    fun getClient(options: TranslatorOptions) = Translator(options)
}

class Translator internal constructor(private val options: TranslatorOptions) : java.io.Closeable {
    fun translate(text: String): Task<String> {
        val missing = listOf(options.sourceLanguage, options.targetLanguage) - RemoteModelManager.downloadedLanguages()
        return if (missing.isEmpty()) Tasks.forResult("[${options.targetLanguage}] $text")
        else Tasks.forException(IllegalStateException("Translation model not downloaded: $missing"))
    }

    override fun close() {}
}
