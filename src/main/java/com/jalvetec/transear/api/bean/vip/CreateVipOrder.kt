/*
 * Holds an order as Gson reads it from JSON: a payment string under aliPayStr, plus the order's
 * app, price, currency, status, time and uid.
 */
package com.jalvetec.transear.api.bean.vip

import com.google.gson.annotations.SerializedName

class CreateVipOrder {
    @SerializedName("aliPayStr")
    val aliPayStr: String = ""

    @SerializedName("app")
    val app: String = ""

    @SerializedName("createdAt")
    var createdAt: Long = 0

    @SerializedName("currency")
    val currency: String = ""

    @SerializedName("payType")
    var payType: Int = 0

    @SerializedName("price")
    var price: Int = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("uid")
    val uid: String = ""
}
