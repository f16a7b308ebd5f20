/*
 * Tests LanguageSelectActivity at a fixed screen size in its own sandbox. The first test reaches
 * the picker from the loudspeaker screen opened from home and passes the captured request on. It
 * checks row order, search and model download, confirms, and feeds the result back. It then checks
 * the mode's first language and the stored frequent list. The second builds the intent directly
 * with Chinese to change and English on the other side. It checks the empty search state and that
 * choosing English is refused without a result. tearDown closes the opened activities, undoes
 * TranslateScreens and signs out.
 */
package com.jalvetec.transear.act.setting

import android.app.Activity
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.jalvetec.iot.base.lng.Language
import com.jalvetec.iot.base.misc.sp.SPUtils
import com.jalvetec.iot.mod.innaio.manger.UserInfoManager
import com.jalvetec.transear.R
import com.jalvetec.transear.act.translate.LoudspeakerTranslateActivity
import com.jalvetec.transear.act.translate.TranslateScreens
import com.jalvetec.transear.act.translate.TranslateScreens.idleUntil
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.closeOpened
import com.jalvetec.transear.open
import com.jalvetec.transear.rowOf
import com.jalvetec.transear.signInNewUser
import com.jalvetec.transear.texts
import com.jalvetec.transear.utils.LanguageUtils
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import standin.StandIns
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp", instrumentedPackages = ["com.jalvetec.transear.apart.lng"])
class LanguageSelectActivityTest {
    @get:Rule val standIns = StandInsRule()
    private val app get() = RuntimeEnvironment.getApplication()

    @After fun tearDown() {
        closeOpened()
        TranslateScreens.tearDown()
        UserInfoManager.clear()
    }

    @Test
    fun theSpeakerScreensPickerListsSearchesDownloadsAModelAndReturnsTheChoiceStoredForTheMode() {
        runBlocking { signInNewUser("13900000200") }
        // This deadline is in seconds: now / 1000 + 86 400 is one day ahead.
        StandIns.api.setDeadline("13900000200", System.currentTimeMillis() / 1000 + 86400)
        // setUp must run before openFromHome.
        TranslateScreens.setUp()
        val speaker = TranslateScreens.openFromHome<LoudspeakerTranslateActivity>(R.id.cl_fun_speaker_tran)
        speaker.requireViewById<View>(R.id.cl_language_first).performClick()
        var request: Intent? = null
        // nextStartedActivityForResult consumes the entry, so its intent is kept in request for
        // the picker and for returning the result.
        idleUntil("the picker's start") { shadowOf(speaker).nextStartedActivityForResult?.also { request = it.intent } != null }
        val picker = open(LanguageSelectActivity::class.java, request).get()
        val list = picker.layout.rvLanguage
        // French appears only after the rows have loaded.
        idleUntil("the rows") { texts(list).contains("French") }
        // the frequently used group (Chinese, English by default) first, then the others by letter
        assertEquals(listOf("Frequent languages", "Chinese", "中文", "English", "English", "Downloaded", "F", "French"),
            texts(list).take(8))
        picker.layout.edSearch.setText("jap")
        // "jap" leaves one letter group, J, with the single Japanese row.
        idleUntil("the search") { texts(list) == listOf("J", "Japanese", "日本語") }
        // Japanese's offline model: downloaded from the model host
        rowOf(list, "Japanese").requireViewById<View>(R.id.cl_offline_model).performClick()
        // The download marker is shown once the model has been fetched.
        idleUntil("the download") { rowOf(list, "Japanese").requireViewById<View>(R.id.tv_offline_download).isShown }
        rowOf(list, "Japanese").performClick()
        picker.layout.ivConfirm.performClick()
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        // Hands the picker's result to the speaker screen under the same request, as the system
        // would.
        shadowOf(speaker).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        idleUntil("the caller's change") { ShadowToast.getTextOfLatestToast() == app.getString(R.string.asr_language_changed) }
        assertEquals("ja", LanguageUtils(FunctionMode.TRANSLATE_SPEAKER).firstLanguage.iso6391)
        // The chosen language goes to the front of the frequent list, ahead of the default zh and
        // en.
        assertEquals("ja,zh,en", SPUtils.getString("user_frequent_language", ""))
    }

    @Test
    fun theSameLanguageOnBothSidesIsRefusedAndASearchWithoutHitsShowsTheEmptyState() {
        // Both sides are given as Language objects; the picker compares the choice with otherLng.
        val zh = Language("zh", "zh-CN", "中文", "Chinese", "中文", "Chinese")
        val en = Language("en", "en-US", "英语", "English", "English", "English")
        // the intent as BaseHeadsetActivity.selectLanguage builds it: the language to change and the other side's
        val frequent = SPUtils.getString("user_frequent_language", "")
        val picker = open(LanguageSelectActivity::class.java, Intent(app, LanguageSelectActivity::class.java)
            .putExtra("select_type", LANGUAGE_SELECT_MODEL.LANGUAGE_AND_MODEL).putExtra("language", zh).putExtra("otherLng", en)).get()
        val list = picker.layout.rvLanguage
        idleUntil("the rows") { texts(list).contains("French") }
        picker.layout.edSearch.setText("klingon")
        // With no hits the empty state is shown and the list is hidden.
        idleUntil("the empty state") { picker.layout.llEmptyState.isShown && !list.isShown }
        picker.layout.edSearch.setText("")
        idleUntil("the list again") { texts(list).contains("French") }
        // English equals the other side's language, so confirming must fail.
        rowOf(list, "English").performClick()
        picker.layout.ivConfirm.performClick()
        assertEquals(app.getString(R.string.language_select_can_not_be_consistent), ShadowToast.getTextOfLatestToast())
        assertTrue(picker.isFinishing)
        // The refusal finishes the picker with RESULT_CANCELED and no language change.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).resultCode)
        // The frequent list read before opening stays unchanged by a refused choice.
        assertEquals(frequent, SPUtils.getString("user_frequent_language", ""))
    }
}
