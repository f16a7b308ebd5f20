package com.jalvetec.iot.base.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.jalvetec.iot.base.R
import com.jalvetec.iot.base.databinding.DDialogIconTipBinding

/**
 * 图标提示对话框
 */
class IconTipDialog : BaseDialogFragment<DDialogIconTipBinding>() {
    var message: String? = null
    var resId: Int? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Applied after the base class has run initView, so these values override anything set
        // there; null keeps the layout default.
        message?.apply {
            view.findViewById<TextView>(R.id.tvTip)!!.text = this
        }
        resId?.apply {
            view.findViewById<ImageView>(R.id.ivIcon)!!.setImageResource(this)
        }
        // Tapping outside or pressing back always closes this dialog.
        isCancelable = true
    }

    override fun initView() {}

    override fun getViewBinding(inflater: LayoutInflater) = DDialogIconTipBinding.inflate(inflater)

    /**
     * 显示对话框，捕获显示时抛出的异常
     */
    override fun show(manager: FragmentManager, tag: String?) {
        // Exceptions from show, such as showing after state is saved, are swallowed, so the dialog
        // may silently not appear. Showing again while shown is a no-op: pending transactions run
        // first, so isAdded is current.
        runCatching {
            manager.executePendingTransactions()
            if (!isAdded) super.show(manager, tag)
        }
    }

    override fun setGravity(): Int = Gravity.CENTER
}
