/*
 * Describes one change to a stored meeting, either an inserted item or an updated one, each
 * carrying the affected MeetingItem.
 */
package com.jalvetec.transear.service.meeting

import com.jalvetec.transear.device.db.bean.MeetingItem

sealed class MeetingChange {
    data class Insert(val item: MeetingItem):MeetingChange()
    data class Update(val item: MeetingItem):MeetingChange()
}
