/*
 * Configures an OkHttp builder for authenticated calls by adding the authentication interceptor,
 * then the module's common-parameters interceptor, in that order; the second argument is accepted
 * but not read.
 */
package com.jalvetec.transear.worker

import com.jalvetec.iot.base.net.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import okhttp3.OkHttpClient

/**
 * 为鉴权接口的 OkHttp 客户端加上鉴权拦截器和公共参数拦截器。
 */
object AuthedApiConfigurer: (OkHttpClient.Builder, CommonParamsInterceptor.Builder) -> Unit {
        override fun invoke(okHttpBuilder: OkHttpClient.Builder, commonParamsBuilder: CommonParamsInterceptor.Builder) {
            okHttpBuilder.addInterceptor(AuthInterceptor())
                .addInterceptor(com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor())
        }
}
