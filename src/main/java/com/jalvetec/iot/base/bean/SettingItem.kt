package com.jalvetec.iot.base.bean

/**
 * toggle and disabled stay null unless the item sets them.
 */
data class SettingItem(val id: DEV_IDS, val title: String, var desc: String,
                       var toggle: Boolean?=null, var disabled: Boolean?=null)
