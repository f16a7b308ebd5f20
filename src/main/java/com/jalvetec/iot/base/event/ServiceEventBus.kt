/*
 * Offers one process-wide hot stream of ServiceEvent values: emit pushes into a private
 * MutableSharedFlow, and collectors read the exposed read-only view. With no replay, a collector
 * that subscribes late misses earlier events.
 */
package com.jalvetec.iot.base.event

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/**
 * 服务层跨层事件总线
 *
 * 额外缓冲 100 个事件，缓冲满时 emit() 挂起等待。
 */
object ServiceEventBus {

    /** extraBufferCapacity = 100：缓冲未满时 emit() 立即返回 */
    private val _events =
        MutableSharedFlow<ServiceEvent>(extraBufferCapacity = 100)

    val events: SharedFlow<ServiceEvent> = _events.asSharedFlow()

    /** 挂起函数；事件进入缓冲后即返回，不等待收集方处理完毕 */
    suspend fun emit(event: ServiceEvent) {
        _events.emit(event)
    }
}
