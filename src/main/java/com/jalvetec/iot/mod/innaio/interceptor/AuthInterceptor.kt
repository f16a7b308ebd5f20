/*
 * Adds a bearer token, when one is stored, to each request, then inspects successful JSON
 * responses for a session-expired code. A code of 401 or 2008 clears the stored user info and
 * fires the callback registered in AuthInterceptorManager. Reading the body consumes it, so the
 * response is rebuilt from the read string before it is returned.
 */
package com.jalvetec.iot.mod.innaio.interceptor

import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.xlog.JalvetecLogger
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject

class AuthInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val token = UserInfoManager.getUserToken()
        val newRequestBuilder = originalRequest.newBuilder().apply {
            token?.let {
                JalvetecLogger.d("发送TOKEN")
                addHeader("Authorization", "Bearer $it")
            }
        }

        // 发送请求
        val response = chain.proceed(newRequestBuilder.build())
        // Only HTTP 200 responses are inspected; other statuses pass through untouched, so a real
        // HTTP 401 status does not take the logout path.
        if (response.code == 200) {
            val body = response.body
            val contentType = body?.contentType()
            // Only JSON bodies are read: string() would re-encode a binary body such as a download.
            if (contentType?.subtype?.contains("json", true) != true) return response
            val rawStr = body?.string()
            // 检查登录失效代码
            if (rawStr != null && contentType?.subtype?.contains("json", true) == true) {
                try {
                    val json = JSONObject(rawStr)
                    // A missing code field yields -1, which matches neither logout code.
                    val code = json.optInt("code", -1)
                    if (code == 401 || code == 2008) {
                        handleUnauthorized()
                    }
                } catch (e: Exception) {
                    JalvetecLogger.e("JSON解析失败: ${e.message}")
                }
            }
            // 重建body
            return response.newBuilder().body(
                rawStr?.let {
                    // The original body can be read only once, so the returned response carries a
                    // new body made from rawStr with the same content type.
                    it.toResponseBody(contentType)
                }
            ).build()
        }
        return response
    }

    /**
     * Synchronized so that concurrent responses run the check-and-clear steps one at a time; it
     * returns early when no token is stored.
     */
    @Synchronized
    private fun handleUnauthorized() {
        if (!UserInfoManager.isLoggedIn()) return
        UserInfoManager.clear()
        JalvetecLogger.d("登录失效,清除信息")

        // 通知上层处理登录失效
        AuthInterceptorManager.handleSessionInvalid()
    }
}
