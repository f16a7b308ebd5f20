/*
 * Pairs a female and a male voice string, made parcelable through Parcelize.
 */
package com.jalvetec.iot.mod.innaio.bean

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class VoiceInfo(val female: String, val male: String) : Parcelable
