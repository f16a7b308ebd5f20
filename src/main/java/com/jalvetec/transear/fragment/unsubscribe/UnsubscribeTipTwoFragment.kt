package com.jalvetec.transear.fragment.unsubscribe

import android.os.Bundle
import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.ext.hideMiddleFourDigits
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.databinding.FmgUnsubscribeTipTwoBinding

/**
 * Second page of the account-deletion tips: the account to be deleted, the phone (middle digits
 * masked) or else the e-mail address, as on the account security screen.
 */
class UnsubscribeTipTwoFragment : BaseBindFragment<FmgUnsubscribeTipTwoBinding>() {

    override fun init(savedInstanceState: Bundle?) {
        // With no signed-in user, the account text stays as the layout has it.
        val user = UserInfoManager.get() ?: return
        // A null or empty phone falls back to the e-mail address, which is shown unmasked.
        layout.tvAccount.text = if (user.phone.isNullOrEmpty()) user.mailAddr else user.phone?.hideMiddleFourDigits()
    }
}
