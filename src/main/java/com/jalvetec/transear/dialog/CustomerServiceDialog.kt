/*
 * Shows a centered customer-service notice that back presses and outside taps cannot close. The
 * centerTipConfirm view is its only exit, and it dismisses the dialog while allowing state loss.
 */
package com.jalvetec.transear.dialog

import android.view.Gravity
import android.view.LayoutInflater
import com.jalvetec.iot.base.dialog.BaseDialogFragment
import com.jalvetec.transear.databinding.DDialogCustomerServiceBinding

class CustomerServiceDialog: BaseDialogFragment<DDialogCustomerServiceBinding>() {

    private val MAIL = "support@mail.example"

    override fun initView() {
        binding.centerTipConfirm.setOnClickListener {
            dismissAllowingStateLoss()
        }
        setCancelable(false)
    }

    override fun getViewBinding(inflater: LayoutInflater): DDialogCustomerServiceBinding {
        return DDialogCustomerServiceBinding.inflate(inflater)
    }

    override fun setGravity(): Int = Gravity.CENTER
}
