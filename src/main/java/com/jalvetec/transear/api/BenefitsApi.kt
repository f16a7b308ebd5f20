package com.jalvetec.transear.api

import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.BaseApiListBean
import com.jalvetec.transear.api.bean.UseRecordListBean
import com.jalvetec.transear.api.bean.vip.BuyVipOrder
import com.jalvetec.transear.api.bean.vip.CreateVipOrder
import com.jalvetec.transear.api.bean.vip.VipMembership

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 权益 相关接口
 */
interface BenefitsApi {

    //查询user权益
    @GET("/api/v1/plan/membership")
    suspend fun getVipMembership(): BaseApiBean<VipMembership>

    //购买会员 创建订单
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("/api/v1/order")
    suspend fun buyVip(@Body body: HashMap<String, Any>): BaseApiBean<CreateVipOrder>

    //查询使用记录
    @GET("/api/v1/membership/record")
    suspend fun getUseHistory(@Query("page") page: Int, @Query("pageSize") pageSize: Int = 20): BaseApiBean<UseRecordListBean>

    /**
     *  购买 VIP 会员 订单列表
     */
    @GET("/api/v1/order/list")
    suspend fun buyVipOrder(
        @Query("page") page: Int,
        @Query("pageSize") pageSize: Int = 20
    ): BaseApiBean<BaseApiListBean<BuyVipOrder>>

}
