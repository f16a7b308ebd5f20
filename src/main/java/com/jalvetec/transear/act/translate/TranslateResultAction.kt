/*
 * Plays TTS only for finished results when auto-play is on, and always refreshes the fragments
 * with the item.
 */
package com.jalvetec.transear.act.translate

import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.event.TranslationResult

/**
 * @Function 翻译结果的处理
 */
fun LoudspeakerTranslateActivity.translateResultAction(
    event: TranslationResult,
    bean: TranslationItem
) {
    if (event.isFinish && autoPlayTTS) {
        playTTS(bean, false)
    }
    refreshFragmentsWithItem(bean)
}
