/*
 * Converts a server LanguageInfo into the app's Language, choosing pySort from the device's first
 * locale. For Chinese it is the value PinyinUtils.getFirstLetter gives for the name; otherwise it
 * is the language code.
 */
package com.jalvetec.iot.mod.innaio.bean

import androidx.core.os.ConfigurationCompat

import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.ViewUtils
import com.jalvetec.iot.base.utils.PinyinUtils

fun isChineseLanguage(): Boolean {
    val conf = ViewUtils.resources.configuration
    // get(0) is the first locale in the list. If it is null, the check returns false.
    val locale = ConfigurationCompat.getLocales(conf).get(0)
    return locale?.language == "zh"
}

fun LanguageInfo.toLanguage(): Language {

    val pySort = if(isChineseLanguage()) PinyinUtils.getFirstLetter(this.name) else this.language

    return Language(key, asr, name, language, nativeName, pySort)

}
