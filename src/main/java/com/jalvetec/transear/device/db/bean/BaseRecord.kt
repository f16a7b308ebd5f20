/*
 * Sealed base giving records a common id, timestamp and platform.
 */
package com.jalvetec.transear.device.db.bean

sealed class BaseRecord {
    abstract val id: String
    abstract val timestamp: Long
    abstract val platform: String
}
