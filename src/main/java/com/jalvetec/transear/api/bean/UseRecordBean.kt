/*
 * Gson-mapped record whose fields other code can read but not assign.
 */
package com.jalvetec.transear.api.bean

import com.google.gson.annotations.SerializedName

class UseRecordBean {
    @SerializedName("createdAt")
    var createdAt: Long = 0L
        /**
         * Gson fills fields by reflection, so the private setter does not stop parsing.
         */
        private set

    @SerializedName("used")
    var used: Int = 0
        private set

    @SerializedName("scene")
    val scene: String = ""

}
