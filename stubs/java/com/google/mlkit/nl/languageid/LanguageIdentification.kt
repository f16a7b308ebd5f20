/*
 * Stand-in for ML Kit language identification (com.google.mlkit:language-id, not served here):
 * getClient().identifyLanguage(text) as utils/LanguageID calls it. Written for this project: the
 * language is told from the text's script (Han, kana, Hangul, Cyrillic, Arabic, ...) and, for
 * Latin text, from counts of common function words and letters peculiar to each language.
 * "und" means undetermined, as in ML Kit.
 */
package com.google.mlkit.nl.languageid

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.lang.Character.UnicodeScript

object LanguageIdentification {
    private val client = LanguageIdentifier()

    @JvmStatic
    fun getClient(): LanguageIdentifier = client
}

class LanguageIdentifier internal constructor() {

    /**
     * The task is already complete when returned, unlike ML Kit's, which finishes on a background
     * thread.
     */
    fun identifyLanguage(text: String): Task<String> = Tasks.forResult(identify(text))

    private fun identify(text: String): String {
        val scripts = HashMap<UnicodeScript, Int>()
        text.codePoints().filter { Character.isLetter(it) }.forEach {
            val s = UnicodeScript.of(it)
            scripts[s] = (scripts[s] ?: 0) + 1
        }
        if (scripts.isEmpty()) return UNDETERMINED
        // Japanese mixes kana into Han, so any kana decides for Japanese.
        if ((scripts[UnicodeScript.HIRAGANA] ?: 0) + (scripts[UnicodeScript.KATAKANA] ?: 0) > 0) return "ja"
        val main = scripts.maxByOrNull { it.value }!!.key
        return when (main) {
            UnicodeScript.HAN -> "zh"
            UnicodeScript.HANGUL -> "ko"
            UnicodeScript.CYRILLIC -> if (text.any { it in "іїєґІЇЄҐ" }) "uk" else "ru"
            UnicodeScript.ARABIC -> "ar"
            UnicodeScript.THAI -> "th"
            UnicodeScript.HEBREW -> "he"
            UnicodeScript.GREEK -> "el"
            UnicodeScript.DEVANAGARI -> "hi"
            UnicodeScript.LATIN -> latin(text.lowercase())
            else -> UNDETERMINED
        }
    }

    private fun latin(text: String): String {
        val words = text.split(Regex("[^\\p{L}']+")).filter { it.isNotEmpty() }
        var best = UNDETERMINED
        var bestScore = 0
        for ((lang, profile) in PROFILES) {
            var score = words.count { it in profile.words } * 2
            score += text.count { it in profile.letters }
            if (score > bestScore) {
                best = lang
                bestScore = score
            }
        }
        return best
    }

    private class Profile(words: String, val letters: String) {
        val words = words.split(' ').toSet()
    }

    private companion object {
        const val UNDETERMINED = "und"
        val PROFILES = linkedMapOf(
            "en" to Profile("the and is are you how what to of in it this that have with for today hello", ""),
            "fr" to Profile("le la les est et vous comment ça un une des du je bonjour aujourd'hui pas", "çéèêàùâîôœ"),
            "de" to Profile("der die das und ist ich du wie es geht dir heute nicht ein eine hallo", "äöüß"),
            "es" to Profile("el la los las es y que cómo estás hoy hola un una de por no", "ñ¿¡áíóú"),
            "it" to Profile("il lo la gli le è e come stai oggi ciao un una di che non", "ìò"),
            "pt" to Profile("o a os as é e você como está hoje olá um uma de não obrigado", "ãõç"),
            "nl" to Profile("de het een en is ik je hoe gaat het met jij vandaag hallo niet", "ĳ")
        )
    }
}
