package com.jalvetec.transear.act.mine

/**
 * 根据数据是否为空显示VIP列表
 */
suspend fun VIPCenterActivity.showVipListIfNotEmpty(vipLevelPairs: List<VipLevelPair>?) {
    // 显示 VIP数据列表
    showVipListView(vipLevelPairs.isNullOrEmpty().not())
}
