/*
 * Probes network reachability for a URL. resolveDomain pulls the host out with a regex and logs
 * each address from system DNS. requestDomain sends repeated GET requests through one shared
 * OkHttpClient and logs each latency, then an average and a failure count. Both methods run on the
 * IO dispatcher and report only through the caller's log callback.
 */
package com.jalvetec.iot.base.network

import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 网络测试类，用于测试网络连接和域名访问性能
 */
class NetworkTester {
    private val client: OkHttpClient

    init {
        // callTimeout limits each whole call, from DNS through reading the body, to 10 seconds.
        val builder = OkHttpClient.Builder()
            .callTimeout(10L, TimeUnit.SECONDS)
        client = builder.build()
    }

    /**
     * 解析URL中的域名对应的IP地址
     */
    suspend fun resolveDomain(url: String, log: (String) -> Unit) {
        withContext(Dispatchers.IO) {
            try {
                val pattern = Pattern.compile("^https?://([^/:]+).*$")
                val matcher = pattern.matcher(url)
                if (matcher.find()) {
                    val domain = matcher.group(1)
                    val addresses = Dns.SYSTEM.lookup(domain)
                    log("Resolve $domain to IP:")
                    for (address in addresses) {
                        log("${address.hostName}/${address.hostAddress}")
                    }
                } else {
                    log("Parse url failure: $url")
                }
            } catch (e: Exception) {
                e.printStackTrace()
                log("Resolve Failure: ${e.localizedMessage}")
            }
        }
    }

    /**
     * 对指定URL进行请求，测试多次访问的结果
     */
    suspend fun requestDomain(domain: String, times: Int, log: (String) -> Unit): Boolean {
        var time = 0L
        var failureTimes = 0
        
        withContext(Dispatchers.IO) {
            for (i in 0 until times) {
                println("第${i}次检测 $domain")
                // This pause comes before every attempt, so times = 3 adds about 3 s.
                delay(1000)
                
                val request = Request.Builder()
                    .url(domain)
                    .header("Cache-Control", "no-cache")
                    .build()
                
                var response: Response? = null
                try {
                    val startTime = System.currentTimeMillis()
                    response = client.newCall(request).execute()
                    val useTime = System.currentTimeMillis() - startTime
                    time += useTime
                    // Any HTTP status counts as a success here. Only an exception increments
                    // failureTimes.
                    log("Response code: ${response?.code}, took $useTime ms")
                } catch (e: Exception) {
                    log("Request Failure: ${e.localizedMessage}")
                    failureTimes++
                } finally {
                    response?.close()
                }
            }
            
            // The total covers successful attempts only but is divided by every attempt: 200 ms +
            // 300 ms with one failure out of 3 logs 166 ms. times = 0 throws ArithmeticException.
            log("Average time: ${time / times} ms")
            log("Failures: $failureTimes")
        }
        
        // True when at least one attempt completed without an exception.
        return times > failureTimes
    }
}
