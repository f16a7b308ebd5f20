/*
 * Keeps a single recognition state and turns requests, network, device and app-lifecycle events
 * into state changes, delegating the actual work to a StateChangeListener. Every change goes
 * through transitionToState, which calls executeResume for RUNNING or executePause for any pause
 * state and then updateUIForState; events that leave the state unchanged still refresh the UI. The
 * listener is also queried for network and device status, so its answers decide which pause state
 * is chosen.
 */
package com.jalvetec.transear.manger

import com.jalvetec.xlog.JalvetecLogger

/**
 * 识别状态管理器
 * 负责管理识别状态和状态转换逻辑
 */
class RecognitionStateManager(
    private val listener: StateChangeListener
) {
    
    companion object {
        private const val TAG = "RecognitionStateManager"
    }
    
    /**
     * 识别状态
     */
    enum class RecognitionState {
        RUNNING,               // 正在识别翻译
        MANUALLY_PAUSED,       // 手动暂停识别翻译
        NETWORK_PAUSED,        // 因网络异常暂停
        DEVICE_PAUSED,         // 设备不可用暂停
        NETWORK_AND_DEVICE_PAUSED, // 网络和设备都异常
        POINT_PAUSED,          // 点数不足暂停
        MAX_PAUSED             // 达到最大识别时间暂停
    }
    
    /**
     * 状态变化监听器
     */
    interface StateChangeListener {
        /**
         * 更新UI状态
         * @param state 状态
         */
        fun updateUIForState(state: RecognitionState)
        
        /**
         * 执行暂停操作
         */
        fun executePause()
        
        /**
         * 执行恢复操作
         */
        fun executeResume()
        
        /**
         * 执行恢复操作（重连模式）
         */
        fun executeResumeWithReconnect()
        
        /**
         * 检查网络连接状态
         * @return 是否连接
         */
        fun isNetworkConnected(): Boolean
        
        /**
         * 检查设备连接状态
         * @return 是否连接
         */
        fun isDeviceConnected(): Boolean
    }
    
    // 当前状态
    @Volatile
    var currentState: RecognitionState = RecognitionState.RUNNING
        private set
    
    /**
     * 判断是否正在识别
     * @return true表示正在识别
     */
    fun isRunning(): Boolean = currentState == RecognitionState.RUNNING
    
    /**
     * 判断是否暂停中
     * @return true表示暂停中
     */
    fun isPaused(): Boolean = currentState != RecognitionState.RUNNING
    
    /**
     * 转换状态
     * @param newState 新状态
     */
    fun transitionToState(newState: RecognitionState) {
        // Repeating the current state skips executePause and executeResume and only refreshes the
        // UI, so duplicate requests do not pause or resume twice.
        val oldState = currentState
        
        // 如果状态没变，直接更新UI
        if (oldState == newState) {
            listener.updateUIForState(newState)
            return
        }
        
        // 更新状态
        currentState = newState
        JalvetecLogger.d(TAG, "状态转换: $oldState -> $newState")
        
        // 执行状态变化操作
        when (newState) {
            RecognitionState.RUNNING -> {
                listener.executeResume()
            }
            else -> {
                // Moving between two pause states, e.g. NETWORK_PAUSED to
                // NETWORK_AND_DEVICE_PAUSED, still calls executePause again.
                listener.executePause()
            }
        }
        
        // 更新UI
        listener.updateUIForState(newState)
    }
    
    /**
     * 转换到运行状态（重连模式）
     */
    fun transitionToRunningWithReconnect() {
        // Bypasses transitionToState: it runs executeResumeWithReconnect instead of executeResume,
        // and does so even when the state is already RUNNING.
        val oldState = currentState
        currentState = RecognitionState.RUNNING
        JalvetecLogger.d(TAG, "状态转换到RUNNING（重连模式）: $oldState -> RUNNING")
        listener.executeResumeWithReconnect()
        listener.updateUIForState(RecognitionState.RUNNING)
    }
    
    /**
     * 检查是否可以转换到运行状态
     * @return true表示可以
     */
    fun canTransitionToRunning(): Boolean {
        return listener.isNetworkConnected() && listener.isDeviceConnected()
    }
    
    /**
     * 根据当前条件获取目标状态
     * @return 目标状态
     */
    fun getTargetStateByConditions(): RecognitionState {
        val networkOk = listener.isNetworkConnected()
        val deviceOk = listener.isDeviceConnected()
        
        // Both down gives NETWORK_AND_DEVICE_PAUSED, only the network down gives NETWORK_PAUSED,
        // and only the device down gives DEVICE_PAUSED. The listener is asked afresh on each call.
        return when {
            networkOk && deviceOk -> RecognitionState.RUNNING
            !networkOk && !deviceOk -> RecognitionState.NETWORK_AND_DEVICE_PAUSED
            !networkOk -> RecognitionState.NETWORK_PAUSED
            !deviceOk -> RecognitionState.DEVICE_PAUSED
            else -> RecognitionState.RUNNING
        }
    }
    
    /**
     * 手动暂停
     */
    fun pauseManually() {
        transitionToState(RecognitionState.MANUALLY_PAUSED)
    }
    
    /**
     * 手动恢复
     * @return true表示可以恢复
     */
    fun resumeManually(): Boolean {
        // Only manual, point and max pauses can be resumed by hand; network and device pauses
        // return false without changing state and are left through the connection handlers.
        if (currentState !in listOf(
                RecognitionState.MANUALLY_PAUSED,
                RecognitionState.POINT_PAUSED,
                RecognitionState.MAX_PAUSED
            )) {
            return false
        }
        
        val targetState = getTargetStateByConditions()
        
        // For example, resuming from MANUALLY_PAUSED with the device unplugged moves to
        // DEVICE_PAUSED and returns false, so a later device event can resume it.
        if (targetState == RecognitionState.RUNNING) {
            transitionToState(RecognitionState.RUNNING)
            return true
        } else {
            // 条件不允许，转换到对应的暂停状态
            transitionToState(targetState)
            return false
        }
    }
    
    /**
     * 处理网络状态变化
     * @param isConnected 网络是否连接
     */
    fun handleNetworkStateChange(isConnected: Boolean) {
        if (isConnected) {
            // 网络恢复
            when (currentState) {
                RecognitionState.NETWORK_PAUSED -> {
                    // The network is back but the device must also be up; this is the only path
                    // that resumes with a reconnect.
                    if (listener.isDeviceConnected()) {
                        // 使用重连模式恢复
                        transitionToRunningWithReconnect()
                    } else {
                        transitionToState(RecognitionState.DEVICE_PAUSED)
                    }
                }
                // The device is not re-queried here; a later device event moves on from
                // DEVICE_PAUSED.
                RecognitionState.NETWORK_AND_DEVICE_PAUSED -> {
                    // 设备还没好，转到设备暂停状态
                    transitionToState(RecognitionState.DEVICE_PAUSED)
                }
                else -> {
                    // Other states, including manual, point and max pauses, keep their state and
                    // only refresh the UI.
                    listener.updateUIForState(currentState)
                }
            }
        } else {
            // 网络断开
            when (currentState) {
                RecognitionState.RUNNING -> {
                    transitionToState(RecognitionState.NETWORK_PAUSED)
                }
                RecognitionState.DEVICE_PAUSED -> {
                    transitionToState(RecognitionState.NETWORK_AND_DEVICE_PAUSED)
                }
                else -> {
                    listener.updateUIForState(currentState)
                }
            }
        }
    }
    
    /**
     * 处理设备状态变化
     * @param isAvailable 设备是否可用
     */
    fun handleDeviceStateChange(isAvailable: Boolean) {
        if (isAvailable) {
            // 设备恢复
            when (currentState) {
                RecognitionState.DEVICE_PAUSED -> {
                    // 设备恢复，检查其他条件
                    val target = getTargetStateByConditions()
                    transitionToState(target)
                }
                RecognitionState.NETWORK_AND_DEVICE_PAUSED -> {
                    // 设备恢复，网络还没好
                    transitionToState(RecognitionState.NETWORK_PAUSED)
                }
                else -> {
                    listener.updateUIForState(currentState)
                }
            }
        } else {
            // 设备断开
            when (currentState) {
                RecognitionState.RUNNING -> {
                    transitionToState(RecognitionState.DEVICE_PAUSED)
                }
                RecognitionState.NETWORK_PAUSED -> {
                    transitionToState(RecognitionState.NETWORK_AND_DEVICE_PAUSED)
                }
                else -> {
                    // Manual, point and max pauses are kept when the device drops, so
                    // resumeManually later re-checks conditions before running.
                    listener.updateUIForState(currentState)
                }
            }
        }
    }
    
    /**
     * 处理应用前台事件
     */
    fun handleAppForeground() {
        // 回到应用时转为手动暂停
        transitionToState(RecognitionState.MANUALLY_PAUSED)
    }
    
    /**
     * 处理应用后台事件
     */
    fun handleAppBackground() {
        // 进入后台时检查是否需要继续识别
        val targetState = getTargetStateByConditions()
        // Network or device trouble overrides every state, including manual pauses; only a RUNNING
        // target is filtered by the check below.
        JalvetecLogger.d("Floating_____","targetState: $targetState    currentState=$currentState")
        if (targetState == RecognitionState.RUNNING) {
            // Manual and max pauses survive going to the background; any other pause resumes
            // when the conditions allow.
            if (currentState !in listOf(
                    RecognitionState.MANUALLY_PAUSED,
                    RecognitionState.MAX_PAUSED
                )) {
                transitionToState(RecognitionState.RUNNING)
            }
        } else {
            // 条件不允许，停止后台识别
            transitionToState(targetState)
        }
    }
    
    /**
     * 重置状态
     */
    fun reset() {
        // Sets RUNNING without calling the listener, so neither a resume nor a UI update happens.
        currentState = RecognitionState.RUNNING
    }
}
