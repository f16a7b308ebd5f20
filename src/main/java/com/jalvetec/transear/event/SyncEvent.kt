/*
 * Carries a sync mode string, an optional id and a SyncStatus as a ServiceEvent.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.transear.cfg.SyncStatus

data class SyncEvent(
    val mode:String,
    val id:String?,
    val status: SyncStatus
):ServiceEvent()
