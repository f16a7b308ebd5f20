/*
 * Describes one selectable language with its codes, Chinese, English and native names and an order
 * value, and can pass through Intents or Bundles as a Parcelable. The parcel constructor and
 * writeToParcel must keep the same field order. languageName picks the Chinese or English name
 * from the first locale of ViewUtils.resources.
 */
package com.jalvetec.iot.base.lng

import android.os.Parcel
import android.os.Parcelable

import androidx.core.os.ConfigurationCompat

import com.jalvetec.iot.base.misc.ViewUtils

data class Language(
    val iso6391: String,
    val bcp47: String,
    val nameZh: String,
    val nameEn: String,
    val nativeName: String,
    val languageOrder: String
) : Parcelable {

    /**
     * A null string read from the parcel becomes "".
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(iso6391)
        parcel.writeString(bcp47)
        parcel.writeString(nameZh)
        parcel.writeString(nameEn)
        parcel.writeString(nativeName)
        parcel.writeString(languageOrder)
    }

    override fun describeContents(): Int {
        return 0
    }

    val languageName: String
        get() = if (isChineseLanguage) nameZh else nameEn

    /**
     * This is recomputed on every access and is true only when the first locale's language is
     * "zh".
     */
    val isChineseLanguage: Boolean
        get() = ConfigurationCompat.getLocales(ViewUtils.resources.configuration)[0]?.language == "zh"

    companion object CREATOR : Parcelable.Creator<Language> {
        override fun createFromParcel(parcel: Parcel): Language {
            return Language(parcel)
        }

        override fun newArray(size: Int): Array<Language?> {
            return arrayOfNulls(size)
        }
    }
}
