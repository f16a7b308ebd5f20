package com.jalvetec.transear.act.mine

private suspend fun VIPCenterActivity.finishVipRefresh() {
    // Ends the pull-to-refresh animation of the VIP page.
    layout.vipRefresh.finishRefresh()
}
