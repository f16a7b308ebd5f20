/*
 * Shows a centred waiting dialog with an optional message and an optional close button. message
 * and cancellable are read once in onViewCreated, so they must be set before the dialog is shown;
 * the show override keeps repeated calls from adding it twice.
 */
package com.jalvetec.iot.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.databinding.DDialogLoadingBinding

/**
 * 等待对话框
 */
class LoadingDialog :BaseDialogFragment<DDialogLoadingBinding>(){

    var message:String?=null

    /**
     * 指定是否可取消
     */
    var cancellable:Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        message?.also {
            // A null message leaves the layout's own text in place.
            view.findViewById<TextView>(R.id.tvTip)!!.text = it
        }
        // The same flag controls back press and outside-tap cancelling and whether the close
        // button is visible, so a non-cancellable dialog has no way to close itself.
        this.isCancelable = cancellable
        view.findViewById<View>(R.id.ivClose)!!.apply {
            setOnClickListener {
                dismissAllowingStateLoss()
            }
            visibility = if (cancellable) View.VISIBLE else View.GONE
        }

    }


    override fun getViewBinding(inflater: LayoutInflater): DDialogLoadingBinding {
        return DDialogLoadingBinding.inflate(inflater)
    }

    override fun initView() {
    }

    /**
     * Showing again while shown is a no-op: pending add/remove transactions are run first, so
     * isAdded is current and the fragment is never added twice.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        manager.executePendingTransactions()
        if (!isAdded) super.show(manager, tag)
    }

    override fun setGravity(): Int = Gravity.CENTER
}
