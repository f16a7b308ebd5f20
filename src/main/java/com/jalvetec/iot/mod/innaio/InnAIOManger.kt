/*
 * Builds Retrofit services against the API URL from InnAIOConfig, with the auth interceptor and
 * the common-params interceptor added, and uploads either a local file or a JSON string as one
 * multipart part named "uploadFile". Each call builds its own Retrofit instance through
 * RetrofitMgr. Each upload returns the key from the response data. Any exception from the request
 * is caught and gives null instead.
 */
package com.jalvetec.iot.mod.innaio

import com.jalvetec.iot.base.net.RetrofitMgr
import com.jalvetec.iot.mod.innaio.api.FileAPI
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptor
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.xlog.JalvetecLogger

import java.io.File
import java.net.URLConnection

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 创建需要鉴权的接口
 * @return T
 */
inline fun <reified T : Any> createAuthedApi(): T {
    // Interceptors are added in this order, auth first and then common params. The lambda's second
    // argument is ignored.
    val retrofit = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(CommonParamsInterceptor())
    }
    return retrofit.create(T::class.java)
}

/**
 * 单文件上传
 */
suspend fun uploadFile(file: File, deleteOnSuccess: Boolean = false): String? {
    // The MIME type is guessed from the file name's extension. For example, "photo.png" gives
    // image/png, while an unrecognised name such as "dump.xyz" falls back to
    // application/octet-stream.
    val contentType = URLConnection.guessContentTypeFromName(file.name) ?: "application/octet-stream"
    val requestFile = file.asRequestBody(contentType.toMediaTypeOrNull())
    val part = MultipartBody.Part.createFormData("uploadFile", file.name, requestFile)
    val retrofit = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(CommonParamsInterceptor())
    }
    val uploadService = retrofit.create(FileAPI::class.java)
    // runCatching turns a network or parsing exception into a null result, so the caller gets null
    // rather than a thrown error.
    val uploadResult = runCatching {
        uploadService.uploadFile(part)
    }
    val apiBean = uploadResult.getOrNull()
    val apiData = apiBean?.data
    val key = apiData?.key
    // The local file is deleted only when all three hold: the server reports success, the returned
    // key is not blank, and deleteOnSuccess is true.
    if (apiBean?.isSuccess == true) {
        if (!key.isNullOrBlank() && deleteOnSuccess) {
            //文件上传成功删除文件
            JalvetecLogger.d("文件上传成功，删除本地 ${file.absolutePath}")
            // The local file is removed right away.
            file.delete()
        }
    }
    // The key is returned whenever the data carries one. The isSuccess flag only controls
    // deletion.
    return apiData?.key
}

/**
 * Sends in-memory text as an application/json part under the same field name, using fileName as
 * the part's file name. Nothing local is deleted.
 */
suspend fun uploadFile(jsonText: String, fileName: String = "data.json"): String? {
    val requestFile = jsonText.toRequestBody("application/json".toMediaTypeOrNull())
    val part = MultipartBody.Part.createFormData("uploadFile", fileName, requestFile)
    val retrofit = RetrofitMgr.createRetrofit(InnAIOConfig.getAPIUrl()) { builder, _ ->
        builder.addInterceptor(AuthInterceptor())
        builder.addInterceptor(CommonParamsInterceptor())
    }
    val uploadService = retrofit.create(FileAPI::class.java)
    val uploadResult = runCatching {
        uploadService.uploadFile(part)
    }
    val apiBean = uploadResult.getOrNull()
    val apiData = apiBean?.data
    return apiData?.key
}
