/*
 * Shows a two-page unsubscribe notice inside a fragment container and then leads on to
 * UnsubscribeCodeActivity. Pressing continue on the first page swaps in the second page and
 * records it on the back stack. Pressing continue again opens the code screen. A back-stack
 * listener sets the button label from whichever page the container holds, so returning to page one
 * restores its label.
 */
package com.jalvetec.transear.act.setting

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.jalvetec.iot.base.base.BaseActivity
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.ActivityUnsubscribeTipBinding
import com.jalvetec.transear.fragment.unsubscribe.UnsubscribeTipOneFragment
import com.jalvetec.transear.fragment.unsubscribe.UnsubscribeTipTwoFragment

class UnsubscribeTipActivity : BaseActivity<ActivityUnsubscribeTipBinding>() {

    private val mUnsubscribeTipOneFragment by lazy { UnsubscribeTipOneFragment() }
    private val mUnsubscribeTipTwoFragment by lazy { UnsubscribeTipTwoFragment() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = layout.root
        setWindowInspect(root)

        layout.clTopbar.tvTitle.setText(R.string.settings_account_security)
        layout.clTopbar.ivBack.setOnClickListener { onBackPressed() }

        // This runs only on first creation, because after recreation the fragment manager restores
        // the shown page itself and adding it again would duplicate it.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, mUnsubscribeTipOneFragment)
                .commit()
        }

        layout.tvContinueButton.setOnClickListener {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            // Type check, so a fragment restored after recreation is still recognised as the
            // first page.
            if (currentFragment is UnsubscribeTipOneFragment) {
                // Because the second page goes on the back stack, pressing back returns to page
                // one and fires the label listener.
                replaceFragment(mUnsubscribeTipTwoFragment)
            } else { // currentFragment is Fragment2
                startActivity(Intent(this, UnsubscribeCodeActivity::class.java))
            }
        }

        // The listener fires only on back-stack changes, so the first page's initial label is not
        // set here.
        supportFragmentManager.addOnBackStackChangedListener {
            val currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
            if (currentFragment is UnsubscribeTipOneFragment) {
                layout.tvContinueButton.text = getString(R.string.settings_unsubscribe_btn_continue)
            } else if (currentFragment is UnsubscribeTipTwoFragment) {
                layout.tvContinueButton.text = getString(R.string.settings_unsubscribe_confirm)
            }
        }
    }

    /**
     * Each call pushes one back-stack entry with no name.
     */
    private fun replaceFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .addToBackStack(null)
            .commit()
    }
}
