/*
 * Identifies the language of text with ML Kit behind a suspending call that yields a language tag,
 * or null for blank, undetermined or failed input; testLng holds one greeting in ten languages.
 */
package com.jalvetec.iot.base.utils

import com.google.mlkit.nl.languageid.LanguageIdentification
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

// 自动识别语种
object LanguageID {

    val testLng = arrayListOf(
        "Hello, how are you today?",        //英语
        "你好，今天过得怎么样？",     //中文
        "Bonjour, comment ça va aujourd'hui ?",   //法语
        "Hallo, wie geht es dir heute?",   //德语
        "こんにちは、今日はどうですか？",       //日语
        "Hola, ¿cómo estás hoy?",   //西班牙语
        "Ciao, come stai oggi?",   //意大利语
        "Привет, как ты сегодня?",       //俄语
        "안녕하세요, 오늘 어떻게 지내세요?",   //韩语
        "مرحبًا، كيف حالك اليوم؟"          //阿拉伯语
    )

    /**
     * Bridges the recognition task's callbacks into the coroutine: success resumes with the tag,
     * while failure prints the stack trace and resumes with null, so no error reaches the caller.
     */
    suspend fun identifyLanguage(text: String?): String? {
        // Returns before any client is created.
        if (text.isNullOrBlank()) return null
        return suspendCancellableCoroutine {
            LanguageIdentification.getClient().identifyLanguage(text).addOnSuccessListener { result ->
                // "und" 表示无法识别语种
                if(result == "und") {
                    it.resume(null)
                }else {
                    it.resume(result)
                }
            }.addOnFailureListener { ex ->
                ex.printStackTrace()
                it.resume(null)
            }
        }
    }
}
