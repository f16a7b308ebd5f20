/*
 * Carries a new MEETING_STATUS value as a ServiceEvent data object.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.transear.service.meeting.MEETING_STATUS

data class MeetingChangeEvent(val status:MEETING_STATUS):ServiceEvent()
