/*
 * Persists the logged-in user's info as JSON through SPUtils and keeps an in-memory copy, so reads
 * after the first skip parsing. The token and IDs are all read through get(). clear() removes both
 * the stored and cached copies along with the userId log field.
 */
package com.jalvetec.iot.mod.innaio.manger

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.jalvetec.cls.CLSLogger
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.mod.innaio.bean.UserInfo

/**
 * 用户信息存储
 */
object UserInfoManager {
    private const val KEY_USER_INFO = "key_user_info"
    private val gson = Gson()
    private var cachedUserInfo: UserInfo? = null

    /**
     * 保存用户信息
     */
    fun save(userInfo: UserInfo) {
        val json = gson.toJson(userInfo)
        SPUtils.putString(KEY_USER_INFO, json)
        CLSLogger.setInfoParam("userId", userInfo.userAccount.toString())
        cachedUserInfo = userInfo
    }

    /**
     * 获取用户信息
     */
    fun get(): UserInfo? {
        // 先从缓存中获取
        cachedUserInfo?.let { return it }
        val json = SPUtils.getString(KEY_USER_INFO, "")
        try {
            // Malformed JSON returns null and leaves the cache empty, so the next call parses
            // again.
            cachedUserInfo = gson.fromJson(json, UserInfo::class.java)
        } catch (e: JsonSyntaxException) {
            return null
        }
        return cachedUserInfo
    }

    /**
     * 获取token
     */
    fun getUserToken(): String? = get()?.token

    /**
     * 获取用户ID
     */
    fun getUserAccountId(): Long = get()?.userAccount ?: 0L

    /**
     * 获取用户ID
     */
    fun getUserId(): String? = get()?.userId

    /**
     * 清除用户信息
     */
    fun clear() {
        CLSLogger.removeInfo("userId")
        SPUtils.remove(KEY_USER_INFO)
        cachedUserInfo = null
    }

    /**
     * 是否已登录（token非空即可）
     */
    fun isLoggedIn(): Boolean {
        // Only the token counts: a null, empty or whitespace-only token means logged out.
        return !getUserToken().isNullOrBlank()
    }
}
