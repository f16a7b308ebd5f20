/*
 * Starts a payment with PayTask.payV2 on a new thread and reports the outcome through one of three
 * callbacks posted to the main looper.
 */
package com.jalvetec.transear.utils

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.alipay.sdk.app.PayTask
import com.jalvetec.xlog.LogUtils

class PayKit {

    fun startAliPay(activity: Activity, info: String, onSuccess: (String) -> Unit, onCancel: (String) -> Unit, onFail: (String) -> Unit) {
        Thread {
            val alipay = PayTask(activity)
            val result = alipay.payV2(info, true)
            LogUtils.i("支付结果:$result")
            val msg = result?.get("memo") as? String ?: ""
            // A null result, or any status other than "9000" (success) or "6001" (cancel), goes to
            // onFail, and msg is the memo entry or empty.
            when {
                result == null -> callMain(Runnable { onFail(msg) })
                result["resultStatus"] == "9000" -> callMain(Runnable { onSuccess(msg) })
                result["resultStatus"] == "6001" -> callMain(Runnable { onCancel(msg) })
                else -> callMain(Runnable { onFail(msg) })
            }
        }.start()
    }

    fun callMain(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
