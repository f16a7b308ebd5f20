/*
 * Shows the loading dialog when a purchase starts, paired with startBuyVipHideLoading.
 */
package com.jalvetec.transear.act.mine

//显示开始购买的loading弹窗
internal fun startBuyVipShowLoading(activity: VIPCenterActivity) {
    activity.showLoading(false, "")
}
