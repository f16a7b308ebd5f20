/*
 * Stand-in for ML Kit's TranslatorOptions (com.google.mlkit:translate, not served here): source and
 * target language of a Translator.
 */
package com.google.mlkit.nl.translate

class TranslatorOptions private constructor(val sourceLanguage: String, val targetLanguage: String) {
    class Builder {
        private var source = ""
        private var target = ""
        fun setSourceLanguage(language: String) = apply { source = language }
        fun setTargetLanguage(language: String) = apply { target = language }
        fun build() = TranslatorOptions(source, target)
    }
}
