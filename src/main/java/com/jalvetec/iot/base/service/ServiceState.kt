/*
 * Defines the states a service reports: idle, or an error carrying a message.
 */
package com.jalvetec.iot.base.service

// 服务状态定义
sealed class ServiceState {
    object Idle : ServiceState()  // 空闲状态
    data class Error(val errorMessage: String) : ServiceState()  // 错误状态
}
