/*
 * Shows a benefits comparison built from a JSON extra and an integer type, both handed to the
 * comparison view in one call.
 */
package com.jalvetec.transear.act.mine

import android.os.Bundle
import com.google.gson.Gson
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.ActivityVipBenefitsCompareBinding

class VipBenefitsCompareActivity : BaseActivity<ActivityVipBenefitsCompareBinding>() {

    companion object {
        const val KEY_TYPE = "type"
        const val KEY_DATA = "data"
    }


    /**
     * Stays -1 when the launcher passes no type extra.
     */
    var type = -1
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)

        layout.clTopbar.apply {
            tvTitle.text = getString(R.string.vip_center_mine_benfitis_compare)
            ivBack.setOnClickListener {
                onBackPressed()
            }
        }

        val vipInfoStr = intent.getStringExtra(KEY_DATA)
        type = intent.getIntExtra(KEY_TYPE, -1)
        try {
            // A missing data extra makes Gson return null, so the !! throws, the exception is
            // printed and the view gets no data.
            val vipInfo = Gson().fromJson(vipInfoStr,BenefitsCompareData::class.java)
            layout.benefitsCompare.setData(vipInfo!!, type)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }
}
