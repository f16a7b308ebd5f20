/*
 * Models a raw record entry as exactly two closed variants, so when expressions over it can be
 * exhaustive.
 */
package com.jalvetec.transear.api.bean

sealed class RecordRawItem {
    data class SpeakerMode(val speaker:String, val speakerId:String,val content: String, val sourceLang: String) : RecordRawItem()
    data class TranslateMode(val originalTxt:String, val translation: String, val sourceLang: String, val targetLang: String):RecordRawItem()
}
