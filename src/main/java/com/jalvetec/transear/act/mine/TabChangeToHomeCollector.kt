/*
 * Closes the VIP center activity when a TabChangeToHomeEvent arrives on a collected ServiceEvent
 * flow.
 */
package com.jalvetec.transear.act.mine

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.transear.event.TabChangeToHomeEvent
import kotlinx.coroutines.flow.FlowCollector

internal class TabChangeToHomeCollector<T>(
    private val act: VIPCenterActivity
) : FlowCollector<ServiceEvent> {
    override suspend fun emit(value: ServiceEvent) {
        // Every other event is dropped without effect.
        if (value is TabChangeToHomeEvent) {
            act.finish()
        }
    }
}
