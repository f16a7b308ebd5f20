/*
 * Sorts lists of VIP items in ascending order of each list's first item price.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.transear.api.bean.vip.VipMembership

/**
 * 根据vip列表首项的价格进行排序
 */
private class VipListPriceComparator : Comparator<List<VipMembership.VipItem>> {
    override fun compare(first: List<VipMembership.VipItem>, second: List<VipMembership.VipItem>): Int {
        return when {
            // Both lists must be non-empty because index 0 is read; for example, first prices 30
            // and 12 give 1.
            first[0].price > second[0].price -> {
                1
            }
            first[0].price < second[0].price -> {
                -1
            }
            else -> {
                0
            }
        }
    }

}
