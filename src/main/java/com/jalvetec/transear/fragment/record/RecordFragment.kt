/*
 * Hosts four record-list pages in a swipeable pager with a tab strip, and lets events from
 * ServiceEventBus jump straight to one of them. init wires up the pager, adapter and tabs, styles
 * the tabs for the first page and starts listening for TabChangeEvent. selectedTab restyles every
 * tab whenever a page is selected. The four list fragments are created once and reused, so
 * findIndex can match them by identity against the adapter's list.
 */
package com.jalvetec.transear.fragment.record

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager

import com.jalvetec.iot.base.base.BaseBindFragment
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.transear.R
import com.jalvetec.transear.databinding.FmgWorkerBinding
import com.jalvetec.transear.event.TabChangeEvent

import kotlinx.coroutines.launch

import unnamed.dp

class RecordFragment : BaseBindFragment<FmgWorkerBinding>() {

    private var currentFragment: Fragment? = null

    /**
     * Each page fragment is built on first access and kept for the life of this fragment, so
     * selectTab and the adapter refer to the same instances.
     */
    private val meetingFragment by lazy {
        MeetingRecordListFmg()
    }
    private val tapFragment by lazy {
        TapTranslateRecordListFmg()
    }
    private val speakerFragment by lazy {
        SpeakerTranslateRecordListFmg()
    }

    private val videoFragment by lazy {
        VideoTranslateRecordListFmg()
    }

    override fun init(savedInstanceState: Bundle?) {
        // Pads the root view by the status-bar insets only and keeps bottom padding at 0, so the
        // tab strip sits below the status bar while content can reach the bottom edge.
        ViewCompat.setOnApplyWindowInsetsListener(requireView()) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, 0)
            insets
        }

        // These calls set the page order: speaker 0, meeting 1, tap 2, video 3. selectTab relies
        // on this order through findIndex.
        val fragmentAdapter = ViewPagerAdapter(childFragmentManager).apply {
            addFragment(speakerFragment, getString(R.string.home_speaker_tran_title))
            addFragment(meetingFragment, getString(R.string.common_tab_conference_record))
            addFragment(tapFragment, getString(R.string.home_press_tran_title))
            addFragment(videoFragment, getString(R.string.common_tab_tra_video))
        }
        layout.viewPager.adapter = fragmentAdapter
        layout.tabLayout.setupWithViewPager(layout.viewPager)
        // With four pages, a limit of 4 keeps every list page alive while swiping instead of
        // recreating it.
        layout.viewPager.offscreenPageLimit = 4
        layout.viewPager.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                selectedTab(position, fragmentAdapter)
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // Styles the tabs for the first page before any swipe happens.
        selectedTab(0, fragmentAdapter)
        registerServerEvent()
    }

    /**
     * Replaces every tab's custom view with a newly inflated one titled from the adapter. The
     * selected position is white on the rounded dark background, and the others are grey with no
     * background. Each tab gets 16dp left padding, and the last one also gets 16dp right padding.
     * For example, with four tabs only index 3 is padded on both sides.
     */
    private fun selectedTab(position: Int, fragmentAdapter: ViewPagerAdapter) {
        val tabCount = layout.tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tab = layout.tabLayout.getTabAt(i)
            val tabView = LayoutInflater.from(context).inflate(R.layout.custom_tab, null)
            val tvTabVideoMode = tabView.findViewById<TextView>(R.id.tv_tab_video_mode)!!
            tvTabVideoMode.text = fragmentAdapter.getPageTitle(i)
            tabView.setPadding(
                16f.dp().toInt(),
                0,
                if (i == (layout.tabLayout.tabCount - 1)) 16f.dp().toInt() else 0, 0
            )
            tvTabVideoMode.setTextColor(if (i == position) Color.WHITE else Color.parseColor("#999999"))
            tvTabVideoMode.setBackgroundResource(if (i == position) com.jalvetec.iot.base.R.drawable.d_shape_20dp_333333 else 0)
            tvTabVideoMode.setTextColor(if (i == position) Color.WHITE else Color.parseColor("#999999"))
            tab?.customView = tabView
        }
    }

    //event
    private fun registerServerEvent() {
        // Collection runs in the fragment's lifecycleScope, so it stops when that scope is
        // cancelled. Events other than TabChangeEvent are ignored.
        lifecycleScope.launch {
            ServiceEventBus.events.collect {
                when (it) {
                    is TabChangeEvent -> selectTab(it.tab)
                    else -> {
                    }
                }
            }
        }
    }

    /**
     * Returns the fragment's position in the adapter's list, or -1 if it isn't there. Returns 0
     * when the pager holds some other adapter type.
     */
    private fun findIndex(fragment: Fragment): Int {
        val adapter = layout.viewPager.adapter
        if (adapter is ViewPagerAdapter) {
            return adapter.fragments.indexOf(fragment)
        }
        return 0
    }

    /**
     * Switches to the page for the given tab without animation. For example, RecordTab.TAP
     * resolves to index 2 from the order set in init.
     */
    fun selectTab(tab: RecordTab) {
        val index = when (tab) {
            RecordTab.SPEAKER -> findIndex(speakerFragment)
            RecordTab.TAP -> findIndex(tapFragment)
            RecordTab.MEETING -> findIndex(meetingFragment)
            RecordTab.VIDEO -> findIndex(videoFragment)
        }
        layout.viewPager.setCurrentItem(index, false)
    }

}
