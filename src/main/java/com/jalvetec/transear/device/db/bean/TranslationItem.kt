/*
 * Holds one source sentence and its translation between two BCP 47 tags, plus transient UI flags
 * that Gson skips. isTranslateNow allows local translation only when both models are ready and the
 * text reaches a per-language minimum of words, counted by a matching splitter. The finish and
 * translating flags, together with target, give the task and error states.
 */
package com.jalvetec.transear.device.db.bean

import com.jalvetec.cls.ext.convertTimestampToTime
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.transear.translate.TranslateFactory

data class TranslationItem(
    val id: String,
    var source: String,
    var target: String?,
    var sourceBcp: String,
    var targetBcp: String,
    val timestamp: Long,
) {
    @Transient
    var initiator: Int = 0

    @Transient
    var isFinish: Boolean = false

    @Transient
    var isPlaying: Boolean = false

    @Transient
    var isTranslating: Boolean = false

    val timeString: String
        get() = convertTimestampToTime(timestamp)

    suspend fun isTranslateNow(firstLng: Language, secLng: Language): Boolean {
        val lng1 = TranslateFactory.isModelReady(firstLng)
        val lng2 = TranslateFactory.isModelReady(secLng)
        val ready = lng1 && lng2
        println("本地翻译模型是否就绪？ $ready,lng1 $lng1,lng2 $lng2")
        if (ready) {
            // With tag zh-CN, six characters give six segments against a minimum of 8, so this
            // returns false.
            val minWordCount = getOptimalChunkSize(sourceBcp)
            val segments = splitIntoWords(source, sourceBcp)
            val wordCount = segments.size
            return wordCount >= minWordCount
        }
        return false
    }


    /**
     * 获取当前语言的词计算策略
     */
    private fun getOptimalChunkSize(bcp47: String): Int {
        // Only the first two characters are matched, so a tag shorter than two characters makes
        // substring throw.
        return when (bcp47.substring(0, 2).lowercase()) {
            "ja", "zh", "ko" -> 8  // 中日韩语言：以字符为单位
            "hi", "he" -> 5  // 印地语等：多词单元
            "ar" -> 5              // 阿拉伯语
            else -> 4         // 默认值，适用于英语等西方语言
        }
    }

    /**
     * 根据语言拆分文本
     */
    private fun splitIntoWords(text: String, bcp47: String): List<String> {
        return when (bcp47.substring(0, 2).lowercase()) {
            "ja", "zh", "ko" -> text.toCharArray().map { it.toString() }  // 中日韩：按字符拆分
            "hi", "he", "ar" -> text.split("\\s+".toRegex())  // 印地语、阿拉伯语等：按空格拆分
            else -> text.split("\\s+|[,.;!?]".toRegex())  // 默认按空格或标点符号拆分
        }
    }


    fun getTranslateText(): String {
        return target ?: ""
    }


    fun hasTranslate(): Boolean {
        return !target.isNullOrBlank()
    }

    fun isTaskFinish(): Boolean {
        return isFinish && !isTranslating
    }

    fun isTranslateError(): Boolean {
        // An error means the task ended without a non-blank translation.
        return isTaskFinish() && !hasTranslate()
    }
}
