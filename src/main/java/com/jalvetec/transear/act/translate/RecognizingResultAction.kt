/*
 * Handles a recognition event by targeting the language opposite the detected one. It forwards any
 * translation the event already carries as an unfinished result; otherwise it may start
 * translating and refreshes the fragments.
 */
package com.jalvetec.transear.act.translate

import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.event.AudioRecognizingResult
import com.jalvetec.transear.event.TranslationResult

/**
 * @Function 识别结果处理
 */
suspend fun LoudspeakerTranslateActivity.recognizingResultAction(
    event: AudioRecognizingResult,
    bean: TranslationItem
) {
    // Languages match on their first two letters in lowercase, so "en-US" gives "en"; a null
    // sourceBCP never matches and sends translation to the first language.
    val targetBCP = event.sourceBCP?.take(2)?.lowercase()
    val firstLanguageBCP = languageUtils.firstLanguage.bcp47.take(2).lowercase()
    val translateToLanguage = if (targetBCP == firstLanguageBCP) {
        languageUtils.secondLanguage
    } else {
        languageUtils.firstLanguage
    }
    val text =
        event.translations?.entries?.firstOrNull { it.key.take(2).equals(translateToLanguage.bcp47.take(2), ignoreCase = true) }?.value

    if (text.isNullOrBlank().not()) {
        val rec = TranslationResult(
            event.id,
            event.source,
            text ?: "",
            event.sourceBCP ?: "zz",
            translateToLanguage.bcp47,
            false,
        )
        onTranslateResult(rec)
    } else {
        val from = languageUtils.firstLanguage
        val to = languageUtils.secondLanguage
        // The pair is always first-to-second, whatever side was detected.
        if (bean.isTranslateNow(from, to)) {
            startTranslate(bean)
        }
        refreshFragmentsWithItem(bean)
    }
}
