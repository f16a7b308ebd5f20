/*
 * Shows one saved translation record in two tabs, a text tab and a mind tab, each a fragment in
 * the same container. Both fragments get the record id and mode from the launching intent.
 * initView adds both, hides the mind fragment, and wires the buttons. switchTab hides the current
 * fragment, shows the chosen one and updates currentFragment, which the export button uses.
 */
package com.jalvetec.transear.act.translate

import android.graphics.Color
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.jalvetec.iot.base.toast.toastS
import com.jalvetec.transear.R
import com.jalvetec.transear.act.base.BaseTranslateActivity
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.databinding.ActivityTranslateRecordDetailsBinding
import com.jalvetec.transear.device.db.RoomDB
import com.jalvetec.transear.fragment.base.BaseTranslateFragment
import com.jalvetec.transear.fragment.mind.RecordMindFragment
import com.jalvetec.transear.fragment.translate.TranslateRecordDetailsFragment
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class TranslateRecordDetailsActivity : BaseTranslateActivity<ActivityTranslateRecordDetailsBinding>(
) {
    val translateId: String? by lazy {
        intent.getStringExtra("id")
    }

    /**
     * A missing or non-FunctionMode extra gives null, so mode falls back to super.mode.
     */
    private val funcMode: FunctionMode? by lazy {
        intent.getSerializableExtra("mode") as? FunctionMode
    }
    private val detailFragment: TranslateRecordDetailsFragment by lazy {
        supportFragmentManager.findFragmentByTag("detail") as? TranslateRecordDetailsFragment
            ?: TranslateRecordDetailsFragment.newInstance(translateId, funcMode)
    }

    /**
     * A fragment the manager restored under the "mind" tag is reused. Otherwise a new one is built
     * with the record title, which reads the database synchronously on first access.
     */
    private val mindFragment: RecordMindFragment by lazy {
        (supportFragmentManager.findFragmentByTag("mind") as? RecordMindFragment)?.let { return@lazy it }
        val title = getWorkTitle()
        RecordMindFragment.newInstance(translateId, title, funcMode)
    }

    /**
     * Assigned at the start of initView, before the first switchTab call, because switchTab hides
     * it.
     */
    private lateinit var currentFragment: BaseTranslateFragment<*>

    override val mode: FunctionMode get() = funcMode ?: super.mode

    private fun getWorkTitle(): String? {
        val dao = RoomDB.get(this).translateHistoryDao()
        // Blocks the calling thread until the record is read
        return runBlocking { dao.getRecordById(translateId)?.title }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWindowInspect(layout.root)
        initView()
    }

    private fun initView() {
        currentFragment = detailFragment
        val transaction = supportFragmentManager.beginTransaction()
        // The isAdded checks stop fragments restored under their tags from being added a second
        // time.
        if (!detailFragment.isAdded) transaction.add(R.id.fragment, detailFragment, "detail")
        if (!mindFragment.isAdded) transaction.add(R.id.fragment, mindFragment, "mind")
        // The mind fragment starts hidden, so only the detail fragment shows until a tab switch.
        transaction.hide(mindFragment)
            .commit()

        layout.ivBack.setOnClickListener {
            onBackPressed()
        }
        // Export goes to whichever fragment is visible. If that fragment reports no data, only a
        // toast is shown.
        layout.tvExport.setOnClickListener {
            currentFragment.let {
                if (it.hasData()) {
                    it.showDownload()
                } else {
                    toastS(R.string.common_no_mind_tip)
                }
            }
        }

        layout.tvTabRecord.setOnClickListener {
            switchTab(PageTab.TEXT)
        }
        layout.tvTabMind.setOnClickListener {
            switchTab(PageTab.MIND)
        }
        switchTab(PageTab.TEXT)

        lifecycleScope.launch {
            // If the record is not found or its title is null, the title view keeps its current
            // text.
            getWorkTitle()?.let {
                layout.tvTitle.text = it
            }
        }
    }

    private fun switchTab(tab: PageTab) {
        val colorSelected = Color.parseColor("#333333")
        val colorUnselected = Color.parseColor("#999999")
        val bgSelected = com.jalvetec.iot.base.R.drawable.d_shape_16dp_white
        // Background 0 clears the drawable. The selected tab gets the drawable and the darker text
        // color, and the other tab gets the lighter one.
        layout.tvTabRecord.setBackgroundResource(if (tab == PageTab.TEXT) bgSelected else 0)
        layout.tvTabMind.setBackgroundResource(if (tab == PageTab.MIND) bgSelected else 0)
        layout.tvTabRecord.setTextColor(if (tab == PageTab.TEXT) colorSelected else colorUnselected)
        layout.tvTabMind.setTextColor(if (tab == PageTab.MIND) colorSelected else colorUnselected)
        val toFragment: BaseTranslateFragment<*> = when (tab) {
            PageTab.TEXT -> detailFragment
            PageTab.MIND -> mindFragment
        }
        // commitAllowingStateLoss lets the switch commit without throwing even after the activity
        // state has been saved.
        supportFragmentManager.beginTransaction()
            .hide(currentFragment)
            .show(toFragment)
            .commitAllowingStateLoss()
        // Updated last so the next switch hides the fragment shown here.
        currentFragment = toFragment
    }

    private enum class PageTab {
        TEXT, MIND
    }

}
