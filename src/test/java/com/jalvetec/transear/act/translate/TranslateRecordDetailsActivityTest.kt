/*
 * Saves a speaker-mode translation record through TranslateRecordManager, then opens its details
 * screen by id and mode. The test checks that the pair is shown, that tapping the translation
 * replays it, and that the text export lands in Downloads. SystemServices runs the services the
 * app starts. end closes the opened screens and stops those services.
 */
package com.jalvetec.transear.act.translate

import android.content.Intent
import android.graphics.Color
import android.provider.MediaStore
import android.widget.TextView
import com.jalvetec.transear.R
import com.jalvetec.transear.SystemServices
import com.jalvetec.transear.cfg.FunctionMode
import com.jalvetec.transear.clickText
import com.jalvetec.transear.device.db.bean.TranslationItem
import com.jalvetec.transear.manger.TranslateRecordManager
import com.jalvetec.transear.closeOpened
import com.jalvetec.transear.open
import com.jalvetec.transear.signInAndStartMain
import com.jalvetec.transear.texts
import com.jalvetec.transear.views
import com.jalvetec.transear.waitFor
import java.util.UUID
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import com.jalvetec.transear.WavMetadataRetriever
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInsRule

@RunWith(RobolectricTestRunner::class)
// a sandbox of its own (instrumentedPackages): the app's static state (RoomDB, CLS, workers) stays apart from other tests
@Config(shadows = [WavMetadataRetriever::class], instrumentedPackages = ["com.jalvetec.transear.apart"])
class TranslateRecordDetailsActivityTest {
    @get:Rule val standIns = StandInsRule()
    private val app = RuntimeEnvironment.getApplication()
    private val services = SystemServices()

    @After fun end() {
        closeOpened()
        services.stopAll()
    }

    @Test
    fun aSavedSpeakerTranslationIsShownReplayedThroughTtsAndExportedAsText() {
        signInAndStartMain("13900000107")
        // A random id keeps this record apart from any other in the database.
        val id = UUID.randomUUID().toString()
        runBlocking {
            val manager = TranslateRecordManager(app, FunctionMode.TRANSLATE_SPEAKER.businessName)
            // The record loaded for this id gets a title and one en-US to zh-CN item; save(id)
            // then stores it for the details screen to read.
            manager.load(id, false).apply {
                title = "Dinner"
                data.content = mutableListOf(TranslationItem("1", "Good evening", "[zh-CN] Good evening", "en-US", "zh-CN", System.currentTimeMillis()))
            }
            manager.save(id)
        }
        val screen = open(TranslateRecordDetailsActivity::class.java,
            Intent(app, TranslateRecordDetailsActivity::class.java).putExtra("id", id).putExtra("mode", FunctionMode.TRANSLATE_SPEAKER)).get()
        // Runs the services started while the screen opened, so their work can proceed during the
        // waits below.
        services.runStarted()
        // The pair must appear in the screen's fragment as both source and translated text.
        waitFor(what = "the pair") { texts(screen.layout.fragment).containsAll(listOf("Good evening", "[zh-CN] Good evening")) }
        waitFor { screen.layout.tvTitle.text.toString() == "Dinner" }

        clickText(screen.layout.fragment, "[zh-CN] Good evening")
        // A replay shows as the translated text taking the highlight colour #0DA87F; it may take
        // up to 30 s.
        waitFor(30, "the replay") {
            views(screen.layout.fragment).any { it is TextView && it.text.toString() == "[zh-CN] Good evening" && it.currentTextColor == Color.parseColor("#0DA87F") }
        }

        screen.layout.tvExport.performClick()
        // The details content is the visible fragment; its child fragment manager holds the export
        // menu under tag "menu".
        val details = screen.supportFragmentManager.fragments.first { it.isVisible }
        waitFor { details.childFragmentManager.findFragmentByTag("menu") != null }
        // Picks the text option by its label, as a user would.
        clickText(details.childFragmentManager.findFragmentByTag("menu")!!.requireView(), app.getString(R.string.down_opt_txt))
        waitFor(what = "the export") {
            // The export is checked through the insert the content resolver recorded: a MediaStore
            // row in Download whose name starts with the record's title.
            shadowOf(app.contentResolver).insertStatements.any {
                it.contentValues.getAsString(MediaStore.MediaColumns.RELATIVE_PATH) == "Download" && it.contentValues.getAsString(MediaStore.MediaColumns.DISPLAY_NAME).startsWith("Dinner")
            }
        }
    }
}
