/*
 * Handles a rejected order by hiding the loading dialog and showing the pay-fail dialog with the
 * server's message.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.vip.CreateVipOrder
import com.jalvetec.transear.api.bean.vip.VipMembership

//支付失败
//弹出支付失败弹窗
internal fun startBuyVipPayFail(
    activity: VIPCenterActivity,
    res: BaseApiBean<CreateVipOrder>,
    currentSelectData: VipMembership.VipItem,
) {
    activity.hideLoading()
    // A null message becomes an empty string so the dialog still opens; the selected item is
    // passed along.
    activity.showPayFailDialog(res.message ?: "", currentSelectData, null)
}
