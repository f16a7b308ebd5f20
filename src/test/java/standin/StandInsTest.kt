package standin

import io.socket.client.IO
import io.socket.client.Socket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import java.util.Base64
import org.json.JSONArray
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test

/** The stand-ins as the app meets them: its host names through the hosts file, HTTPS through the trust store. */
class StandInsTest {
    @get:Rule val standIns = StandInsRule()
    private val http = OkHttpClient()
    private val api = "https://translateapp.appvendor.example/api/v1/"

    /**
     * Parses the body whatever the HTTP status, so error codes are read from the JSON.
     */
    private fun call(request: Request.Builder, token: String?) =
        JSONObject(http.newCall(request.apply { token?.let { header("Authorization", "Bearer $it") } }.build()).execute().body!!.string())

    private fun post(path: String, json: String, token: String? = null) =
        call(Request.Builder().url(api + path).post(json.toRequestBody("application/json".toMediaType())), token)

    private fun signIn(phone: String): String {
        post("auth/sendRegisterCode", """{"phone":"$phone"}""")
        val code = StandIns.api.code(phone, "register")
        post("auth/register", """{"phone":"$phone","code":"$code","password":"pw123456"}""")
        return post("auth/login", """{"phone":"$phone","password":"pw123456"}""").getJSONObject("data").getString("token")
    }

    @Test
    fun signInUploadAndUnknownToken() {
        val token = signIn("13800000001")
        assertEquals(401, post("auth/me", "{}", "no-such-token").getInt("code"))
        assertEquals("13800000001", post("auth/me", "{}", token).getJSONObject("data").getString("phone"))

        // The bytes follow it*7 wrapped to a byte (0, 7, 14, ...), so a truncated or reordered
        // download fails the array comparison.
        val bytes = ByteArray(3000) { (it * 7).toByte() }
        val form = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("uploadFile", "a.bin", bytes.toRequestBody("application/octet-stream".toMediaType())).build()
        val key = call(Request.Builder().url(api + "file/upload").post(form), token).getJSONObject("data").getString("key")
        val download = http.newCall(Request.Builder().url(ResourceHost.URL + key).build()).execute().body!!.bytes()
        assertArrayEquals(bytes, download)
    }

    @Test
    fun recognitionAnswersPcmAndRefusesBadTokens() {
        val refused = CountDownLatch(1)
        var error: Any? = null
        // connect turns reconnection off, so a refused handshake fires one connect error and
        // nothing more.
        connect("bad-token").apply { on(Socket.EVENT_CONNECT_ERROR) { error = it[0]; refused.countDown() } }.connect()
        assertTrue(refused.await(10, TimeUnit.SECONDS))
        assertEquals("Unauthorized: Invalid token", (error as JSONObject).getString("message"))

        val results = mutableListOf<JSONObject>()
        val final = CountDownLatch(1)
        val socket = connect(signIn("13800000002"))
        socket.on("stt") { args ->
            val result = args[0] as JSONObject
            results += result
            // Only a "recognized" result releases the latch. "recognizing" results are collected
            // as partials.
            if (result.getString("reason") == "recognized") final.countDown()
        }
        socket.on(Socket.EVENT_CONNECT) {
            // 0.3 s silence, 1 s of a 200 Hz tone, 0.8 s silence, in 100 ms pieces
            val pcm = ByteArray(2 * 16000 * 21 / 10)
            // Samples 4800 to 20799 carry the tone: the start is 4800/16000 = 0.3 s, the length is
            // 16000 samples = 1 s, and 12800 samples = 0.8 s remain.
            for (n in 4800 until 20800) {
                // With an amplitude of 8000, the quarter-sample shift means no tone sample falls
                // exactly on zero.
                val s = (8000 * sin(2 * PI * 200 * (n + 0.25) / 16000)).toInt()
                // Each 16-bit sample is stored little-endian: low byte first.
                pcm[2 * n] = s.toByte(); pcm[2 * n + 1] = (s shr 8).toByte()
            }
            // 3200 bytes is 1600 samples, or 100 ms. 67200/3200 = 21 whole pieces, so copyOfRange
            // never runs past the end.
            for (at in pcm.indices step 3200) {
                val audio = Base64.getEncoder().encodeToString(pcm.copyOfRange(at, at + 3200))
                socket.emit("stt", JSONObject().put("audioData", audio).put("languages", JSONArray().put("en-US"))
                    .put("targetLangs", JSONArray().put("fr-FR")))
            }
        }
        socket.connect()
        assertTrue(final.await(10, TimeUnit.SECONDS))
        socket.close()
        // The first result must be a partial.
        assertTrue(results.first().getString("reason") == "recognizing")
        val last = results.last()
        // The expected text states the 1.0 s length and 200 Hz pitch of the tone sent.
        assertEquals("1.0 s of speech at 200 Hz", last.getString("text"))
        assertEquals("[fr-FR] 1.0 s of speech at 200 Hz", last.getJSONObject("translations").getString("fr-FR"))
    }

    private fun connect(token: String): Socket = IO.socket("https://translatesocket.appvendor.example/api/v1/translate",
        IO.Options().apply { reconnection = false; extraHeaders = mapOf("authorization" to listOf("Bearer $token")) })
}
