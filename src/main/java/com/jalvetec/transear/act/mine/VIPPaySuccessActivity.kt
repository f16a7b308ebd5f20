/*
 * Shows the screen after a membership purchase, filling a title and three labelled rows from JSON
 * strings passed as intent extras. The caller passes the bought item, the order and the new end
 * time under the companion keys, and Gson parses all three before any view is written. One button
 * only finishes; the other also emits a home-tab event and returns RESULT_FIRST_USER.
 */
package com.jalvetec.transear.act.mine

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.ext.toDateString
import com.jalvetec.transear.R
import com.jalvetec.transear.api.bean.vip.CreateVipOrder
import com.jalvetec.transear.api.bean.vip.UserMembershipEndTime
import com.jalvetec.transear.api.bean.vip.VipMembership
import com.jalvetec.transear.databinding.ActivityVipPaySuccessBinding
import com.jalvetec.transear.event.TabChangeToHomeEvent
import com.jalvetec.transear.utils.printStackTraceSafe
import kotlinx.coroutines.launch

class VIPPaySuccessActivity : BaseActivity<ActivityVipPaySuccessBinding>() {

    companion object {
        /**
         * Extra keys; each value is read as a JSON string, not a parcelable.
         */
        const val KEY_DATA = "data"
        const val ORDER = "order"
        const val KEY_END_TIME = "end_time"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)

        layout.clTopbar.apply {
            tvTitle.text = getString(R.string.vip_buy_dialog_subscribe_success)
            ivBack.setOnClickListener {
                onBackPressed()
            }
        }

        layout.vipBtnGoVip.setOnClickListener {
            finish()
        }

        layout.vipBtnGoHome.setOnClickListener {
            lifecycleScope.launch {
                ServiceEventBus.emit(TabChangeToHomeEvent())
            }
            // RESULT_FIRST_USER lets the launching screen tell this exit apart from the other
            // button's plain finish, which leaves RESULT_CANCELED.
            setResult(Activity.RESULT_FIRST_USER)
            finish()
        }

        layout.buyInfo1.buyName.text = getString(R.string.vip_buy_dialog_member)
        layout.buyInfo2.buyName.text = getString(R.string.vip_buy_dialog_pay_time)
        layout.buyInfo3.buyName.text = getString(R.string.vip_buy_dialog_validity)

        val gson = Gson()
        try {
            val vipInfoStr = intent?.getStringExtra(KEY_DATA)
            val endTimeStr = intent?.getStringExtra(KEY_END_TIME)
            val payDateStr = intent?.getStringExtra(ORDER)
            // Gson returns null for a missing extra, so a null item, order or end time shows up
            // below as a NullPointerException and is caught. For example, with no order extra the
            // title and first row are set, then the pay-time row throws and the validity row stays
            // blank.
            val vipInfo = gson.fromJson(vipInfoStr, VipMembership.VipItem::class.java)
            val endTime = gson.fromJson(endTimeStr, UserMembershipEndTime::class.java)
            val payDate = gson.fromJson(payDateStr, CreateVipOrder::class.java)

            layout.vipTitle.text = "${getString(R.string.vip_buy_dialog_pay_success_now)} ${vipInfo.i18n.name.localizedValue}-${vipInfo.i18n.productName.localizedValue}"
            layout.buyInfo1.buyValue.text = "${vipInfo.i18n.name.localizedValue}-${vipInfo.i18n.productName.localizedValue}"
            layout.buyInfo2.buyValue.text = payDate.createdAt.toDateString("yyyy-MM-dd", false)
            layout.buyInfo3.buyValue.text = endTime.endTime.toDateString("yyyy-MM-dd", false)
        } catch (ex: Exception) {
            ex.printStackTraceSafe()
        }
    }

}
