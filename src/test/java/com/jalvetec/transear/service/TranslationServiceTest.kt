/*
 * Covers TranslateFactory's offline model handling and TranslationService's answers per provider.
 * The first test starts the model setup, downloads the fr model and lists the downloaded models; a
 * language no archive pairs with English leaves that list unchanged. The second test creates the
 * service, downloads fr only, and sends RequestTranslation events one at a time, reading each
 * TranslationResult from a channel filled on the IO dispatcher.
 */
package com.jalvetec.transear.service

import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner
import com.jalvetec.iot.base.event.ServiceEventBus
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.mod.innaio.InnAIOTestApp
import com.jalvetec.transear.event.RequestTranslation
import com.jalvetec.transear.event.TranslationResult
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.translate.TranslateFactory
import com.jalvetec.transear.translate.inf.TRANSLATE_PROVIDER
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
// a sandbox of its own: no service or static state of the screen tests before it
@Config(application = InnAIOTestApp::class, instrumentedPackages = ["com.jalvetec.transear.apart.translation"])
class TranslationServiceTest {
    @get:Rule val standIns = StandInsRule()

    @After
    fun signOut() = UserInfoManager.clear()

    /**
     * Uses the ISO code for every name field except the BCP tag, with "1" as the last argument.
     */
    private fun lng(iso: String, bcp: String) = Language(iso, bcp, iso, iso, iso, "1")
    private val en = lng("en", "en-US")
    private val fr = lng("fr", "fr-FR")
    private val de = lng("de", "de-DE")

    /** A model downloaded from the model host through TranslateFactory/MLTranslate/MLModelDownloader. */
    @Test
    fun downloadsAndListsOfflineModels() = runBlocking<Unit> {
        TranslateFactory.startModelDown(RuntimeEnvironment.getApplication())
        // Runs the main-thread part of startModelDown before the support checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(TranslateFactory.isSupportLanguage(fr))
        // fr is supported but has no model yet, until startDownloadModel returns.
        assertFalse(TranslateFactory.isModelReady(fr))
        TranslateFactory.startDownloadModel(fr)
        // The listed set includes en as well as the fr just downloaded.
        assertEquals(setOf("en", "fr"), TranslateFactory.refreshDownloadedModels().toSet())
        assertTrue(TranslateFactory.isModelReady(fr) && !TranslateFactory.isModelDownloading(fr))
        // no archive pairs Klingon with English: not downloaded, reported as such
        TranslateFactory.startDownloadModel(lng("tlh", "tlh"))
        assertEquals(setOf("en", "fr"), TranslateFactory.refreshDownloadedModels().toSet())
    }

    /** Online through the API stand-in, offline through ML Kit, and offline falling back online. */
    @Test
    fun translatesOnlineOfflineAndFallsBack() = runBlocking<Unit> {
        signInNewUser("13900000052")
        val controller = Robolectric.buildService(TranslationService::class.java).create()
        shadowOf(Looper.getMainLooper()).idle()
        // Only fr is downloaded here, so de has no offline model in this test.
        TranslateFactory.startDownloadModel(fr)
        val results = Channel<TranslationResult>(Channel.UNLIMITED)
        val collector = launch(Dispatchers.IO) { ServiceEventBus.events.filterIsInstance<TranslationResult>().collect { results.send(it) } }
        // Lets the collector and the service subscribe before the first request.
        delay(300)
        // Each call emits one request and takes the next result within 15 s. Asserting the id
        // checks that results arrive in request order, and the translated text is returned.
        suspend fun translate(id: String, target: Language, provider: TRANSLATE_PROVIDER?): String? {
            ServiceEventBus.emit(RequestTranslation(id, "good morning", en, target, provider, true))
            return withTimeout(15_000) { results.receive() }.also { assertEquals(id, it.id) }.result
        }
        // The online answer is tagged with a regional code, fr-CA, not the bare fr of the offline
        // answer.
        assertEquals("[fr-CA] good morning", translate("1", fr, TRANSLATE_PROVIDER.ONLINE))
        assertEquals("[fr] good morning", translate("2", fr, TRANSLATE_PROVIDER.OFFLINE))
        // An offline request for de, which has no downloaded model, still yields a result.
        assertEquals("[de] good morning", translate("3", de, TRANSLATE_PROVIDER.OFFLINE))
        // With no provider given, de gives the same text as the offline request.
        assertEquals("[de] good morning", translate("4", de, null))
        collector.cancel()
        controller.destroy()
    }
}
