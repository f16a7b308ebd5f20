/*
 * Builds RetrofitMgr's client against a local HTTP server that records each request's method, URI
 * and body. It checks that the client appends platform, lang and timestamp to the query of a GET
 * and to the form body of a POST. It also checks the capture interceptors: under the default
 * ConfigUtils nothing reaches MonitorHelper. With ShadowNotMaster, whose isMaster answers false,
 * there is one record from each of the two sources.
 */
package com.jalvetec.iot.base.net

import com.evlario.monitor.MonitorHelper
import com.jalvetec.iot.base.base.BaseApp
import com.jalvetec.iot.base.utils.ConfigUtils
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import okhttp3.ResponseBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The application for these tests; its platform name is the value the assertions expect in the
 * platform param.
 */
class NetTestApp : BaseApp() {
    override fun getPlatformName() = "android"
    override fun onInit() {}
    override fun registerDeviceFeature() {}
    override fun getChannel() = "test"
}

/** A build from a feature branch. */
@Implements(ConfigUtils::class)
class ShadowNotMaster {
    @Implementation
    fun isMaster() = false
}

@RunWith(RobolectricTestRunner::class)
@Config(application = NetTestApp::class)
class RetrofitMgrTest {
    interface Api {
        @GET("items")
        fun list(@Query("page") page: Int): Call<ResponseBody>

        @FormUrlEncoded
        @POST("items")
        fun add(@Field("name") name: String): Call<ResponseBody>
    }

    private val received = mutableListOf<String>()
    /**
     * Port 0 lets the system pick a free port, which is read back when the base URL is built; the
     * server starts when the test instance is created.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") { ex ->
            received += "${ex.requestMethod} ${ex.requestURI} ${ex.requestBody.readBytes().decodeToString()}"
            ex.sendResponseHeaders(200, 2)
            ex.responseBody.use { it.write("{}".toByteArray()) }
        }
        start()
    }
    private val api = RetrofitMgr.createRetrofit("http://127.0.0.1:${server.address.port}/").create(Api::class.java)

    @After
    fun stop() = server.stop(0)

    @Test
    fun addsTheCommonParamsToQueryOrFormAndNoCaptureInMasterBuilds() {
        // Capture is asked for here, yet with ConfigUtils unshadowed no record appears, so the
        // master check overrides this flag.
        RetrofitMgr.enableHttpCapture(RuntimeEnvironment.getApplication(), true)
        api.list(2).execute()
        api.add("a b").execute()
        // A GET has no body, so the recorded line ends in a space; page=2 stays first, with the
        // common params after it.
        assertTrue(received[0], received[0].matches(Regex("GET /items\\?page=2&platform=android&lang=[\\w-]+&timestamp=\\d+ ")))
        assertTrue(received[1], received[1].matches(Regex("POST /items name=a%20b&platform=android&lang=[\\w-]+&timestamp=\\d+")))
        assertTrue(MonitorHelper.records().isEmpty())
    }

    @Test
    @Config(shadows = [ShadowNotMaster::class])
    fun outsideMasterBuildsBothCaptureInterceptorsRecordTheCall() {
        RetrofitMgr.enableHttpCapture(RuntimeEnvironment.getApplication(), true)
        api.list(1).execute()
        val records = MonitorHelper.records()
        assertEquals(setOf("Chuck", "Monitor"), records.map { it.source }.toSet())
        assertTrue(records.all { it.code == 200 && it.url.contains("platform=android") })
    }
}
