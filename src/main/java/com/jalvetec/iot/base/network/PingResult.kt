package com.jalvetec.iot.base.network

/**
 * Ping结果数据类
 */
data class PingResult(
    val latencyMs: Long,        // 延迟时间（毫秒）
    val isSuccess: Boolean,     // 是否成功
    val timestamp: Long,        // 时间戳
    val targetUrl: String,      // 目标URL
    val errorMessage: String? = null  // 错误信息
)
