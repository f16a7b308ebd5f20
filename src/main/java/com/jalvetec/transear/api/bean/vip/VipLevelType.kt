/*
 * Names the level numbers that membership level fields are compared against.
 */
package com.jalvetec.transear.api.bean.vip

// 会员等级
interface VipLevelType {
    companion object {
        val NOT_VIP = 0
        val EXPERIENCE = 1
        val SILVER = 5
        val GOLD = 10
        val DIAMOND = 15
    }
}
