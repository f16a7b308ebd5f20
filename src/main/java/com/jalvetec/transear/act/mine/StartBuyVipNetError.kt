/*
 * Handles a failed order creation by hiding the loading dialog and showing the pay-fail dialog
 * with the generic network-error text.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.transear.R
import com.jalvetec.transear.api.bean.vip.VipMembership

//创建订单失败
internal fun startBuyVipNetError(
    activity: VIPCenterActivity,
    currentSelectData: VipMembership.VipItem,
) {
    activity.hideLoading()
    activity.showPayFailDialog(activity.getString(R.string.common_net_error), currentSelectData, null)
}
