package com.jalvetec.iot.base.net

/**
 * A null url leaves the base URL unset, and such Retrofit instances are never cached.
 */
inline fun <reified T> createCommonApi(
    url: String? = null
): T = RetrofitMgr.getRetrofit(url).create(T::class.java)
