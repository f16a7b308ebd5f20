package com.jalvetec.transear.act.mine

import kotlin.jvm.internal.Ref

/**
 * 根据数据是否为空显示VIP列表
 */
private suspend fun VIPCenterActivity.showVipListIfNotEmpty(vipLevelPairs: Ref.ObjectRef<MutableList<VipLevelPair>?>) {
    // 显示 VIP数据列表
    showVipListView(vipLevelPairs.element.isNullOrEmpty().not())
}
