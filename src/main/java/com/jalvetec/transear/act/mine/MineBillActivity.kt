/*
 * Shows the bill screen: a top bar titled with the bill string and a menu whose two rows each open
 * their own activity, one for usage records and one for purchases. showFragment and onBackPressed
 * share currentFragment and isFragmentVisible. showFragment puts a fragment in the container,
 * hides the menu and retitles the bar. The next back press undoes each of those steps instead of
 * leaving the activity.
 */
package com.jalvetec.transear.act.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.ActivityMineBillBinding
import com.jalvetec.transear.fragment.mine.TopUpRecordFragment
import com.jalvetec.transear.fragment.mine.UsageRecordFragment

class MineBillActivity : BaseActivity<ActivityMineBillBinding>() {

    //充值记录
    private val topUpRecordFragment by lazy {
        TopUpRecordFragment()
    }

    //使用记录
    private val usageRecordFragment by lazy {
        UsageRecordFragment()
    }
    /**
     * Set together by showFragment and cleared together by onBackPressed; back only removes a
     * fragment while both say one is showing.
     */
    private var currentFragment: Fragment? = null
    private var isFragmentVisible: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        layout.clTopbar.tvTitle.text = getString(R.string.mine_bill)
        val topBack = layout.clTopbar.ivBack
        topBack.setOnClickListener {
            onBackPressed()
        }
        layout.clUseRecord.setOnClickListener{
            startActivity(Intent(this, BillUsageRecordActivity::class.java))
        }
        layout.clTopUpRecord.setOnClickListener{
            startActivity(Intent(this, BillBuyActivity::class.java))
        }
    }

    private fun showFragment(fragment: Fragment, titleResId: Int) {
        // replace drops whatever ffContainer held, so one fragment shows at a time; commit runs
        // asynchronously, after the fields below are already set.
        supportFragmentManager.beginTransaction()
            .replace(R.id.ffContainer, fragment)
            .commit()
        currentFragment = fragment
        isFragmentVisible = true
        hideMenuLayout()
        layout.clTopbar.tvTitle.text = getString(titleResId)
        layout.clTopbar.ivBack.setOnClickListener {
            onBackPressed()
        }
    }

    override fun onBackPressed() {
        if (isFragmentVisible && currentFragment != null) {
            currentFragment?.let {
                // Removing the fragment, showing llFunc and restoring the bill title return the
                // screen to the state onCreate built.
                supportFragmentManager.beginTransaction()
                    .remove(it)
                    .commit()
                isFragmentVisible = false
                currentFragment = null
                showMenuLayout()
                layout.clTopbar.tvTitle.text = getString(R.string.mine_bill)
                layout.clTopbar.ivBack.setOnClickListener {
                    onBackPressed()
                }
            }
        } else {
            // With no fragment showing, back falls through to the inherited handling.
            super.onBackPressed()
        }
    }

    private fun showMenuLayout() {
        layout.llFunc.visibility= View.VISIBLE
    }

    private fun hideMenuLayout() {
        layout.llFunc.visibility= View.GONE
    }
}
