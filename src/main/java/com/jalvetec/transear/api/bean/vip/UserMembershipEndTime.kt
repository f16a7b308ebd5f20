/*
 * Holds one membership's name, end time and enabled flag, as read by Gson.
 */
package com.jalvetec.transear.api.bean.vip

import com.google.gson.annotations.SerializedName

class UserMembershipEndTime {

    @SerializedName("endTime")
    var endTime: Long = 0

    @SerializedName("isEnabled")
    var isEnabled = false

    @SerializedName("name")
    val name: String = ""

}
