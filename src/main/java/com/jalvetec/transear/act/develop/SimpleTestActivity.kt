/*
 * Lets a tester pick a membership tier and a benefit type from two radio groups, enter a used
 * amount as minutes and seconds, and post it to the membership service; it also edits a stored
 * maximum recording duration in milliseconds. setChecks writes each group's chosen index into
 * group0Select or group1Select, the Go button checks those and the text, maps the indices to level
 * and benefitType codes, and passes them to consume, which sends the request on the IO dispatcher
 * while a loading indicator shows.
 */
package com.jalvetec.transear.act.develop

import android.os.Bundle
import android.widget.RadioButton
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.ext.toHHMMSS
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.api.MembershipApi
import com.jalvetec.transear.databinding.ActivityVipSimpleTestBinding
import com.jalvetec.transear.utils.SPUtil
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SimpleTestActivity : BaseActivity<ActivityVipSimpleTestBinding>() {

    /**
     * Holds the chosen button's index in the order passed to setChecks; -1 means nothing is
     * chosen, and the Go button stops with a toast while either field is -1.
     */
    var group0Select = -1
    var group1Select = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setChecks({ group0Select = it }, layout.testRadio0, layout.testRadio1, layout.testRadio2, layout.testRadio3)
        setChecks({ group1Select = it }, layout.testRadio10, layout.testRadio11, layout.testRadio12)
        layout.testBtnGo.setOnClickListener {
            if (group0Select == -1) {
                toastS("请选择会员类型")
                return@setOnClickListener
            }
            if (group1Select == -1) {
                toastS("请选择消耗类型")
                return@setOnClickListener
            }
            val et = layout.testEtTime.text.toString().trim()
            if (et.isBlank()) {
                toastS("请输入消耗信息")
                return@setOnClickListener
            }
            // Accepts "m:s" or "m.s"; a bare number is taken as seconds
            val mins = if (et.contains(":")) {
                et.split(":")
            } else if (et.contains(".")) {
                et.split(".")
            } else {
                listOf("0", et)
            }
            try {
                // For example, "2:30" gives 2*60+30 = 150 and "90" gives 0*60+90 = 90; extra parts
                // such as in "1:2:3" are ignored, while "5:" leaves an empty second part whose
                // toInt throws, so the catch below shows the invalid-input toast.
                val usedSize = ((mins[0].toInt() * 60) + mins[1].toInt())
                // Index 0 gives level 0, and indices 1 to 3 give 5, 10 and 15.
                val level = when (group0Select) {
                    1 -> 5
                    2 -> 10
                    3 -> 15
                    else -> 0
                }
                // Indices 0, 1 and 2 give benefit types 5, 4 and 2.
                val benefitType = when (group1Select) {
                    0 -> 5
                    1 -> 4
                    2 -> 2
                    else -> 0
                }
                consume(level, benefitType, usedSize)
            } catch (e: Exception) {
                toastS("输入的消耗信息不合法")
            }
        }

        // Pre-fills the field with the currently stored value so the tester can see it before
        // changing it.
        layout.testMaxTimeEt.setText(SPUtil.maxRecordDurationMs().toString())
        layout.testMaxTimeBtn.setOnClickListener {
            try {
                // Text that is not a whole number throws here and shows the failure toast instead
                // of saving.
                val ms = layout.testMaxTimeEt.text.toString().toLong()
                SPUtil.setMaxRecordDurationMs(ms)
                toastS("已设置,最大时长:${ms.toHHMMSS()}")
            } catch (e: Exception) {
                toastS("设置失败")
            }
        }

        layout.testMaxTimeClear.setOnClickListener {
            SPUtil.clearMaxRecordDurationMs()
            toastS("已清除,重启后生效")
        }
    }

    fun consume(level: Int,benefitType:Int,size:Int) {
        // When no user is logged in, only a toast is shown and no request is made.
        val info = UserInfoManager.get() ?: run { toastS("未登录");return }
        lifecycleScope.launch {
            showLoading(msg = "")
            val bean = try { withContext(Dispatchers.IO) {
                // A new Retrofit client with the auth and common-parameter interceptors is built
                // on each call.
                val api = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()){ build, _ ->
                    build.addInterceptor(AuthInterceptor())
                    build.addInterceptor(CommonParamsInterceptor())
                }.create(MembershipApi::class.java)
                val map = hashMapOf<String, Any>(
                    "acc" to info.acc,
                    "level" to level,
                    "benefitType" to benefitType,
                    "used" to size
                )
                api.updateBenefit(map)
            } } catch (e: Exception) {
                // Rethrowing cancellation lets the coroutine end when the lifecycle scope is
                // cancelled instead of reporting it as a failed request.
                if (e is CancellationException) throw e
                hideLoading()
                toastS("消耗失败")
                return@launch
            }
            hideLoading()
            if (bean.isSuccess) {
                toastS("消耗成功")
                // The screen closes only on success; a failure leaves it open so the tester can
                // retry.
                finish()
            } else {
                toastS("消耗失败")
            }
        }
    }

    fun setChecks(check: (Int) -> Unit, vararg radioButton: RadioButton) {
        // Only the checked event calls check, so unchecking a button never resets the stored index
        // back to -1.
        radioButton.toList().forEachIndexed { _index, obj ->
            obj.setOnCheckedChangeListener { buttonView, isChecked ->
                if (isChecked) {
                    check.invoke(_index)
                }
            }
        }
    }
}
