/*
 * Asks an NTP server for the time on the IO dispatcher and returns the server's transmit
 * timestamp, with no correction for network delay. It returns null on any failure, including a
 * timeout after 3 seconds.
 */
package com.jalvetec.iot.base.utils

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.net.ntp.NTPUDPClient
import java.net.InetAddress
import java.util.Date

/**
 * 获取网络时间
 */
suspend fun getNetworkTime(ntpHost: String = "ntp.aliyun.com"): Date? = withContext(Dispatchers.IO) {
    val timeClient = NTPUDPClient()
    timeClient.setDefaultTimeout(3000) // 设置超时 3秒

    try {
        timeClient.open()
        val inetAddress = InetAddress.getByName(ntpHost)
        val timeInfo = timeClient.getTime(inetAddress)
        val returnTime = timeInfo.message.transmitTimeStamp.time
        return@withContext Date(returnTime)
    } catch (e: Exception) {
        e.printStackTrace()
        return@withContext null
    } finally {
        // Runs on both success and failure, so the UDP client is released either way.
        timeClient.close()
    }
}
