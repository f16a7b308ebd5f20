/*
 * Holds one order's payment state as Gson reads it from JSON. Unlike the other order shapes, it
 * names its owner by a numeric userId.
 */
package com.jalvetec.transear.api.bean.vip

import com.google.gson.annotations.SerializedName

class OrderPayDetail {
    @SerializedName("createdAt")
    var createdAt: Long = 0

    @SerializedName("currency")
    val currency: String = ""

    @SerializedName("id")
    val id: String = ""

    @SerializedName("payType")
    var payType: Int = 0

    @SerializedName("price")
    var price: Int = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("updatedAt")
    var updatedAt: Long = 0

    @SerializedName("userId")
    var userId: Int = 0
}
