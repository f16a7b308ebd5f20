/*
 * Appends shared client parameters to each request before sending it: platform, timestamp, and the
 * app version, channel and type when they are set. URL-encoded POST forms get them added to the
 * form body. GET requests and all other bodies get them as URL query parameters.
 */
package com.jalvetec.iot.mod.innaio.interceptor

import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class CommonParamsInterceptor : Interceptor {

    /**
     * Null values are left out of the parameters. They are read on every request, so later changes
     * apply to subsequent calls.
     */
    companion object {
        var appVersion: String? = null
        var appChannel: String? = null
        var appType: String? = null
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = addCommonParams(chain.request())
        return chain.proceed(request)
    }

    private fun addCommonParams(request: Request): Request {
        val commonParams = mutableMapOf<String, String>().apply {
            put("platform", "android")
            put("timestamp", System.currentTimeMillis().toString())
            appVersion?.let { put("appVersion", it) }
            appChannel?.let { put("channel", it) }
            appType?.let { put("app", it) }
        }

        return when {
            request.method == "GET" -> addParamsToUrl(request, commonParams)
            isFormDataRequest(request) -> addParamsToFormBody(request, commonParams)
            else -> addParamsToUrl(request, commonParams)
        }
    }

    private fun addParamsToUrl(request: Request, params: Map<String, String>): Request {
        val httpUrl = request.url.newBuilder().apply {
            params.forEach { (key, value) ->
                // 防止参数覆盖
                if (request.url.queryParameter(key) == null) {
                    addQueryParameter(key, value)
                }
            }
        }.build()
        return request.newBuilder().url(httpUrl).build()
    }

    private fun addParamsToFormBody(request: Request, params: Map<String, String>): Request {
        // Only reached after isFormDataRequest matched a URL-encoded POST body.
        val formBody = request.body as FormBody
        val newFormBody = FormBody.Builder().apply {
            // 添加原有参数
            for (i in 0 until formBody.size) {
                add(formBody.name(i), formBody.value(i))
            }
            // 添加公共参数
            params.forEach { (key, value) -> add(key, value) }
        }.build()
        // Rebuilt as POST, the method isFormDataRequest required.
        return request.newBuilder().post(newFormBody).build()
    }

    private fun isFormDataRequest(request: Request): Boolean {
        val contentType = request.body?.contentType()
        return request.method == "POST" && contentType?.toString()
            ?.contains("application/x-www-form-urlencoded") == true
    }
}
