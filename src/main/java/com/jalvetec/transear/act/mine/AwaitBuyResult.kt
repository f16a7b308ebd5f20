/*
 * Shows the activity's loading indicator on the main thread, then polls the membership
 * order-detail endpoint for order.uid up to ten times on the IO dispatcher. A status of 1 ends
 * polling early. Once the loop ends, the indicator is hidden and exactly one callback runs:
 * onFinish if a match was seen, onFail after all attempts are used. The callbacks are not switched
 * to Main, so they run on the caller's context.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.transear.api.MembershipApi
import com.jalvetec.transear.api.bean.vip.CreateVipOrder
import com.jalvetec.transear.utils.printStackTraceSafe
import com.jalvetec.xlog.LogUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

//轮询支付是否成功
internal suspend fun awaitBuyResult(
    onFinish: () -> Unit,
    onFail: () -> Unit,
    activity: VIPCenterActivity,
    order: CreateVipOrder
) {
    // Set only by a status of 1; it alone decides which callback runs.
    var isFind = false
    withContext(Dispatchers.Main) {
        activity.showLoading(false, "")
    }
    var index = 0
    while (index < 10) {
        try {
            val result =
                withContext(Dispatchers.IO) {
                    val apiServer =
                        RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
                            builder.addInterceptor(AuthInterceptor())
                            builder.addInterceptor(CommonParamsInterceptor())
                        }.create(MembershipApi::class.java)
                    apiServer.buyVipOrderDetail(order.uid)
                }
            // Any other status, including on the tenth attempt, falls through to the one-second
            // wait.
            if (result.data.status == 1) {
                isFind = true
                break
            }
            LogUtils.i("轮询支付结果 $index")
            // Gives the payment about ten seconds in total to settle. A thrown exception skips
            // this wait yet still uses an attempt, so repeated failures finish almost at once.
            delay(1000)
        } catch (e: Exception) {
            e.printStackTraceSafe()
        }
        index++
    }
    withContext(Dispatchers.Main) {
        activity.hideLoading()
    }
    if (isFind) {
        onFinish.invoke()
    } else {
        onFail.invoke()
    }
}
