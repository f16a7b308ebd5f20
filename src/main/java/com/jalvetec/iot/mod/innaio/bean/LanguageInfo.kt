/*
 * Describes one language as the server sends it, including its ASR code and voices. Parcelize lets
 * it travel in Intents and Bundles.
 */
package com.jalvetec.iot.mod.innaio.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class LanguageInfo(val key: String,
                        val name: String,
                        val language: String,
                        val nativeName: String,
                        val asr: String,
                        val voices: VoiceInfo
) : Parcelable
