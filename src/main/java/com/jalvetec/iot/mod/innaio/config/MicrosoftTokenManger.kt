/*
 * Caches a speech recognition token fetched through the authed API and reads its JWT expiry and
 * region claims. While at least one callback is registered, a background coroutine sleeps until
 * two minutes before expiry, refetches, and hands the new token to every callback. Callers can
 * also pull a token on demand through getToken, which refetches when the cached one is missing or
 * near expiry.
 */
package com.jalvetec.iot.mod.innaio.config

import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.ext.decodeJwtPayload
import com.jalvetec.iot.mod.innaio.createAuthedApi
import com.jalvetec.iot.mod.innaio.api.InnAIOAPI

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

object MicrosoftTokenManger {
    private val api by lazy {
        createAuthedApi<InnAIOAPI>()
    }

    /**
     * Null after a failed fetch or makeTokenExpire, which makes the expiry read as 0 and
     * isTokenExpire return true.
     */
    private var mMSToken: String? = null
    private val callbacks = mutableListOf<(String) -> Unit>()
    private var autoRefreshJob: Job? = null

    fun registerCallback(callback: (String) -> Unit) {
        synchronized(callbacks) {
            if (!callbacks.contains(callback)) {
                callbacks.add(callback)
                // Only the first registration starts the refresh loop; a callback already in the
                // list is ignored.
                if (callbacks.size == 1) {
                    startAutoRefresh()
                }
            }
        }
    }

    fun unregisterCallback(callback: (String) -> Unit) {
        synchronized(callbacks) {
            callbacks.remove(callback)
            // Removing the last callback cancels the loop.
            if (callbacks.isEmpty()) {
                stopAutoRefresh()
            }
        }
    }

    private fun startAutoRefresh() {
        // If a fetch leaves no token, callbacks are skipped and the next wait falls back to one
        // minute.
        autoRefreshJob = CoroutineScope(Dispatchers.Default).launch {
            while (isActive) {
                delay(calculateNextRefreshDelay())
                fetchToken()
                mMSToken?.let {
                    synchronized(callbacks) {
                        callbacks.forEach { callback -> callback(it) }
                    }
                }
            }
        }
    }

    private fun stopAutoRefresh() {
        autoRefreshJob?.cancel()
        autoRefreshJob = null
    }

    private fun calculateNextRefreshDelay(): Long {
        val tokenExpireTime = getTokenExpireTime()
        if (tokenExpireTime == 0L) {
            return 60_000L // 默认1分钟后重试
        }
        val now = System.currentTimeMillis() / 1000
        // Example: exp 10,000 s and now 9,000 s give (10,000 − 120 − 9,000) × 1000 = 880,000 ms;
        // once inside the two-minute window the delay is 0.
        return maxOf((tokenExpireTime - 120 - now) * 1000, 0L) // 提前2分钟刷新
    }

    suspend fun fetchToken() {
        // Data without a token also succeeds with null, clearing the cache.
        runCatching {
            api.getASRToken().data?.token
        }.onSuccess {
            mMSToken = it
        }.onFailure {
            mMSToken = null
            CLSLogger.writeToLog("获取微软ASR 失败 ${it.localizedMessage}")
        }
    }

    suspend fun refreshToken() {
        this.fetchToken()
    }

    fun makeTokenExpire() {
        mMSToken = null
    }

    suspend fun getToken(): String? {
        if (isTokenExpire()) {
            this.fetchToken()
        }
        // Rechecks after fetching, so a new token already inside the two-minute margin still
        // yields null.
        return if (mMSToken == null || isTokenExpire()) {
            null
        } else {
            mMSToken
        }
    }

    fun getRegion(): String? {
        val jwtObject = mMSToken?.decodeJwtPayload()
        val region = jwtObject?.getString("region")
        return region
    }

    private fun getTokenExpireTime(): Long {
        val jwtObject = mMSToken?.decodeJwtPayload()
        // exp is in seconds; no token or no claim gives 0.
        val exp = jwtObject?.getLong("exp") ?: 0L
        return exp
    }

    fun isTokenExpire(): Boolean {
        val exp = getTokenExpireTime()
        val now = System.currentTimeMillis() / 1000
        val expireTime = exp - 120
        // Counts as expired 120 seconds before exp, the same margin the refresh delay uses.
        return now > expireTime
    }
}
