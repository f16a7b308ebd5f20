/*
 * Holds a bought membership order as Gson reads it from JSON, with each field bound to its JSON
 * key through SerializedName. Keys missing from the JSON keep the defaults set here: zero, empty
 * strings, empty lists or fresh nested objects. The nested Plan carries the duration unit and
 * localized texts. Names come as I18nItem values, while descriptions come as separate lists under
 * each locale key.
 */
package com.jalvetec.transear.api.bean.vip

import com.google.gson.annotations.SerializedName
import com.jalvetec.transear.api.bean.I18nItem

class BuyVipOrder {
    /**
     * createdAt and updatedAt stay 0 when their keys are missing; this class does not set their
     * unit.
     */
    @SerializedName("createdAt")
    var createdAt: Long = 0

    @SerializedName("currency")
    val currency: String = ""

    @SerializedName("id")
    val id: String = ""

    @SerializedName("payType")
    var payType: Int = 0

    @SerializedName("plan")
    val plan: Plan = Plan()

    @SerializedName("price")
    var price: Int = 0

    @SerializedName("status")
    var status: Int = 0

    @SerializedName("updatedAt")
    var updatedAt: Long = 0

    class Plan {
        @SerializedName("durationUnit")
        val durationUnit: String = ""

        @SerializedName("i18n")
        val i18n: I18n = I18n()

        class I18n {
            @SerializedName("description")
            val description: Description = Description()

            @SerializedName("name")
            val name: I18nItem<String> = I18nItem()

            @SerializedName("productName")
            val productName: I18nItem<String> = I18nItem()

            class Description {

                // Each locale has its own list type, EnUS and ZhCN, even though both hold the same
                // three fields. Another locale would need its own key and class here.
                @SerializedName("en-US")
                val enUS: List<EnUS> = emptyList()

                @SerializedName("zh-CN")
                val zhCN: List<ZhCN> = emptyList()

                class EnUS {
                    @SerializedName("id")
                    var id: Int = 0

                    @SerializedName("name")
                    val name: List<String> = emptyList()

                    @SerializedName("value")
                    val value: String = ""
                }

                class ZhCN {
                    @SerializedName("id")
                    var id: Int = 0

                    @SerializedName("name")
                    val name: List<String> = emptyList()

                    @SerializedName("value")
                    val value: String = ""
                }
            }
        }

    }

}
