package com.jalvetec.iot.base.event

/**
 * 服务层事件，仅用于跨层解耦通知。
 *
 * 通过 ServiceEventBus.emit() 发出，通过 ServiceEventBus.events 收集。
 */
open class ServiceEvent
