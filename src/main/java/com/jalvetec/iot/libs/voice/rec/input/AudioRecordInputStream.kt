/*
 * Wraps an AudioRecord as an InfInputStream: reads go straight to the recorder, and close stops
 * and then releases it, logging any failure instead of throwing.
 */
package com.jalvetec.iot.libs.voice.rec.input

import android.media.AudioRecord
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.libs.voice.rec.inf.InfInputStream

class AudioRecordInputStream(
    private val audioRecord: AudioRecord
) : InfInputStream {

    /**
     * Returns AudioRecord's own count, which may be below bytes.size or a negative error code.
     */
    override fun read(bytes: ByteArray): Int = audioRecord.read(bytes, 0, bytes.size)

    override fun close() {
        try {
            // 先停止录音
            if (audioRecord.state == AudioRecord.STATE_INITIALIZED) {
                audioRecord.stop()
            }
            // 释放资源
            audioRecord.release()
        } catch (e: Exception) {
            // 记录关闭失败的错误
            CLSLogger.writeToLog("ScreenAudioInputStream关闭失败: ${e.localizedMessage}")
        }
    }
}
