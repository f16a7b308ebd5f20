/*
 * Retrofit endpoints for text translation, speech transcription, cloud record management and AI
 * mind-map generation. Transcription starts with diarizationAudio, which returns a task id, and
 * the result is then fetched through a separate progress endpoint. Mind-map generation likewise
 * has its own progress query. The record list, detail and delete requests take untyped maps, as do
 * the progress queries, so callers choose the key names and the converter sends them as given.
 * Every path lacks a leading slash, so Retrofit resolves it relative to the base URL's path rather
 * than the host root.
 */
package com.jalvetec.transear.api

import com.jalvetec.iot.mod.innaio.bean.LanguageData
import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.CloudRecordDetail
import com.jalvetec.transear.api.bean.CloudRecordListResponse
import com.jalvetec.transear.api.bean.CreateMindRequest
import com.jalvetec.transear.api.bean.CreateRecordRequest
import com.jalvetec.transear.api.bean.DiarizationRequest
import com.jalvetec.transear.api.bean.DiarizationTaskResult
import com.jalvetec.transear.api.bean.MSToken
import com.jalvetec.transear.api.bean.MindMapCommonResult
import com.jalvetec.transear.api.bean.MindMapProgress
import com.jalvetec.transear.api.bean.Mindmap
import com.jalvetec.transear.api.bean.RecordCreateResult
import com.jalvetec.transear.api.bean.TaskIdBean
import com.jalvetec.transear.api.bean.TranslateResultBean
import com.jalvetec.transear.api.bean.UpdateRecordRequest

import java.util.HashMap

import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * requestTranslate is form-encoded, sending each map entry as one form field. Like getRecordJson,
 * it returns its body directly rather than inside BaseApiBean. recordToMindProgress sets no
 * explicit JSON headers, so its Content-Type comes from the converter that serializes the map.
 */
interface TranslateAPI {

    /**
     * 获取语言列表
     */
    @GET("api/v1/translate/languages")
    suspend fun getLanguageList(): BaseApiBean<LanguageData>

    /**
     * 原文翻译接口
     */
    @POST("api/v1/translate/text")
    @FormUrlEncoded
    suspend fun requestTranslate(@FieldMap params: HashMap<String, String>): TranslateResultBean

    //语音转写  返回 TaskId
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/record/transcribe")
    suspend fun diarizationAudio(@Body request: DiarizationRequest): BaseApiBean<TaskIdBean>

    //语音转写  根据TaskId 查询最终结果 [对话属性]
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/record/transcribe/progress")
    suspend fun diarizationTaskQuery(@Body body: HashMap<String, String>): BaseApiBean<DiarizationTaskResult>


    //获取Token
    @POST("api/v1/auth/getAsrToken")
    suspend fun getASRToken(): BaseApiBean<MSToken>


    @GET
    suspend fun getRecordJson(@Url jsonUrl: String): ResponseBody

    /**
     *  获取后台的 云文件列表 (record)
     */
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/record/list")
    suspend fun getRecordList(@Body body: HashMap<String, Any>): BaseApiBean<CloudRecordListResponse>

    /**
     *  获取后台的 云文件详情 (record)
     */
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/record/detail")
    suspend fun getRecordDetails(@Body body: HashMap<String, Any>): BaseApiBean<CloudRecordDetail>


    //从云端删除档案
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/record/delete")
    suspend fun deleteRecord(@Body body: HashMap<String, Any>): BaseApiBean<Any>

    //创建档案
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/record/create")
    suspend fun createRecord(@Body body: CreateRecordRequest): BaseApiBean<RecordCreateResult>

    //修改档案
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/record/update")
    suspend fun updateRecord(@Body body: UpdateRecordRequest): BaseApiBean<Any>

    //AI生成
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/mindmap/extract")
    suspend fun recordToMind(@Body request: CreateMindRequest): BaseApiBean<Mindmap>

    //AI生成-通用
    @Headers("accept: application/json", "Content-Type: application/json")
    @POST("api/v1/mindmap/generate")
    suspend fun recordToMindCommon(@Body request: CreateMindRequest): BaseApiBean<MindMapCommonResult>

    //查询生成进展
    @POST("api/v1/mindmap/progress")
    suspend fun recordToMindProgress(@Body body: Map<String, String>): BaseApiBean<MindMapProgress>
}
