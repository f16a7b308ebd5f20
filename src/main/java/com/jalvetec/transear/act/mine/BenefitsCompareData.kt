/*
 * Gson-mapped holder for a nullable list of VIP level pairs.
 */
package com.jalvetec.transear.act.mine

import com.google.gson.annotations.SerializedName

class BenefitsCompareData(
    @SerializedName("vipLevelPairs") val vipLevelPairs: List<VipLevelPair>?
)
