package com.jalvetec.iot.base.network

/**
 * Ping结果监听器接口
 */
interface PingListener {
    /**
     * ping结果回调
     * @param result ping结果
     */
    fun onPingResult(result: PingResult)
    
    /**
     * ping错误回调
     * @param error 错误信息
     */
    fun onPingError(error: String)
}
