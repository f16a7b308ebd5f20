/*
 * Shows a five-star rating dialog whose stars are the ImageView children of ratingBar, each tagged
 * "1" when filled and "0" when gray. A star tap fills the stars up to it and, a second later,
 * clicks the right button. That button counts the filled stars through their tags and passes the
 * score to onReview. It opens an app store only for a score of 5, then dismisses.
 */
package com.jalvetec.transear.dialog

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import androidx.core.view.children
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.dialog.BaseDialogFragment
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.DialogGoodAppBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * 应用好评弹框
 * The default callback gives the no-argument constructor that the system uses when it re-creates
 * the dialog.
 */
class GoodAppDialog(
    val onReview: (score: Int) -> Unit = {}
) : BaseDialogFragment<DialogGoodAppBinding>() {
    override fun getViewBinding(inflater: LayoutInflater) = DialogGoodAppBinding.inflate(inflater)

    override fun initView() {
        // Every child of ratingBar gets this listener, and a child whose id matches none of the
        // five stars does nothing when tapped.
        binding.ratingBar.children.forEach {
            it.setOnClickListener { view ->
                when (view.id) {
                    R.id.iv_star_1 -> setRating(1, true)
                    R.id.iv_star_2 -> setRating(2, true)
                    R.id.iv_star_3 -> setRating(3, true)
                    R.id.iv_star_4 -> setRating(4, true)
                    R.id.iv_star_5 -> setRating(5, true)
                }
            }
        }
        binding.btnLeft.setOnClickListener {
            dismiss()
        }
        binding.btnRight.setOnClickListener {
            val score = getRating()
            onReview.invoke(score)
            if (score >= 5) {
                openAppStore()
            }
            // Dismisses even after the host's state is saved, because this click can come from the
            // delayed coroutine rather than a live tap.
            dismissAllowingStateLoss()
        }
        // Starts with every star gray and tagged "0", so getRating returns 0 until a star is
        // tapped.
        setRating()
    }

    fun openAppStore() {
        // Tries a market search URI in one specific store app first. If starting it throws, such
        // as when that app is not installed, it falls back to a web search page instead.
        try {
            val uri = Uri.parse("market://search?q=听译宝")
            val intent = Intent(Intent.ACTION_VIEW)
            intent.setPackage("com.tencent.android.qqdownloader")
            intent.data = uri
            startActivity(intent)
        } catch (e: Exception) {
            val uri = Uri.parse("https://sj.qq.com/search?q=听译宝")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)
        }
    }

    private fun setRating(score: Int = 0, fromUser: Boolean = false) {
        binding.ratingBar.children.forEachIndexed { index, view ->
            val iv = view as ImageView
            // Fills the first score stars by index: a score of 3 fills indexes 0 to 2 and grays 3
            // and 4. The cast requires every child to be an ImageView.
            if (index < score) {
                iv.tag = "1"
                iv.setImageResource(R.drawable.ic_stars_fill)
            } else {
                iv.tag = "0"
                iv.setImageResource(R.drawable.ic_stars_gray)
            }
        }
        if (fromUser) {
            // After a user tap, waits one second, then clicks right, which records the score (and
            // opens the store for 5), and shows the thanks toast.
            lifecycleScope.launch {
                delay(1000)
                binding.btnRight.performClick()
                toastS(R.string.good_app_thank)
            }
        }
    }

    private fun getRating() =
        binding.ratingBar.children.count {
            val iv = it as ImageView
            iv.tag == "1"
        }

    override fun setGravity() = Gravity.CENTER
}
