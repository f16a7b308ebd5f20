/*
 * Central app configuration: the runtime permission list, language-dependent legal page addresses,
 * and the API, socket and share page hosts chosen by a server type stored in SPUtils. The server
 * type is read once into a lazy value, and the API, socket and share hosts all follow it.
 */
package com.jalvetec.iot.mod.innaio.config

import android.Manifest.permission
import android.os.Build

import androidx.core.os.ConfigurationCompat

import com.jalvetec.iot.base.misc.ViewUtils
import com.jalvetec.iot.base.misc.sp.SPUtils

object InnAIOConfig {

    /**
     * Built once on first access; on Android 12 (API S) and above it holds four permissions
     * instead of three.
     */
    val needPermissions by lazy {
        mutableListOf(
            permission.READ_PHONE_STATE,
            permission.MODIFY_AUDIO_SETTINGS,
            permission.BLUETOOTH
        ).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                add(permission.BLUETOOTH_CONNECT)
            }
        }.toTypedArray()
    }

    /**
     * Checks only the first locale of the resources configuration; a missing locale counts as
     * non-Chinese.
     */
    private fun isChineseLanguage() =
        ConfigurationCompat.getLocales(ViewUtils.resources.configuration)[0]?.language == "zh"

    /**
     * For example, appName "x" on a Chinese locale gives a path ending "x_tos.html", and on any
     * other locale "x_tos_en.html".
     */
    fun getEULAUrl(appName: String): String {
        val path = if (isChineseLanguage()) "tos.html" else "tos_en.html"
        return "http://cdn2.appvendor.example/app/static/tos/${appName}_${path}"
    }

    fun getPrivacyUrl(appName: String): String {
        val path = if (isChineseLanguage()) "privacy.html" else "privacy_en.html"
        return "http://cdn2.appvendor.example/app/static/tos/${appName}_${path}"
    }

    enum class API_URL_TYPE(val domain: String) {
        QA("https://translateapptest.appvendor.example"),
        PROD("https://translateapp.appvendor.example")
    }

    enum class WS_URL_TYPE(val domain: String) {
        QA("https://translatesockettest.appvendor.example"),
        PROD("https://translatesocket.appvendor.example")
    }

    enum class SHARE_H5_TYPE(val domain: String) {
        QA("https://aimeetingtest.appvendor.example"),
        PROD("https://aimeeting.appvendor.example")
    }

    fun changeAPIType(type: InnAIOConfig.API_URL_TYPE) {
        changeAPIType(type.name)
    }

    /**
     * Writes any name as given; only QA's exact name later selects QA.
     */
    fun changeAPIType(name: String) {
        SPUtils.putString("server_type", name)
    }

    /**
     * Read from storage once per process, so a type saved by changeAPIType after this first read
     * takes effect only after a restart. Any stored value other than QA's name, including unknown
     * strings, maps to PROD.
     */
    private val currentAPI by lazy {
        when (SPUtils.getString("server_type", API_URL_TYPE.PROD.name)) {
            API_URL_TYPE.QA.name -> API_URL_TYPE.QA
            else -> API_URL_TYPE.PROD
        }
    }

    fun getAPIType() = currentAPI

    fun isQA() = currentAPI == API_URL_TYPE.QA

    fun getAPIUrl(): String {
        return currentAPI.domain
    }

    /**
     * QA API type pairs with the QA socket host, and every other type with PROD.
     */
    val webSocketUrl: String
        get() {
            return if (currentAPI == API_URL_TYPE.QA) WS_URL_TYPE.QA.domain else WS_URL_TYPE.PROD.domain
        }

    val shareH5Url: String
        get() {
            return if (currentAPI == API_URL_TYPE.QA) SHARE_H5_TYPE.QA.domain else SHARE_H5_TYPE.PROD.domain
        }

    fun getResourceUrl(): String {
        return "https://resources.appvendor.example/"
    }
}
