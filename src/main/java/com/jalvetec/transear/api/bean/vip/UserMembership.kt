/*
 * Holds a user's memberships as Gson reads them from JSON, each with a level, an end time and
 * benefits counted as total and used. The helpers in UserMembershipKt look benefits up by type and
 * work out what is left.
 */
package com.jalvetec.transear.api.bean.vip

import com.google.gson.annotations.SerializedName

class UserMembership {

    @SerializedName("memberships")
    val memberships: List<Membership> = emptyList()

    class Membership {
        @SerializedName("benefits")
        val benefits: List<Benefit> = emptyList()

        @SerializedName("endTime")
        var endTime: Long = 0

        @SerializedName("level")
        var level: Int = 0

        @SerializedName("name")
        val name: String = ""

        class Benefit {
            @SerializedName("benefitType")
            var benefitType: Int = 0

            /**
             * A total of -1 is treated by the remaining helpers as having no limit.
             */
            @SerializedName("total")
            var total: Int = 0

            @SerializedName("used")
            var used: Int = 0
        }
    }
}
