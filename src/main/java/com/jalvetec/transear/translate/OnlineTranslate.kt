/*
 * Translates text through a remote service: translate maps both language codes, sends them with
 * the text through a lazily built Retrofit client, and returns the response's text, or null on any
 * failure.
 */
package com.jalvetec.transear.translate

import android.content.Context
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.api.TranslateAPI
import com.jalvetec.transear.translate.inf.ITranslate

class OnlineTranslate : ITranslate() {

    /**
     * Created on first use, with the auth and common-params interceptors applied to every request
     * this client sends.
     */
    private val api by lazy {
        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            builder.addInterceptor(CommonParamsInterceptor())
        }.create(TranslateAPI::class.java)
    }

    override suspend fun init(context: Context): Boolean = true

    override suspend fun translate(source: Language, target: Language, text: String): String? {
        val param = hashMapOf(
                "target" to mapCode(target.iso6391),
                "source" to mapCode(source.iso6391),
                "text" to text
        )
        // Any exception from the call becomes null instead of propagating, so callers see a
        // failure only as a null result.
        val result = kotlin.runCatching { api.requestTranslate(param) }.getOrNull()
        println("翻译文字 $text 返回 $result ," + param["target"] + "," + param["source"])
        return result?.data?.text
    }

    private fun mapCode(iso6391: String): String {
        // Only French is remapped, e.g. fr becomes fr-CA; all other codes pass through unchanged.
        if (iso6391 == "fr") return "fr-CA"
        return iso6391
    }
}
