/*
 * Requests the VIP membership offering through BenefitsApi, using a Retrofit client for the
 * configured API address with auth and common-parameter interceptors added, and returns the
 * wrapped response once the suspending call completes.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.api.BenefitsApi
import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.vip.VipMembership

suspend fun fetchVipMembership(): BaseApiBean<VipMembership> {
    val benefitsApi = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(CommonParamsInterceptor())
    }.create(BenefitsApi::class.java)
    return benefitsApi.getVipMembership()
}
