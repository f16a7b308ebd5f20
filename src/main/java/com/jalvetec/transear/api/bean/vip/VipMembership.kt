/*
 * Holds a list of membership plan items as Gson reads them from JSON. Each VipItem carries
 * pricing, duration, store ids, feature counts and localized texts. Unlike BuyVipOrder, its
 * localized description comes through one generic I18nItem holding DescriptionBean lists.
 */
package com.jalvetec.transear.api.bean.vip

import com.google.gson.annotations.SerializedName
import com.jalvetec.transear.api.bean.I18nItem

class VipMembership {

    @SerializedName("list")
    val list: List<VipItem> = emptyList()

    class VipItem {
        @SerializedName("appleId")
        val appleId: String = ""

        // Several keys here are in snake_case and reach their camelCase properties only through
        // SerializedName. A property can be renamed freely, but its string must still match the
        // key.
        @SerializedName("clone_voice")
        var cloneVoice:Int = 0

        @SerializedName("currency")
        val currency: String = ""

        // Typed List<Any>, so Gson fills it with its own generic maps, lists, strings and numbers,
        // not typed objects.
        @SerializedName("description")
        val description: List<Any> = emptyList()

        @SerializedName("duration")
        var duration: Int = 0

        @SerializedName("durationUnit")
        val durationUnit: String = ""

        // Typed Any: whatever JSON value arrives is kept untyped, and the default is a bare
        // Object.
        @SerializedName("googleId")
        val googleId: Any = Any()

        @SerializedName("head_button_video")
        var headButtonVideo: Int = 0

        @SerializedName("hotSelling")
        var hotSelling: Int = 0

        @SerializedName("i18n")
        val i18n: I18n = I18n()

        @SerializedName("level")
        var level: Int = 0

        @SerializedName("meet_record")
        var meetRecord:Int = 0

        @SerializedName("mind_map")
        var mindMap: Int = 0

        @SerializedName("originalPrice")
        var originalPrice: Int = 0

        @SerializedName("price")
        var price: Int = 0

        @SerializedName("real_meet_call")
        var realMeetCall: Int = 0

        @SerializedName("type")
        var type: Int = 0

        @SerializedName("uid")
        val uid: String = ""

        class I18n {
            @SerializedName("description")
            val description: I18nItem<List<DescriptionBean>> = I18nItem<List<DescriptionBean>>()

            @SerializedName("name")
            val name: I18nItem<String> = I18nItem()

            @SerializedName("productName")
            val productName: I18nItem<String> = I18nItem()

            class DescriptionBean {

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
