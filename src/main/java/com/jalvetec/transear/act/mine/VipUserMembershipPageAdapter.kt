/*
 * Pages one VipUserMembershipFragment per userVipInfo entry, giving each its index and the shared
 * data holder it reads from.
 */
package com.jalvetec.transear.act.mine

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.jalvetec.transear.fragment.mine.VipUserMembershipFragment
import com.jalvetec.xlog.LogUtils

class VipUserMembershipPageAdapter(private val act: VIPCenterActivity) :
    FragmentStateAdapter(act) {
    override fun createFragment(position: Int): Fragment {
        LogUtils.i("createFragment $position")
        val fragment = VipUserMembershipFragment()
        fragment.index = position
        fragment.allMembershipData = act.userVipInfo
        return fragment
    }

    /**
     * With no data yet it still reports one page, so a fragment for index 0 is created before data
     * arrives.
     */
    override fun getItemCount(): Int = act.userVipInfo.value?.size ?: 1
}
