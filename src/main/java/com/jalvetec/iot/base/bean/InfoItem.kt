/*
 * Holds a title with an optional description; copyString joins them and writes a null desc as
 * "null".
 */
package com.jalvetec.iot.base.bean

data class InfoItem(val title: String, val desc: String?){
    fun copyString(): String {
        return "$title: $desc"
    }
}
