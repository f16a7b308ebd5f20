/*
 * Carries items read from the JSON "list" field, and stays empty when that field is absent.
 */
package com.jalvetec.transear.api.bean

import com.google.gson.annotations.SerializedName

class BaseApiListBean<T> {
    @SerializedName("list")
    val list: List<T> = emptyList()
}
