package com.jalvetec.iot.base.network

/**
 * Ping配置类
 */
data class PingConfig(
    val timeoutMs: Long = 3000,     // 超时时间（毫秒）
    val intervalMs: Long = 5000     // ping间隔（毫秒）
)
