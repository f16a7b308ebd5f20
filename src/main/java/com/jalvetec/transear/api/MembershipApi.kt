/*
 * Retrofit endpoints for paid orders and memberships: an order id looks up payment detail and the
 * membership end time, while updateBenefit posts a JSON map that the caller builds.
 */
package com.jalvetec.transear.api

import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.vip.OrderPayDetail
import com.jalvetec.transear.api.bean.vip.UserMembership
import com.jalvetec.transear.api.bean.vip.UserMembershipEndTime

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Each path begins with a slash, so Retrofit resolves it from the host root and drops any path
 * segment in the base URL.
 */
interface MembershipApi {

    /**
     * (根据订单id 支付结果)
     */
    @GET("/api/v1/order/detail")
    suspend fun buyVipOrderDetail(@Query("orderId") orderId: String): BaseApiBean<OrderPayDetail>

    /**
     * 获取当前用户 所有权益结果
     */
    @GET("/api/v1/membership/userAll")
    suspend fun getUserVipMembership(): BaseApiBean<UserMembership>

    //获取对应权益的当前用户 权益到期时间
    @GET("/api/v1/membership/userOrder")
    suspend fun getUserVipMembershipEndTime(@Query("orderId") orderId: String): BaseApiBean<UserMembershipEndTime>

    //更新对应权益
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("/api/v1/membership/updateBenefit")
    suspend fun updateBenefit(@Body body: HashMap<String, Any>): BaseApiBean<Any>
}
