/*
 * Retrofit endpoints for the account lifecycle: requesting verification codes, registering,
 * logging in, resetting passwords, fetching the profile and shared configuration, and cancelling
 * the account. Register, login and profile calls return UserInfo. Most of the others return
 * BaseApiBean<Any>, so their payload is untyped. Request bodies are HashMaps built by callers: the
 * code-request endpoints take string-only maps, the rest allow any value type, and the converter
 * serializes whatever keys are supplied.
 */
package com.jalvetec.transear.api

import com.jalvetec.iot.mod.innaio.bean.UserInfo
import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.NoteConfigBen
import com.jalvetec.transear.api.bean.RoadsShowBean

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface UserAPI {

    //校验邀请码
    @POST("api/v1/auth/checkInviteCode")
    @Headers("accept: application/json", "Content-Type: application/json")
    suspend fun checkInviteCode(@Body body: HashMap<String, Any>): BaseApiBean<Any>

    //注册
    @POST("api/v1/auth/register")
    @Headers("accept: application/json", "Content-Type: application/json")
    suspend fun register(@Body body: HashMap<String, Any>): BaseApiBean<UserInfo>

    //注册
    @POST("api/v1/auth/registerByEmail")
    @Headers("accept: application/json", "Content-Type: application/json")
    suspend fun registerByEmail(@Body body: HashMap<String, Any>): BaseApiBean<UserInfo>

    //根据邮箱code 重置密码
    @POST("api/v1/auth/resetPwdByEmail")
    @Headers("accept: application/json", "Content-Type: application/json")
    suspend fun resetPwdByEmail(@Body body: HashMap<String, Any>): BaseApiBean<Any>

    //重置密码
    @POST("api/v1/auth/resetPwd")
    @Headers("accept: application/json", "Content-Type: application/json")
    suspend fun resetPwd(@Body body: HashMap<String, Any>): BaseApiBean<Any>


    //登录
    @POST("api/v1/auth/login")
    @Headers("accept: application/json", "Content-Type: application/json")
    suspend fun login(@Body body: HashMap<String, Any>): BaseApiBean<UserInfo>

    //登录
    @POST("api/v1/auth/loginByEmail")
    @Headers("accept: application/json", "Content-Type: application/json")
    suspend fun loginByEmail(@Body body: HashMap<String, Any>): BaseApiBean<UserInfo>

    //查询个人信息
    @POST("api/v1/auth/me")
    suspend fun getUserInfo(): BaseApiBean<UserInfo>

    //注销登录
    @POST("api/v1/auth/logout")
    suspend fun logout(): BaseApiBean<Any>


    //注册验证码
    @POST("api/v1/auth/sendRegisterCode")
    suspend fun getRegisterCode(@Body params: HashMap<String, String>): BaseApiBean<Any>

    //邮箱验证码
    @POST("api/v1/auth/sendEmailCode")
    suspend fun getEmailCode(@Body params: HashMap<String, String>): BaseApiBean<Any>

    //修改密码 验证码
    @POST("api/v1/auth/sendRevisePwdCode")
    suspend fun getReviseCode(@Body params: HashMap<String, String>): BaseApiBean<Any>

    //请求通用配置
    @POST("api/v1/auth/YiNoteConfig")
    @Headers("accept: application/json", "Content-Type: application/json")
    suspend fun getCommonConfig(): BaseApiBean<NoteConfigBen>

    //校验 试用时间
    @POST("api/v1/auth/roadshowConf")
    suspend fun checkTrialExpire(): BaseApiBean<RoadsShowBean>

    /**
     * 注销账号
     */
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/auth/cancelAccount")
    suspend fun cancelAccount(@Body body: HashMap<String, Any>): BaseApiBean<Any>

    /**
     * Unlike cancelAccount, this code request sets no explicit Content-Type header, so the media
     * type comes from the converter that serializes the string map.
     */
    @POST("api/v1/auth/sendCancelAccountCode")
    suspend fun getCancelAccountCode(@Body params: HashMap<String, String>): BaseApiBean<Any>
}
