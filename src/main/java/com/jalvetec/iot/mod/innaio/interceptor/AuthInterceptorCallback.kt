/*
 * Contract for being told that the server reported the login session as invalid.
 */
package com.jalvetec.iot.mod.innaio.interceptor

interface AuthInterceptorCallback {
    fun onSessionInvalid()
}
