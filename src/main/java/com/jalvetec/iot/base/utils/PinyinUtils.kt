/*
 * Converts Chinese text to toneless pinyin with pinyin4j, one character at a time. It can produce
 * lowercase syllables separated by spaces or uppercase initials, and for a character with several
 * readings only the first reading is used.
 */
package com.jalvetec.iot.base.utils

import net.sourceforge.pinyin4j.PinyinHelper
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType

object PinyinUtils {

    fun convertToPinyin(chinese: String): String {
        val result = StringBuilder()
        val pinyinFormat = HanyuPinyinOutputFormat()
        pinyinFormat.caseType = HanyuPinyinCaseType.LOWERCASE
        pinyinFormat.toneType = HanyuPinyinToneType.WITHOUT_TONE
        pinyinFormat.vCharType = HanyuPinyinVCharType.WITH_V

        for (c in chinese.toCharArray()) {
            // Only single characters in U+4E00–U+9FA5 are looked up; any other character is copied
            // unchanged, so "中a" yields "zhong a".
            if (c.toString().matches("[\\u4E00-\\u9FA5]+".toRegex())) {
                try {
                    val pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat)
                    if (!pinyinArray.isNullOrEmpty()) {
                        // Each syllable gets a trailing space. The final trim removes the last
                        // one, along with any leading or trailing whitespace or control characters
                        // from the input.
                        result.append(pinyinArray[0]).append(" ")
                    }
                } catch (e: Exception) {
                    // If the lookup fails, the raw character is kept.
                    result.append(c)
                }
            } else {
                result.append(c)
            }
        }

        return result.toString().trim { it <= ' ' }
    }

    fun getFirstLetter(chinese: String): String {
        val result = StringBuilder()
        val pinyinFormat = HanyuPinyinOutputFormat()
        pinyinFormat.caseType = HanyuPinyinCaseType.UPPERCASE
        pinyinFormat.toneType = HanyuPinyinToneType.WITHOUT_TONE

        for (c in chinese.toCharArray()) {
            if (c.toString().matches("[\\u4E00-\\u9FA5]+".toRegex())) {
                try {
                    val pinyinArray = PinyinHelper.toHanyuPinyinStringArray(c, pinyinFormat)
                    if (!pinyinArray.isNullOrEmpty()) {
                        // Takes the first letter of the uppercase syllable. Other letters are
                        // uppercased, and digits, spaces and punctuation are dropped, so "中国ab 1"
                        // gives "ZGAB".
                        result.append(pinyinArray[0][0])
                    }
                } catch (e: Exception) {
                    result.append(c)
                }
            } else {
                if (c.isLetter()) {
                    result.append(c.uppercaseChar())
                }
            }
        }

        return result.toString()
    }
}
