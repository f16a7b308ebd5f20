// Stand-in for the evlario HTTP monitor library (not served here): records each request/response
// in MonitorHelper once MonitorHelper.init has run.
package com.evlario.monitor.interceptor

import com.evlario.monitor.MonitorHelper
import okhttp3.Interceptor
import okhttp3.Response

class MonitorInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        if (MonitorHelper.enabled) MonitorHelper.capture(chain, "Monitor") else chain.proceed(chain.request())
}
