/*
 * Refreshes the membership pager, shows the top indicator only for two or more memberships, then
 * calls updateVipBtn.
 */
package com.jalvetec.transear.act.mine

import androidx.core.view.isVisible
import com.jalvetec.transear.api.bean.vip.UserMembership

fun VIPCenterActivity.updateUserMembershipView(data: List<UserMembership.Membership>) {
    vipUserMembershipPageAdapter.notifyDataSetChanged()
    layout.vipTopIndicator.isVisible = data.size > 1
    updateVipBtn()
}
