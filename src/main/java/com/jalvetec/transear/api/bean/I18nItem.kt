/*
 * Holds one nullable value of type T for each of eleven locale tags. Every setter is private, so
 * values only arrive through the @SerializedName keys, and callers can only read them.
 * localizedValue picks a value from the JVM default Locale and falls back to enUS.
 * getPreferredValue first tries an exact tag, then defers to localizedValue. getAllLanguages
 * builds the non-null map that hasTranslations and getFirstAvailableValue read. hasLanguage checks
 * a single tag directly.
 */
package com.jalvetec.transear.api.bean

import com.google.gson.annotations.SerializedName
import java.util.Locale

class I18nItem<T> {
    @SerializedName("de-DE")
    var deDE: T? = null
        private set

    @SerializedName("en-US")
    var enUS: T? = null
        private set

    @SerializedName("es-ES")
    var esES: T? = null
        private set

    @SerializedName("fr-FR")
    var frFR: T? = null
        private set

    @SerializedName("it-IT")
    var itIT: T? = null
        private set

    @SerializedName("ja-JP")
    var jaJP: T? = null
        private set

    @SerializedName("ko-KR")
    var koKR: T? = null
        private set

    @SerializedName("pt-BR")
    var ptBR: T? = null
        private set

    @SerializedName("ru-RU")
    var ruRU: T? = null
        private set

    @SerializedName("zh-CN")
    var zhCN: T? = null
        private set

    @SerializedName("zh-TW")
    var zhTW: T? = null
        private set

    /**
     * 根据系统语言获取本地化的值
     * @return 如果系统语言有对应的翻译则返回该语言的值，否则返回英语值
     */
    val localizedValue: T? get() {
        println("getLocalizedValue ${getSystemLanguageCode()} ${getSystemLocale().country}")
        // Matches only on the bare language code, so de-AT still gets deDE. Any unlisted language
        // goes straight to enUS, which can itself be null.
        return when (getSystemLanguageCode()) {
            "zh" -> {
                // Chinese is split by country: TW, HK or MO try zhTW, then zhCN, then enUS. For
                // example, zh-HK with only zhCN set returns zhCN.
                when (getSystemLocale().country) {
                    "CN" -> zhCN ?: enUS
                    "TW", "HK", "MO" -> zhTW ?: zhCN ?: enUS
                    else -> zhCN ?: enUS
                }
            }
            "ja" -> jaJP ?: enUS
            "ko" -> koKR ?: enUS
            "es" -> esES ?: enUS
            "fr" -> frFR ?: enUS
            "de" -> deDE ?: enUS
            "ru" -> ruRU ?: enUS
            "pt" -> ptBR ?: enUS
            "it" -> itIT ?: enUS
            else -> enUS
        }
    }

    /**
     * 获取系统语言代码
     * @return 系统语言代码 (zh, en, ja, ko等)
     */
    private fun getSystemLanguageCode(): String {
        return getSystemLocale().language
    }

    /**
     * 获取系统默认Locale
     *
     * @return 系统默认Locale
     */
    private fun getSystemLocale(): Locale {
        return Locale.getDefault()
    }

    /**
     * 获取所有可用的翻译
     * @return 包含所有非空翻译的Map，key为语言代码
     */
    fun getAllLanguages(): Map<String, T> {
        // mapOf keeps insertion order, so en-US comes first when it is present. Null values are
        // filtered out before !! runs, so !! cannot throw here.
        return mapOf(
            "en-US" to enUS,
            "zh-CN" to zhCN,
            "zh-TW" to zhTW,
            "ja-JP" to jaJP,
            "ko-KR" to koKR,
            "fr-FR" to frFR,
            "es-ES" to esES,
            "de-DE" to deDE,
            "ru-RU" to ruRU,
            "pt-BR" to ptBR,
            "it-IT" to itIT
        ).filterValues { it != null }.mapValues { it.value!! }
    }

    /**
     * 检查是否有任何非空的值
     */
    fun hasTranslations(): Boolean {
        return getAllLanguages().isNotEmpty()
    }

    /**
     * 获取指定语言的值，如果该语言不存在则返回系统语言或英语
     * @param preferredLanguage 首选语言代码 (如 "zh-CN", "ja-JP", "ru-RU" 等)
     */
    fun getPreferredValue(preferredLanguage: String): T? {
        // Only an exact tag is tried. Tags such as zh-HK or en-US, and matched tags whose value is
        // null, all go to localizedValue.
        return when (preferredLanguage) {
            "zh-CN" -> zhCN ?: localizedValue
            "zh-TW" -> zhTW ?: localizedValue
            "ja-JP" -> jaJP ?: localizedValue
            "ko-KR" -> koKR ?: localizedValue
            "fr-FR" -> frFR ?: localizedValue
            "es-ES" -> esES ?: localizedValue
            "de-DE" -> deDE ?: localizedValue
            "ru-RU" -> ruRU ?: localizedValue
            "pt-BR" -> ptBR ?: localizedValue
            "it-IT" -> itIT ?: localizedValue
            else -> localizedValue
        }
    }

    /**
     * 获取第一个可用的值（不为null的值）
     */
    fun getFirstAvailableValue(): T? {
        // Follows getAllLanguages order, so enUS wins when it is set, then zhCN, then zhTW, and so
        // on.
        return getAllLanguages().values.firstOrNull()
    }

    /**
     * 检查是否包含指定语言的值
     */
    fun hasLanguage(languageCode: String): Boolean {
        // The match is exact and case-sensitive, so lowercase or unlisted tags return false.
        return when (languageCode) {
            "en-US" -> enUS != null
            "zh-CN" -> zhCN != null
            "zh-TW" -> zhTW != null
            "ja-JP" -> jaJP != null
            "ko-KR" -> koKR != null
            "fr-FR" -> frFR != null
            "es-ES" -> esES != null
            "de-DE" -> deDE != null
            "ru-RU" -> ruRU != null
            "pt-BR" -> ptBR != null
            "it-IT" -> itIT != null
            else -> false
        }
    }
}
