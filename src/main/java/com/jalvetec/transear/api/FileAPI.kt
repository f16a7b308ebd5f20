/*
 * Retrofit endpoints that stream a download from any absolute URL and upload one multipart part.
 */
package com.jalvetec.transear.api

import com.jalvetec.transear.api.bean.BaseApiBean
import com.jalvetec.transear.api.bean.FileUploadBean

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
    @Streaming
    @GET
    fun downloadFile(@Url fileUrl: String): Call<ResponseBody>

    @Multipart
    @POST("api/v1/file/upload")
    suspend fun uploadFile(
        @Part uploadFile: MultipartBody.Part
    ): BaseApiBean<FileUploadBean>
}
