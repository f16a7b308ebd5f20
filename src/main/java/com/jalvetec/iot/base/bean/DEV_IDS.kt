/*
 * Identifiers for device settings actions, used as the id of SettingItem.
 */
package com.jalvetec.iot.base.bean

enum class DEV_IDS {
    CHECK_UPDATE, SELF_TEST, CLEAN_CACHE,
    UPLOAD_LOG, CHANGE_ROTATION, OPEN_SYS_SET,
    CLEAR_DATA, SERVER_CHANGE,
    KILL_PROCESS,
    NETWORK_LOG,
    NETWORK_LOG_PLUS
}
