/*
 * Hides the loading dialog that was shown when a purchase started.
 */
package com.jalvetec.transear.act.mine

//隐藏开始购买的loading对话框
internal fun startBuyVipHideLoading(activity: VIPCenterActivity) {
    activity.hideLoading()
}
