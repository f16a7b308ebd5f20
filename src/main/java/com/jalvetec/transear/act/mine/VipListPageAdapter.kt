/*
 * Pages one VipBenefitsFragment per vipPriceList entry, giving each its index and the shared list
 * holder, and records each created fragment in the activity's fragmentMap keyed by position.
 */
package com.jalvetec.transear.act.mine

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalvetec.transear.fragment.mine.VipBenefitsFragment

class VipListPageAdapter(val act: VIPCenterActivity) : FragmentStateAdapter(act) {

    override fun getItemCount(): Int {
        // A null list value yields zero pages.
        return act.vipPriceList.value?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = VipBenefitsFragment()
        fragment.pageIndex = position
        fragment.vipInfoAllList = act.vipPriceList
        act.fragmentMap[position] = fragment
        return fragment
    }
}
