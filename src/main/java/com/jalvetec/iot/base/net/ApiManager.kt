package com.jalvetec.iot.base.net

/**
 * The url is the base URL that Retrofit needs; the instance is cached under it.
 */
inline fun <reified T> createCommonApi(
    url: String
): T = RetrofitMgr.getRetrofit(url).create(T::class.java)
