/*
 * Maps a plan's currency to a symbol: USD in any letter case gives $, and every other code gives
 * ¥.
 */
@file:JvmName("VipMembershipKt")

package com.jalvetec.transear.api.bean.vip

fun VipMembership.VipItem.getMoneyKey(): String {
    return if (this.currency.equals("USD", true)) {
        "$"
    } else {
        "¥"
    }
}
