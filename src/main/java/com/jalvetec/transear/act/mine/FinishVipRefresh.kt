/*
 * Stops the VIP screen's pull-to-refresh animation once loading finishes.
 */
package com.jalvetec.transear.act.mine

suspend fun VIPCenterActivity.finishVipRefresh() {
    layout.vipRefresh.finishRefresh()
}
