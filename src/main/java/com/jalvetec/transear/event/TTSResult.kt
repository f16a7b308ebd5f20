/*
 * Carries text-to-speech output for an id, with its play state, duration, length, raw audio bytes
 * and a byUser flag.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent

data class TTSResult(
    val id:String,
    val isPlaying:Boolean,
    val audioDuration: Long,
    val audioLength:Long,
    val audioData:ByteArray,
    val byUser:Boolean
):ServiceEvent(){
    /**
     * Leaves out audioData and byUser, so printing the event never dumps the raw audio bytes.
     */
    override fun toString(): String {
        return "id:$id" +
                " isPlaying:$isPlaying" +
                " audioDuration:$audioDuration" +
                " audioLength:$audioLength" +
                " "
    }
}
