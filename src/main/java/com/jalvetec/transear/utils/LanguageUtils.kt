/*
 * Holds the current language pair for one FunctionMode and stores each side in SPUtils as Gson
 * JSON under a key ending in mode.businessName, so each mode has its own pair. Construction runs
 * reloadLanguage, which reads both keys, fills either side with the Chinese or English default,
 * and writes the result back through setLanguagePair. setLanguagePair and replaceLanguage update
 * memory and storage together, and every getter reads only the in-memory pair.
 */
package com.jalvetec.transear.utils

import android.util.Log
import com.google.gson.Gson
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.xlog.JalvetecLogger

class LanguageUtils(val mode: FunctionMode) {
    private val defaultFirstLng by lazy { Language("zh", "zh-cn", "中文（简体）", "Chinese（Simplified）", "中文(简体)", "中文") }
    private val defaultSecondLng by lazy { Language("en", "en-US", "英语", "English", "English", "English") }
    private var languagePair = defaultFirstLng to defaultSecondLng
    private val gson = Gson()

    private fun firstLanguageKey() =
        "preference_first_language_v2_${mode.businessName}"

    private fun secondLanguageKey() =
        "preference_second_language_v2_${mode.businessName}"

    fun setLanguagePair(first: Language?, second: Language?) {
        // If either side is null, nothing is changed or stored, so the pair is only ever replaced
        // as a whole.
        if (first == null || second == null) {
            Log.e("Lng", "语言first 和second为空")
            return
        }
        languagePair = first to second
        saveLanguage(firstLanguageKey(), first)
        saveLanguage(secondLanguageKey(), second)
    }

    fun replaceLanguage(old: Language, language: Language): Boolean {
        // The first slot is checked before the second, so if both equal old only the first is
        // replaced. For example, pair (zh, en) with old = en and language = ja becomes (zh, ja),
        // only the second key is rewritten, and the call returns true.
        if (old == languagePair.first) {
            languagePair = language to languagePair.second
            saveLanguage(firstLanguageKey(), language)
            return true
        }
        if (old == languagePair.second) {
            languagePair = languagePair.first to language
            saveLanguage(secondLanguageKey(), language)
            return true
        }
        return false
    }

    private fun saveLanguage(key: String, language: Language) {
        SPUtils.putString(key, gson.toJson(language))
    }

    private fun getPreferenceLanguage(): Pair<Language, Language> {
        val first = try {
            val firstStr = SPUtils.getString(firstLanguageKey(), "")
            gson.fromJson(firstStr, Language::class.java)
        } catch (e: Throwable) {
            null
        }

        val second = try {
            val secondStr = SPUtils.getString(secondLanguageKey(), "")
            gson.fromJson(secondStr, Language::class.java)
        } catch (e: Throwable) {
            null
        }
        // Each side falls back on its own, so a readable stored first with an unreadable second
        // yields (stored first, English).
        return (first ?: defaultFirstLng) to (second ?: defaultSecondLng)
    }

    /**
     * 重新加载一次语言数据
     */
    fun reloadLanguage() {
        getPreferenceLanguage().apply {
            setLanguagePair(this.first, this.second)
        }
    }

    val firstLanguage get() = languagePair.first
    val languages: List<Language> get() = arrayListOf(languagePair.first, languagePair.second)

    val secondLanguage get() = languagePair.second

    /**
     * Returns the partner of the given language, and a language equal to neither side also yields
     * the first one.
     */
    fun getLanguagePair(language: Language) = if (language == languagePair.first)
        languagePair.second
    else
        languagePair.first

    /**
     * Matches the BCP-47 tag, ignoring case; an unmatched tag falls back to the first language
     * rather than failing.
     */
    fun getLanguageFromBcp47(bcp47: String): Language {
        JalvetecLogger.d("获取语言对象 $bcp47")
        if (languagePair.first.bcp47.equals(bcp47, true)) {
            return languagePair.first
        } else if (languagePair.second.bcp47.equals(bcp47, true)) {
            return languagePair.second
        }
        return languagePair.first
    }

    /**
     * This block sits after the property initializers because those run in declaration order.
     * Moved above gson, reloadLanguage would run before gson is set.
     */
    init {
        reloadLanguage()
    }
}
