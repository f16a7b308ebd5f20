/*
 * Shows a full-screen, non-cancelable EULA prompt whose description links to the service agreement
 * and privacy policy pages. Callers set okClick and cancelClick, and both buttons route through
 * onClick, which runs the matching callback and then dismisses. Back and outside taps are
 * disabled, so the dialog stays open until a button with an assigned callback is tapped.
 */
package com.jalvetec.transear.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.jalvetec.iot.base.dialog.BaseDialogFragment
import com.jalvetec.iot.base.ext.buildClickableText
import com.jalvetec.iot.mod.innaio.activity.web.WebActivity
import com.jalvetec.transear.R
import com.jalvetec.transear.cfg.UrlConfig
import com.jalvetec.transear.databinding.HomeDialogEulaTipsBinding

class EULATipsDialog : BaseDialogFragment<HomeDialogEulaTipsBinding>(), View.OnClickListener {

    lateinit var okClick: () -> Unit
    lateinit var cancelClick: () -> Unit

    companion object {
        /**
         * Creates the dialog with an empty argument bundle. The callbacks must be assigned on the
         * returned instance.
         */
        fun getEULADialog(): EULATipsDialog {
            val bundle = Bundle()
            val eulaTipsDialog = EULATipsDialog()
            eulaTipsDialog.arguments = bundle
            return eulaTipsDialog
        }
    }

    override fun setGravity(): Int {
        return Gravity.CENTER
    }

    override fun setWidth(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }

    override fun setHeight(): Int {
        return ViewGroup.LayoutParams.MATCH_PARENT
    }


    /**
     * Fills the eula_desc template with the two link titles and pairs each title with its URL from
     * UrlConfig. When a link is tapped, it opens WebActivity with the value handed back.
     */
    private fun buildClickableEulaText() {
        val eula = getString(R.string.eula_service)
        val privacy = getString(R.string.eula_privacy)
        binding.tvEulaDesc.buildClickableText(
            getString(R.string.eula_desc, eula, privacy),
            listOf(
                eula to UrlConfig.getEULAUrl("yinote"),
                privacy to UrlConfig.getPrivacyUrl("yinote")
            ),
            {
                WebActivity.openWebPage(requireContext(), it)
            },
            "#1E90FA"
        )
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_eula_cancel -> {
                // If the callback was never assigned, the tap does nothing and the dialog stays
                // open, because the isInitialized check also guards the dismissal.
                if (this::cancelClick.isInitialized) {
                    cancelClick.invoke()
                    dismissAllowingStateLoss()
                }
            }

            R.id.tv_eula_ok -> {
                if (this::okClick.isInitialized) {
                    okClick.invoke()
                    dismissAllowingStateLoss()
                }
            }
        }
    }

    override fun initView() {
        binding.tvEulaCancel.setOnClickListener(this@EULATipsDialog)
        binding.tvEulaOk.setOnClickListener(this@EULATipsDialog)
        buildClickableEulaText()
        isCancelable = false
    }

    override fun getViewBinding(inflater: LayoutInflater): HomeDialogEulaTipsBinding {
        return HomeDialogEulaTipsBinding.inflate(inflater)
    }
}
