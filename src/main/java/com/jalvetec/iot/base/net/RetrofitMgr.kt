/*
 * Builds Retrofit instances with Gson conversion and RxJava3 call adaptation over a new
 * OkHttpClient, and caches them by base URL. getRetrofit checks the cache and otherwise calls
 * createRetrofit, which goes through newBuilder to clientBuilder. There, the caller's buildHelp
 * configures both the OkHttp builder and a CommonParamsInterceptor builder before that interceptor
 * is added. Outside master builds, two capture interceptors are appended after it, and the last
 * two methods open the capture page and initialise it.
 */
package com.jalvetec.iot.base.net

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dkaishu.chuckx.ChuckInterceptor
import com.jalvetec.iot.base.base.BaseApp
import com.jalvetec.iot.base.net.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.base.utils.ConfigUtils
import com.evlario.monitor.MonitorHelper
import com.evlario.monitor.interceptor.MonitorInterceptor
import com.evlario.monitor.ui.MonitorMainActivity
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

object RetrofitMgr {
    /**
     * Keyed by base URL. A null URL is never stored, so each call with null builds a new Retrofit.
     */
    private val retrofitCache = mutableMapOf<String?, Retrofit>()

    private const val WRITE_TIMEOUT = 300000L

    private const val READ_TIMEOUT = 300000L

    /**
     * Seconds, unlike the read and write timeouts: 50 s to connect versus 300000 ms for reads and
     * writes.
     */
    private const val CONNECT_TIMEOUT = 50L

    fun createRetrofit(
        baseUrl: String? = null,
        buildHelp: ((OkHttpClient.Builder, CommonParamsInterceptor.Builder) -> Unit)? = null
    ): Retrofit {
        return newBuilder(baseUrl, buildHelp)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .build()
    }

    fun getRetrofit(
        baseUrl: String? = null,
        buildHelp: ((OkHttpClient.Builder, CommonParamsInterceptor.Builder) -> Unit)? = null
    ): Retrofit {
        // A cache hit ignores buildHelp. If a second call for the same URL passes a different
        // buildHelp, it still gets the first caller's client.
        return retrofitCache[baseUrl] ?: createRetrofit(baseUrl, buildHelp).apply {
            baseUrl?.run { retrofitCache[this] = this@apply }
        }
    }

    private fun newBuilder(
        baseUrl: String? = null,
        buildHelp: ((OkHttpClient.Builder, CommonParamsInterceptor.Builder) -> Unit)? = null
    ): Retrofit.Builder {
        val client = clientBuilder(buildHelp).build()
        return Retrofit.Builder()
            .client(client)
            .validateEagerly(false)
            .apply {
                // A null or blank URL leaves the base unset, and Retrofit's build then fails
                // because it requires one.
                if (!baseUrl.isNullOrBlank()) baseUrl(baseUrl)
            }
    }

    private fun clientBuilder(
        buildHelp: ((OkHttpClient.Builder, CommonParamsInterceptor.Builder) -> Unit)? = null
    ) = OkHttpClient.Builder()
        .apply {
            val interceptorBuilder = CommonParamsInterceptor.Builder()
            // Runs before the interceptor is built, so settings on interceptorBuilder take effect.
            // Any interceptors added here run before the common one, and any timeouts set here are
            // overwritten by the calls below.
            buildHelp?.invoke(this, interceptorBuilder)
            addInterceptor(interceptorBuilder.build())
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
            // HTTP capture interceptors are only added outside master builds
            if(!ConfigUtils.isMaster()){
                val chuckInterceptor = ChuckInterceptor(BaseApp.instance)
                    .showNotification(false)

                addInterceptor(chuckInterceptor)
                addInterceptor(MonitorInterceptor())
            }

        }

    fun openHttpCapturePage(activity: Activity) {
        val intent = Intent(activity, MonitorMainActivity::class.java)
        activity.startActivity(intent)
    }

    fun enableHttpCapture(context: Context, enable: Boolean) {
        // Passing false does nothing, and it does not undo an earlier init.
        if (enable) MonitorHelper.init(context)
    }
}
