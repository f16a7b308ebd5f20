/*
 * Links headset control to speech recognition. While recognition runs, the service listens for
 * headset keys and, when openBtScoMic is set, carries the microphone over a Bluetooth SCO link. A
 * start request opens SCO. A status change switches the key listener and closes SCO on STOP. A key
 * press sends a stop request, so a headset key ends recognition through the same event flow.
 */
package com.jalvetec.transear.service.ble

import android.content.pm.ServiceInfo
import com.jalvetec.iot.base.ble.BTControlService
import com.jalvetec.iot.base.event.ServiceEvent
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.libs.voice.rec.inf.SPEECH_STATUS
import com.jalvetec.transear.event.RecognitionEventChange
import com.jalvetec.transear.event.RequestStartRecognition
import com.jalvetec.transear.event.RequestStopRecognition
import com.jalvetec.transear.utils.isPlayTwsTip
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TransBleControlService : BTControlService(), BTControlService.BTKeyEventListener {
    override fun onCreate() {
        super.onCreate()
        // Registers itself as the key listener, which onKeyPress needs in order to be called.
        registerListener(this)
    }

    /** A headset key press (or SCO lost) stops the ongoing recognition; the screens follow its STOP. */
    override fun onKeyPress() {
        serviceScope.launch { ServiceEventBus.emit(RequestStopRecognition()) }
    }

    override fun handleEvent(event: ServiceEvent) {
        when (event) {
            is RequestStartRecognition -> {
                // Without openBtScoMic, a start request changes nothing here.
                if (openBtScoMic){
                    showLog("打开识别了,打开蓝牙sco链路")
                    enableBluetoothSco(true)
                }
            }
            is RecognitionEventChange -> {
                // Only START counts as recognizing, so every other status clears the flag.
                isRecognition = event.event == SPEECH_STATUS.START
                // Headset keys are taken while recognition runs (the media session needs the main thread).
                serviceScope.launch(Dispatchers.Main) { enableKeyListener(event.event == SPEECH_STATUS.START) }
                if (openBtScoMic && event.event == SPEECH_STATUS.STOP){
                    showLog("识别结束了,关闭sco链路,恢复耳机的按钮功能")
                    enableBluetoothSco(false)
                }
            }
        }
    }

    override fun onSCOConnected() {
        // The tip sound plays on SCO connect only when the isPlayTwsTip setting is on.
        if (SPUtils.isPlayTwsTip()){
            playTipAudio()
        }
    }

    override fun onSCODisconnected() {

    }

    override fun getOutForegroundServiceType(): Int = ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE
}
