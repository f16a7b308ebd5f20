package com.jalvetec.iot.base.net.interceptor

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

/**
 * Added by RetrofitMgr to every client: sends Accept-Language and adds the common parameters, in
 * the form of a form-encoded POST and in the query of every other request. A parameter the request
 * already has is kept as it is.
 */
class CommonParamsInterceptor private constructor() : Interceptor {

    /**
     * Read on every request, so a change of locale applies from the next request on.
     */
    companion object {
        /** The current locale as a language tag, e.g. "en-US". */
        val acceptLanguage: String
            get() = Locale.getDefault().toLanguageTag()
    }

    class Builder {
        fun build() = CommonParamsInterceptor()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // Built per request; timestamp is the client's wall-clock time in milliseconds as the
        // request passes through.
        val params = mapOf(
            "platform" to "android",
            "lang" to acceptLanguage,
            "timestamp" to System.currentTimeMillis().toString()
        )
        val body = request.body
        // header() replaces any Accept-Language the request already set.
        val builder = request.newBuilder().header("Accept-Language", acceptLanguage)
        // Only a form body can take extra fields; a POST with any other body gets the parameters
        // in its URL query.
        if (request.method == "POST" && body is FormBody) {
            // Decoded names, so a field already present is found whatever its encoding.
            val names = (0 until body.size).map { body.name(it) }
            val form = FormBody.Builder()
            // Copied with addEncoded so the existing fields are not encoded a second time.
            for (i in 0 until body.size) form.addEncoded(body.encodedName(i), body.encodedValue(i))
            params.filterKeys { it !in names }.forEach { (k, v) -> form.add(k, v) }
            builder.post(form.build())
        } else {
            builder.url(request.url.newBuilder().apply {
                params.filterKeys { request.url.queryParameter(it) == null }.forEach { (k, v) -> addQueryParameter(k, v) }
            }.build())
        }
        return chain.proceed(builder.build())
    }
}
