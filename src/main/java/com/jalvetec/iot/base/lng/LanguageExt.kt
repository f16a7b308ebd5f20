package com.jalvetec.iot.base.lng

/**
 * Locales the speech service can split into speakers (diarization) for a meeting record.
 */
val diarizationSupportLanguage = listOf(
    "zh-CN", "en-US", "ja-JP", "ko-KR", "de-DE", "fr-FR", "es-ES", "it-IT", "pt-BR"
)

/** The language list that recognition and translation requests take, here of one language. */
fun Language.toLanguageListParam(): List<Language> = listOf(this)
