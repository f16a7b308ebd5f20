/*
 * Holds one speech-recognition token fetched from the translate API and keeps it fresh for
 * registered listeners. Expiry and region come from the token's JWT payload, and the token counts
 * as expired 120 seconds early. The first callback registered starts a background loop that sleeps
 * until near expiry, refetches and pushes the token to every callback. Removing the last callback
 * cancels that loop.
 */
package com.jalvetec.transear.cfg

import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.ext.decodeJwtPayload
import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.transear.api.TranslateAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object MicrosoftTokenManger {

    /**
     * Built on first use, so the Retrofit client and its auth interceptor are created only when a
     * token is first fetched.
     */
    private val api: TranslateAPI by lazy {
        val client =
            RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl(), { builder, _ ->
                builder.addInterceptor(AuthInterceptor())
            })
        client.create(TranslateAPI::class.java)
    }
    private var mMSToken: String? = null
    private val callbacks: MutableList<(String) -> Unit> = mutableListOf()
    private var autoRefreshJob: Job? = null
    fun registerCallback(callback: (String) -> Unit) {
        synchronized(callbacks) {
            // Adding the same lambda instance twice is ignored, and only the change to exactly one
            // callback starts the loop, so one refresh job runs.
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
                if (callbacks.size == 1) {
                    startAutoRefresh()
                }
            }
        }
    }

    fun unregisterCallback(callback: (String) -> Unit) {
        synchronized(callbacks) {
            callbacks.remove(callback)
            if (callbacks.isEmpty()) {
                stopAutoRefresh()
            }
        }
    }

    private fun startAutoRefresh() {
        autoRefreshJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                delay(calculateNextRefreshDelay())
                fetchToken()
                // A failed fetch leaves the token null, so callbacks are skipped that round and
                // the next delay falls back to one minute.
                mMSToken?.let { token ->
                    synchronized(callbacks) {
                        callbacks.forEach { it.invoke(token) }
                    }
                }
            }
        }
    }

    private fun stopAutoRefresh() {
        autoRefreshJob?.cancel()
        autoRefreshJob = null
    }

    // Refresh 120 seconds before the token expires; retry after a minute when no token is held.
    private fun calculateNextRefreshDelay(): Long {
        val expireTime = getTokenExpireTime()
        return if (expireTime == 0L) {
            60_000L
        } else {
            val currentTime = System.currentTimeMillis() / 1000L
            (expireTime - 120 - currentTime) * 1000
        }.coerceAtLeast(0L)
    }


    suspend fun fetchToken() {
        try {
            mMSToken = api.getASRToken().data.token
        } catch (e: Throwable) {
            mMSToken = null
            CLSLogger.writeToLog("获取微软ASR 失败 ${e.localizedMessage}")
        }
    }


    suspend fun refreshToken() {
        fetchToken()
    }

    suspend fun getToken(): String? {
        if (isTokenExpire()) {
            fetchToken()
        }
        // Returns null if the fetch failed or returned a token already inside the 120-second
        // margin.
        return mMSToken.takeIf { !isTokenExpire() }
    }

    fun getRegion(): String? {
        return mMSToken?.decodeJwtPayload()?.getString("region")
    }

    private fun getTokenExpireTime(): Long {
        return mMSToken?.decodeJwtPayload()?.getLong("exp") ?: 0
    }

    fun isTokenExpire(): Boolean {
        val expireTime = getTokenExpireTime()
        val currentTime = System.currentTimeMillis() / 1000
        // With no token, exp reads as 0, so this returns true.
        return currentTime > expireTime - 120
    }

    fun makeTokenExpire() {
        mMSToken = null
    }
}
