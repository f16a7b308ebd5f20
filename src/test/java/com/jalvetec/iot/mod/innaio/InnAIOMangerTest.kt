/*
 * Runs the module's API layer against the StandIns servers, with a fresh account from signUpAndIn
 * in each test. It checks that authed calls carry the bearer token and the common params. It
 * checks that an unknown token answers 401, clears the stored user and fires the registered
 * session-invalid callback once. It also checks that an uploaded file comes back byte for byte
 * from the resource URL, and that the ASR token manager refetches after a forced expiry.
 */
package com.jalvetec.iot.mod.innaio

import com.jalvetec.iot.mod.innaio.api.FileAPI
import com.jalvetec.iot.mod.innaio.api.InnAIOAPI
import com.jalvetec.iot.mod.innaio.config.InnAIOConfig
import com.jalvetec.iot.mod.innaio.config.MicrosoftTokenManger
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptorCallback
import com.jalvetec.iot.mod.innaio.interceptor.AuthInterceptorManager
import com.jalvetec.iot.mod.innaio.interceptor.CommonParamsInterceptor
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.StandIns
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
@Config(application = InnAIOTestApp::class)
class InnAIOMangerTest {
    @get:Rule val standIns = StandInsRule()

    @Test
    fun signedInCallsCarryTheTokenAndTheCommonParams() = runBlocking {
        // These are set on CommonParamsInterceptor's shared fields before any call, so each
        // request built afterwards carries them.
        CommonParamsInterceptor.appVersion = "1.6.0"
        CommonParamsInterceptor.appType = "yinote"
        val user = signUpAndIn("login@example.com")
        assertEquals("login@example.com", StandIns.api.lastRequest("auth/loginByEmail")!!.body["email"])
        createAuthedApi<InnAIOAPI>().getLanguageList()
        val seen = StandIns.api.lastRequest("translate/languages")!!
        assertEquals("Bearer ${user.token}", seen.headers["Authorization"])
        assertEquals(listOf("1.6.0", "yinote", "android"), listOf("appVersion", "app", "platform").map { seen.params[it] })
    }

    @Test
    fun anUnknownTokenClearsTheUserAndRunsTheSessionInvalidCallback() = runBlocking {
        val user = signUpAndIn("expired@example.com")
        // Only the token is replaced, so the stored user is otherwise intact and the 401 comes
        // from the token alone.
        UserInfoManager.save(user.copy(token = "no-such-token"))
        var invalid = 0
        AuthInterceptorManager.registerCallback(object : AuthInterceptorCallback {
            override fun onSessionInvalid() { invalid++ }
        })
        assertEquals(401, createAuthedApi<InnAIOAPI>().getASRToken().code)
        assertFalse(UserInfoManager.isLoggedIn())
        assertEquals(1, invalid)
        // Unregistered so the callback does not outlive this test.
        AuthInterceptorManager.unregisterCallback()
    }

    @Test
    fun anUploadedFileIsServedBackByItsKey() = runBlocking {
        signUpAndIn("files@example.com")
        // Byte i is i × 31 truncated to a byte, a pattern that exposes shifted or reordered data.
        val bytes = ByteArray(5000) { (it * 31).toByte() }
        val file = File(RuntimeEnvironment.getApplication().cacheDir, "a.bin").apply { writeBytes(bytes) }
        val key = uploadFile(file)!!
        val body = createAuthedApi<FileAPI>().downloadFile(InnAIOConfig.getResourceUrl() + key).execute().body()!!
        assertArrayEquals(bytes, body.bytes())
    }

    @Test
    fun theAsrTokenIsFetchedAndItsExpiryAndRegionRead() = runBlocking {
        signUpAndIn("asr@example.com")
        MicrosoftTokenManger.makeTokenExpire()
        assertTrue(MicrosoftTokenManger.isTokenExpire())
        val token = MicrosoftTokenManger.getToken()!!
        // Three dot-separated parts, the shape of a JSON Web Token.
        assertEquals(3, token.split('.').size)
        assertFalse(MicrosoftTokenManger.isTokenExpire())
        assertEquals("standin", MicrosoftTokenManger.getRegion())
    }
}
