// Stand-in for the evlario HTTP monitor library (not served here): init turns the monitor on; the
// interceptors record every request and its response (or failure) here, newest first, and
// ui.MonitorMainActivity lists them.
package com.evlario.monitor

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response
import okio.Buffer
import java.io.IOException

class HttpRecord(
    val source: String, val method: String, val url: String, val host: String, val path: String,
    val requestHeaders: String, val requestBody: String?, val requestDate: Long
) {
    @Volatile var code: Int? = null
    @Volatile var responseBody: String? = null
    @Volatile var error: String? = null
    @Volatile var duration: Long? = null
}

object MonitorHelper {
    @Volatile
    var enabled = false
        private set
    private val records = mutableListOf<HttpRecord>()

    fun init(context: Context) {
        enabled = true
    }

    fun records(): List<HttpRecord> = synchronized(records) { records.toList() }

    fun clear() = synchronized(records) { records.clear() }

    /** Proceeds with the chain's request and records it under [source]. */
    fun capture(chain: Interceptor.Chain, source: String): Response {
        val request = chain.request()
        val body = request.body?.takeUnless { it.isOneShot() }?.let { b -> Buffer().also { b.writeTo(it) }.readUtf8() }
        val start = System.currentTimeMillis()
        val record = HttpRecord(
            source, request.method, request.url.toString(), request.url.host, request.url.encodedPath,
            request.headers.toString(), body, start
        )
        synchronized(records) { records.add(0, record) }
        try {
            val response = chain.proceed(request)
            record.code = response.code
            record.responseBody = response.peekBody(1L shl 20).string()
            return response
        } catch (e: IOException) {
            record.error = e.toString()
            throw e
        } finally {
            record.duration = System.currentTimeMillis() - start
        }
    }
}
