/*
 * Groups a level's items: the level comes from the first item, month and year from matching
 * duration units.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.transear.api.bean.vip.VipMembership

data class VipLevelPair(val originInfo: List<VipMembership.VipItem>) {
    val level = originInfo[0].level
    val month = originInfo.find { it.durationUnit == "fix_month" }
    val year = originInfo.find { it.durationUnit == "fix_year" }
}
