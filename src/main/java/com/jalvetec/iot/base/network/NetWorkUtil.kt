package com.jalvetec.iot.base.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import java.net.Inet4Address
import java.net.NetworkInterface

object NetWorkUtil {
    /** True when the active network offers internet access. */
    fun isUsable(context: Context): Boolean {
        val cm = context.getSystemService(ConnectivityManager::class.java) ?: return false
        val network = cm.activeNetwork ?: return false
        // NET_CAPABILITY_INTERNET means the network claims internet access, not that a connection
        // was validated.
        return cm.getNetworkCapabilities(network)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
    }

    /** The device's first IPv4 address other than loopback, or null when it has none. */
    fun getIPAddress(): String? = runCatching {
        // Interfaces that are down are skipped; any exception, including a null interface list,
        // turns into null.
        NetworkInterface.getNetworkInterfaces().toList().filter { it.isUp }
            .flatMap { it.inetAddresses.toList() }
            .firstOrNull { it is Inet4Address && !it.isLoopbackAddress }?.hostAddress
    }.getOrNull()
}
