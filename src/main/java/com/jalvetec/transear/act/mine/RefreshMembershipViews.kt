/*
 * Redraws both VIP adapters and the VIP button after membership changes.
 */
package com.jalvetec.transear.act.mine

suspend fun VIPCenterActivity.refreshMembershipViews() {
    // 刷新页面
    vipSelectHeadAdapter.notifyDataSetChanged()
    vipListPageAdapter.notifyDataSetChanged()
    // 刷新 VIP 按钮
    updateVipBtn()
}
