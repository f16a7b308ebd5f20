/*
 * Declares Retrofit file endpoints: a multipart upload to a fixed path, plus a text read and a
 * download from any full URL passed in through @Url.
 */
package com.jalvetec.iot.mod.innaio.api

import com.jalvetec.iot.mod.innaio.bean.BaseApiBean
import com.jalvetec.iot.mod.innaio.bean.FileUploadBean

import okhttp3.MultipartBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Streaming
import retrofit2.http.Url

interface FileAPI {

    @Multipart
    @POST("api/v1/file/upload")
    suspend fun uploadFile(
        @Part uploadFile: MultipartBody.Part
    ): BaseApiBean<FileUploadBean>

    @GET
    suspend fun readTextFile(@Url fileUrl: String): ResponseBody

    @GET
    @Streaming
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

}
