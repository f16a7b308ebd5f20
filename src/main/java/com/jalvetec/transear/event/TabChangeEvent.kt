/*
 * Carries the RecordTab to switch to as a ServiceEvent.
 */
package com.jalvetec.transear.event

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.transear.fragment.record.RecordTab

data class TabChangeEvent(
    val tab:RecordTab
):ServiceEvent()
