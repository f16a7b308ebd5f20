/*
 * Holds a user and token from the auth endpoints. userAccount parses acc as a Long and gives 0
 * when acc is not numeric, so "abc" gives 0.
 */
package com.jalvetec.iot.mod.innaio.bean

data class UserInfo(val id: String, val acc: String, val phone: String?,val mailAddr: String?, val lastLoginTime: Long, val state: Int,
    val nickname: String, val token: String, val headImgUrl: String?
) {
    val userAccount: Long
    get() {
        return acc.toLongOrNull() ?: 0L
    }

    val userId: String
        get() {
            return id
        }

}
