/*
 * Bottom sheet that shows one VIP item's currency, price and combined name, with a pay button and
 * a close button. The caller sets the item through showData before the view is created, because
 * the text is filled only once in onViewCreated. Each button runs its callback first and then
 * dismisses the sheet.
 */
package com.jalvetec.transear.fragment.mine

import android.os.Bundle
import android.view.View
import com.jalvetec.iot.base.base.BaseBottomSheetFragment
import com.jalvetec.iot.base.ext.fenToYuanString
import com.jalvetec.transear.api.bean.vip.VipMembership
import com.jalvetec.transear.api.bean.vip.getMoneyKey
import com.jalvetec.transear.databinding.DialogVipPayBinding

class VipPayBottomFragment : BaseBottomSheetFragment<DialogVipPayBinding>() {
    var onStartBuy: (() -> Unit)? = null
    var onClose: (() -> Unit)? = null
    var currentSelectData: VipMembership.VipItem? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layout.vipPayClose.setOnClickListener {
            onClose?.invoke()
            dismiss()
        }
        layout.vipPayNow.setOnClickListener {
            onStartBuy?.invoke()
            dismiss()
        }
        // currentSelectData is read only here, so calling showData after the view exists does not
        // change the displayed text.
        initShowData()
    }

    private fun initShowData() {
        layout.vipPayPriceCurrency.text = currentSelectData?.getMoneyKey()
        layout.vipPayPrice.text = currentSelectData?.price?.fenToYuanString()
        layout.vipPayName.text =
            "${currentSelectData?.i18n?.name?.localizedValue}-${currentSelectData?.i18n?.productName?.localizedValue}"
    }

    fun showData(currentSelectData: VipMembership.VipItem) {
        this.currentSelectData = currentSelectData
    }
}
