/*
 * Fragment bound to the usage record layout; its init does nothing, so the screen shows only what
 * the layout defines.
 */
package com.jalvetec.transear.fragment.mine

import android.os.Bundle
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.transear.databinding.FmgBillUsageRecordBinding

class UsageRecordFragment : BaseBindFragment<FmgBillUsageRecordBinding>() {
    override fun init(savedInstanceState: Bundle?) {
    }
}
