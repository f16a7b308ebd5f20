/*
 * Stores the maximum recording duration in SPUtils and caches it in memory after the first read.
 * The default is 2 × 3600 × 1000 = 7,200,000 ms.
 */
package com.jalvetec.transear.utils

import com.jalvetec.iot.base.misc.sp.SPUtils

object SPUtil {

    private var maxDuration : Long? = null
    private const val SP_MAX_RECORD_TIME = "SP_MAX_RECORD_TIME"
    private const val DEFAULT_MAX_DURATION =2 * 3600 * 1000L //默认2小时
    fun maxRecordDurationMs() : Long {
        return maxDuration ?: SPUtils.getLong(SP_MAX_RECORD_TIME, DEFAULT_MAX_DURATION).also {
            maxDuration = it
        }?: DEFAULT_MAX_DURATION
    }

    fun setMaxRecordDurationMs(timeMs: Long) {
        SPUtils.putLong(SP_MAX_RECORD_TIME, timeMs)
        // Updates the cache as well, so later reads return timeMs without going to storage.
        maxDuration = timeMs
    }

    fun clearMaxRecordDurationMs() {
        SPUtils.remove(SP_MAX_RECORD_TIME)
    }
}
