/*
 * Lists the three states a meeting can be in: started, paused or stopped.
 */
package com.jalvetec.transear.service.meeting

enum class MEETING_STATUS {
    START,
    PAUSE,
    STOP
}
