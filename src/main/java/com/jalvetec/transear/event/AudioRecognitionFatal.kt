/*
 * Service event for a failed recognition, carrying its code and message.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

/**
 * 录音识别失败
 */
data class AudioRecognitionFatal(val code: Int, val message: String) : ServiceEvent() {
    /**
     * True only when code is -4.
     */
    fun isNotPoint(): Boolean {
        return code == -4
    }
}
