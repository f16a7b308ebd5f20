/*
 * Holds the source and target language lists and keeps only the source entries whose key also
 * appears in target, in source order.
 */
package com.jalvetec.iot.mod.innaio.bean

import com.jalvetec.iot.base.lng.Language

data class LanguageData(val source: List<LanguageInfo>, val target: List<LanguageInfo>) {
    fun getIntersection(): List<LanguageInfo> {
        // Example: source keys en, zh, ja with target keys en, ja give en, ja.
        val targetLanguage = target.map { it.key }.toSet()
        return source.filter {
            targetLanguage.contains(it.key)
        }
    }

    fun getIntersectionLanguage(): List<Language> {
        return getIntersection().map { it.toLanguage() }
    }

}
