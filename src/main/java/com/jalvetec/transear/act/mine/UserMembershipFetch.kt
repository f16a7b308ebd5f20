/*
 * Fetches the user's membership by building a Retrofit client for the configured API address with
 * auth and common-parameter interceptors, then suspending on MembershipApi's request and returning
 * its wrapped response.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.api.MembershipApi
import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.vip.UserMembership

suspend fun fetchUserMembership(): BaseApiBean<UserMembership> {
    val api = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(CommonParamsInterceptor())
    }.create(MembershipApi::class.java)
    return api.getUserVipMembership()
}
