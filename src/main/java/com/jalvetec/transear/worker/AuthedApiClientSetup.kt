/*
 * Adds an authentication interceptor and a common-parameters interceptor to an OkHttp client
 * builder, as a reusable client setup function.
 */
package com.jalvetec.transear.worker

import com.jalvetec.iot.base.net.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import okhttp3.OkHttpClient

// 统一的API配置
object AuthedApiClientSetup : (OkHttpClient.Builder, CommonParamsInterceptor.Builder) -> Unit {
    override fun invoke(clientBuilder: OkHttpClient.Builder, pBuilder: CommonParamsInterceptor.Builder) {
        clientBuilder.addInterceptor(AuthInterceptor())
        // Fully qualified because the imported CommonParamsInterceptor is a different class; it is
        // added second, so OkHttp runs it after AuthInterceptor on each request.
        clientBuilder.addInterceptor(com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor())
    }
}
