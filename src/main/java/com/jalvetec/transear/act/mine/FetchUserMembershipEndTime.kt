/*
 * Asks when the user's VIP membership ends for an order, through a client built with the same auth
 * and common-parameter interceptors as the purchase call.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.api.MembershipApi
import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.vip.CreateVipOrder
import com.jalvetec.transear.api.bean.vip.UserMembershipEndTime

/**
 * 获取用户VIP结束时间
 */
suspend fun VIPCenterActivity.fetchUserMembershipEndTime(order: CreateVipOrder): BaseApiBean<UserMembershipEndTime> {
    val membershipApi = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
        builder.addInterceptor(AuthInterceptor())
        // 添加公共参数拦截器
        builder.addInterceptor(CommonParamsInterceptor())
    }.create(MembershipApi::class.java)
    // The order's uid is the lookup key, and the raw response wrapper is returned, so callers
    // check success themselves.
    return membershipApi.getUserVipMembershipEndTime(order.uid)
}
