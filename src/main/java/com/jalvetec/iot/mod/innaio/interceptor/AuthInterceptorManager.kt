/*
 * Holds at most one session-invalid callback: registering replaces the previous one, and
 * handleSessionInvalid does nothing when none is registered.
 */
package com.jalvetec.iot.mod.innaio.interceptor

object AuthInterceptorManager {

    private var callback: AuthInterceptorCallback? = null

    fun registerCallback(callback: AuthInterceptorCallback) {
        this.callback = callback
    }

    fun unregisterCallback() {
        this.callback = null
    }

    /**
     * 调用该方法触发登录失效回调
     */
    fun handleSessionInvalid() {
        callback?.onSessionInvalid()
    }
}
