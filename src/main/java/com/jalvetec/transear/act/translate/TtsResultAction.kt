package com.jalvetec.transear.act.translate

import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus

/**
 * @Function tts结果处理
 */
suspend fun ttsResultAction(recEvent: ServiceEvent) {
    //发送出去
    ServiceEventBus.emit(recEvent)
}
