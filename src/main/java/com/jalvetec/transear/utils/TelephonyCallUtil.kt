/*
 * Registers a PhoneStateListener for call-state changes, tracks whether an incoming call is in
 * progress, and invokes eventCall each time the phone starts ringing. The isPhoneCallListenerIng
 * flag turns repeated starts into no-ops until endPhoneStateListening resets it.
 */
package com.jalvetec.transear.utils

import android.content.Context
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log

class TelephonyCallUtil {

    private var isIncoming = false

    private var isPhoneCallListenerIng = false

    var eventCall: (() -> Unit)? = null

    /**
     * 注册电话监听
     * 来电回调
     */
    fun startPhoneStateListening(context: Context, onCall: () -> Unit) {
        // Returns early while already registered, so a second onCall is ignored rather than
        // replacing the first.
        if (isPhoneCallListenerIng) return
        eventCall = onCall
        try {
            // 获取电话管理器
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // 注册电话状态监听
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE)
            // Set only after listen succeeds. If listen throws, the flag stays false so a later
            // call can try again.
            isPhoneCallListenerIng = true
        } catch (e: Exception) {
            e.printStackTrace()
            isPhoneCallListenerIng = false
        }
    }

    /**
     * True from RINGING until IDLE, including while the call is answered.
     */
    fun telephonyCalling() = isIncoming

    /**
     * Resets isPhoneCallListenerIng, so a later startPhoneStateListening registers again.
     */
    fun endPhoneStateListening(context: Context){
        try {
            // 获取电话管理器
            val telephonyManager =
                context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            // 取消电话状态监听
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs even if unregistering throws, so the callback is dropped and the flag is reset
            // in every case.
            eventCall = null
            isPhoneCallListenerIng = false
        }
    }

    // 电话状态监听器
    private val phoneStateListener = object : PhoneStateListener() {
        @Deprecated("Deprecated in Java")
        override fun onCallStateChanged(state: Int, phoneNumber: String?) {
            super.onCallStateChanged(state, phoneNumber)

            when (state) {
                TelephonyManager.CALL_STATE_IDLE -> {
                    if (isIncoming) {
                        Log.i("PhoneState", "呼入电话已挂断")
                    }
                    isIncoming = false
                }

                TelephonyManager.CALL_STATE_RINGING -> {
                    isIncoming = true
                    Log.i(
                        "PhoneState",
                        "呼入电话 - 号码: ${phoneNumber ?: "未知号码"}"
                    )
                    // Fires on every RINGING event. After endPhoneStateListening, eventCall is
                    // null and nothing is invoked.
                    eventCall?.invoke()
                }

                TelephonyManager.CALL_STATE_OFFHOOK -> {
                    // An OFFHOOK without a preceding RINGING, such as an outgoing call, is not
                    // logged and leaves isIncoming as it was.
                    if (isIncoming) {
                        Log.i("PhoneState", "接听电话")
                    }
                }
            }
        }
    }
}
