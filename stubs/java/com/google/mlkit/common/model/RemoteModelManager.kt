/*
 * Stand-in for ML Kit's RemoteModelManager (com.google.mlkit:common, not served here), for translate
 * models only. Models live in <no_backup>/com.google.mlkit.translate.models, one folder per model whose
 * model.properties names its languages (languages=a,b), as the app's own MLModelDownloader unpacks them.
 * English is built in. Google's model server can't be reached here, so download() succeeds only for a
 * model already on the device and otherwise fails as a download without network does.
 */
package com.google.mlkit.common.model

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.nl.translate.TranslateRemoteModel
import java.io.File
import java.io.IOException
import java.util.Properties

class RemoteModelManager private constructor() {

    /**
     * conditions are ignored, unlike ML Kit, which waits until they hold (Wi-Fi, charging).
     */
    fun download(model: RemoteModel, conditions: DownloadConditions): Task<Void> =
        if (model.folder in downloadedLanguages()) Tasks.forResult(null)
        else Tasks.forException(IOException("Failed to download model ${model.folder}: model server unreachable"))

    @Suppress("UNCHECKED_CAST")
    fun <T : RemoteModel> getDownloadedModels(type: Class<T>): Task<Set<T>> {
        if (type != TranslateRemoteModel::class.java) return Tasks.forResult(emptySet())
        return Tasks.forResult(downloadedLanguages().map { TranslateRemoteModel.Builder(it).build() as T }.toSet())
    }

    companion object {
        private val instance = RemoteModelManager()

        @JvmStatic
        fun getInstance() = instance

        internal fun downloadedLanguages(): Set<String> {
            val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null) as Context
            val dir = File(app.noBackupFilesDir, "com.google.mlkit.translate.models")
            val languages = linkedSetOf("en")
            dir.listFiles()?.forEach { folder ->
                val file = File(folder, "model.properties")
                if (file.isFile) {
                    val props = Properties().apply { file.inputStream().use { load(it) } }
                    props.getProperty("languages")?.split(',')?.forEach { languages.add(it.trim()) }
                }
            }
            return languages
        }
    }
}
