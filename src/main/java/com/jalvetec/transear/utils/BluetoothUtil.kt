/*
 * Turns on Bluetooth SCO audio routing through AudioManager and reports the outcome of a
 * suspending call as a Result. openSco registers a receiver for SCO state broadcasts, stops and
 * restarts SCO, then waits. A connected state sets SCO on and resumes with success. Other outcome
 * states retry startBluetoothSco on the main dispatcher after 500 ms until the retry budget runs
 * out, and then the call fails. The receiver is unregistered on success, on giving up and on
 * cancellation; closeSco turns the routing off and stops SCO. One shared instance keeps the
 * context, manager, receiver and retry count between calls.
 */
package com.jalvetec.transear.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.util.Log
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 蓝牙工具，支持协程，自动管理生命周期
 */
class BluetoothUtil private constructor() {
    private val TAG = "BluetoothUtil"
    private var mContext: Context? = null
    private var mAudioManager: AudioManager? = null
    
    /**
     * Set by openSco and cleared by unregisterIfRegistered, which may run from the receiver
     * callback or from the cancellation handler; a non-null value means a receiver may still be
     * registered.
     */
    @Volatile
    private var mReceiver: BroadcastReceiver? = null

    /**
     * Counts failed state broadcasts for the current openSco call.
     */
    private var mConnectIndex = 0

    /**
     * 开启sco模式，支持协程，自动注销 Receiver
     */
    suspend fun openSco(context: Context): Result<Unit> = suspendCancellableCoroutine { cont ->
        // 标记协程是否已恢复，避免重复恢复
        var isResume = false
        // Main-dispatcher scope used to schedule the delayed retries from inside the receiver
        // callback.
        val scope = CoroutineScope(Dispatchers.Main)
        // Each call replaces the stored context; unregisterIfRegistered later uses this same
        // context to unregister.
        mContext = context
        if (mAudioManager == null) {
            // Fetched once and kept, so later calls and closeSco use the same manager.
            mAudioManager = mContext?.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        val manager = mAudioManager
        if (manager == null) {
            isResume = true
            cont.resume(Result.failure(Exception("AudioManager is null")))
            return@suspendCancellableCoroutine
        }
        // Fails at once, before any receiver is registered, when SCO can't be used outside a call.
        if (!manager.isBluetoothScoAvailableOffCall()) {
            Log.e(TAG,"Your device no support bluetooth record")
            isResume = true
            cont.resume(Result.failure(Exception("Your device no support bluetooth record!")))
            return@suspendCancellableCoroutine
        }
        
        // Reset so that each call gets the full retry budget.
        mConnectIndex = 0
        mReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val state = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1)
                val bluetoothScoOn = manager.isBluetoothScoOn()
                Log.i(TAG, "onReceive state=$state,bluetoothScoOn=$bluetoothScoOn")
                // The sticky prior state (unless connected), connecting, and the disconnect of an
                // earlier connection are intermediate steps, not outcomes of this attempt.
                val previousState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_PREVIOUS_STATE, -1)
                if ((isInitialStickyBroadcast && state != AudioManager.SCO_AUDIO_STATE_CONNECTED) ||
                    state == AudioManager.SCO_AUDIO_STATE_CONNECTING ||
                    (state == AudioManager.SCO_AUDIO_STATE_DISCONNECTED &&
                        previousState == AudioManager.SCO_AUDIO_STATE_CONNECTED)) {
                    return
                }
                when (state) {
                    AudioManager.SCO_AUDIO_STATE_CONNECTED -> {
                        Log.e(TAG,"onReceive success!")
                        // Routes audio over SCO only after the link reports connected.
                        manager.setBluetoothScoOn(true)
                        // Unregistering before resuming stops later broadcasts from reaching a
                        // continuation that is already done.
                        unregisterIfRegistered()
                        // A continuation may only be resumed once, so this flag is checked on
                        // every path that resumes it.
                        if (!isResume) {
                            isResume = true
                            cont.resume(Result.success(Unit))
                        }
                    }
                    
                    else -> {
                        Log.e(TAG,"onReceive failed index=$mConnectIndex")
                        // Any other non-connected state, including the -1 default, counts as a failure;
                        // with SCO_CONNECT_TIME 5 the sixth failure gives up.
                        if (mConnectIndex < SCO_CONNECT_TIME) {
                            // Failures seen at index 0 through 4 each schedule a retry after 500
                            // ms, which adds about 2.5 s of waiting before the call gives up.
                            scope.launch {
                                delay(500)
                                manager.startBluetoothSco()
                            }
                        } else {
                            unregisterIfRegistered()
                            if (!isResume) {
                                isResume = true
                                cont.resume(Result.failure(Exception("open sco failed!")))
                            }
                        }
                        // Incremented after the check, so the first failure sees index 0.
                        mConnectIndex++
                    }
                }
            }
        }
        // Registered before SCO is started, so no state update from this attempt is missed.
        mContext?.registerReceiver(mReceiver, IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED))
        // Stopping first tears down any existing link so that a fresh connect follows; the
        // resulting change from connected to disconnected is skipped by the filter in onReceive.
        manager.stopBluetoothSco()
        manager.startBluetoothSco()

        //协程取消时自动注销
        cont.invokeOnCancellation {
            unregisterIfRegistered()
        }
    }

    /**
     * Logs instead of throwing if the platform rejects the unregister, and always clears the
     * field, so a repeat call does nothing.
     */
    private fun unregisterIfRegistered() {
        if (mReceiver != null) {
            try {
                mContext?.unregisterReceiver(mReceiver)
            } catch (e: Exception) {
                Log.e(TAG, "Unregister receiver error", e)
            }
        }
        mReceiver = null
    }

    /**
     * Does nothing if openSco never obtained a manager, because every call here goes through the
     * cached, nullable field.
     */
    fun closeSco() {
        val bluetoothScoOn = mAudioManager?.isBluetoothScoOn()
        Log.i(TAG, "bluetoothScoOn=$bluetoothScoOn")
        mAudioManager?.setBluetoothScoOn(false)
        mAudioManager?.stopBluetoothSco()
    }

    companion object {
        /**
         * Maximum number of retries for each openSco call.
         */
        private const val SCO_CONNECT_TIME = 5
        /**
         * Created on first access; the private constructor makes this the only instance.
         */
        val instance: BluetoothUtil by lazy {
            BluetoothUtil()
        }
    }
}
