/*
 * Declares the Retrofit endpoints for the translation service: the language list, email codes,
 * registration, email login, password reset, phone login, logout and the ASR token. Every call
 * suspends and wraps its result in BaseApiBean, so callers check isSuccess before reading data.
 */
package com.jalvetec.iot.mod.innaio.api

import com.jalvetec.iot.mod.innaio.bean.BaseApiBean
import com.jalvetec.iot.mod.innaio.bean.LanguageData
import com.jalvetec.iot.mod.innaio.bean.MSToken
import com.jalvetec.iot.mod.innaio.bean.UserInfo

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST

interface InnAIOAPI {

    @GET("api/v1/translate/languages")
    suspend fun getLanguageList() : BaseApiBean<LanguageData>

    /**
     * The body is an untyped map that is serialized as JSON, so the callers choose the key names
     * the server expects, not this interface.
     */
    @Headers("accept: application/json","Content-Type: application/json")
    @POST("api/v1/auth/sendEmailCode")
    suspend fun sendCode(@Body body: HashMap<String, Any>): BaseApiBean<Any>

    @Headers("accept: application/json","Content-Type: application/json")
    @POST("api/v1/auth/registerByEmail")
    suspend fun registerByMail(@Body body: HashMap<String, Any>): BaseApiBean<UserInfo>

    @Headers("accept: application/json","Content-Type: application/json")
    @POST("api/v1/auth/loginByEmail")
    suspend fun loginByMail(@Body body: HashMap<String, Any>): BaseApiBean<UserInfo>

    @Headers("accept: application/json","Content-Type: application/json")
    @POST("api/v1/auth/resetPwdByEmail")
    suspend fun resetByMail(@Body body: HashMap<String, Any>): BaseApiBean<UserInfo>

    /**
     * Phone login posts to the general login path and, like the email login, returns a UserInfo.
     */
    @Headers("accept: application/json","Content-Type: application/json")
    @POST("api/v1/auth/login")
    suspend fun loginByPhone(@Body body: HashMap<String, Any>): BaseApiBean<UserInfo>

    /**
     * Logout and the ASR token request send no body.
     */
    @POST("api/v1/auth/logout")
    suspend fun logout(): BaseApiBean<Any>

    @POST("api/v1/auth/getAsrToken")
    suspend fun getASRToken(): BaseApiBean<MSToken>

}
