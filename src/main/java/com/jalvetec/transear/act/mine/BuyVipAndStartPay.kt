/*
 * Adds a purchase flow to the VIP center screen: builds an authenticated API client, asks the
 * server to create an order for the chosen plan with pay type 4, then, on the main thread, either
 * hands the order to the payment step or reports a failure. Any exception is logged and shown as a
 * network error for the same item.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.api.BenefitsApi
import com.jalvetec.transear.api.bean.vip.VipMembership
import com.jalvetec.transear.utils.printStackTraceSafe
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun VIPCenterActivity.buyVipAndStartPay(item: VipMembership.VipItem) {
    try {
        val buyVipApi = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
            builder.addInterceptor(AuthInterceptor())
            // 添加公共参数拦截器
            builder.addInterceptor(CommonParamsInterceptor())
        }.create(BenefitsApi::class.java)
        val map = hashMapOf<String, Any>("planId" to item.uid, "payType" to 4)
        val result = buyVipApi.buyVip(map)
        withContext(Dispatchers.Main) {
            // Loading is hidden before the result is checked, so it closes on both the success and
            // failure paths.
            startBuyVipHideLoading(this@buyVipAndStartPay)
        }
        if (result.isSuccess) {
            val order = result.data
            startCallPay(item, order)
        } else {
            withContext(Dispatchers.Main) {
                startBuyVipPayFail(this@buyVipAndStartPay, result, item)
            }
        }
    } catch (e: Exception) {
        e.printStackTraceSafe()
        withContext(Dispatchers.Main) {
            startBuyVipNetError(this@buyVipAndStartPay, item)
        }
    }
}
