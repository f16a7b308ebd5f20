package com.jalvetec.transear.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import com.jalvetec.transear.R
import com.jalvetec.transear.act.MainActivity
import android.os.Looper
import java.io.File
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.util.ReflectionHelpers
import standin.StandIns

/**
 * The README's start command (not part of the test run): Robolectric creates the application that
 * the manifest names and launches the manifest's launcher activity, then follows each screen that
 * the app starts by itself, writing a screenshot of each to target/screenshots/. The server stand-ins
 * (stubs/server) run in this JVM from before the launch until after it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartTransear {
    companion object {
        // in Robolectric's sandbox, @BeforeClass runs before the application is created
        @BeforeClass @JvmStatic fun startStandIns() = StandIns.start()
        @AfterClass @JvmStatic fun stopStandIns() = StandIns.stop()
    }

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        println("[start] application ${app.javaClass.name}")
        val seen = mutableSetOf<String>()
        // The loop stops when no activity was started, or when an activity class repeats, so
        // screens starting each other cannot loop forever.
        while (intent != null && seen.add(intent.component!!.className)) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<out Activity>
            // setup() creates, starts, resumes and lays out the activity. The 2 s idle lets
            // delayed posts such as splash timers run.
            val activity = Robolectric.buildActivity(cls, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            screenshot(activity, cls.simpleName)
            // as a user would: accept the EULA on the splash, visit each tab of the main screen
            (activity as? AppCompatActivity)?.supportFragmentManager?.findFragmentByTag("check eula")?.let {
                (it as DialogFragment).requireDialog().findViewById<View>(R.id.tv_eula_ok)!!.performClick()
                shadowOf(Looper.getMainLooper()).idle()
            }
            if (activity is MainActivity) listOf(R.id.tab1, R.id.tab2, R.id.tab3).forEach { tab ->
                val view = activity.findViewById<View>(tab)!!
                view.performClick()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
                screenshot(activity, "${cls.simpleName}_${view.findViewById<TextView>(R.id.tabText)!!.text}")
            }
            // Takes the next intent the app started; null ends the loop.
            intent = shadowOf(app).nextStartedActivity
        }
    }

    /** The activity's window and every window opened over it later (its dialogs), as the screen shows them. */
    private fun screenshot(activity: Activity, name: String) {
        val root = activity.window.decorView
        // Sized from the decor view, so it must already be laid out.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val global = Class.forName("android.view.WindowManagerGlobal")
        // WindowManagerGlobal, reached by reflection, lists every attached root view in the order
        // added.
        val windows = ReflectionHelpers.getField<List<View>>(ReflectionHelpers.callStaticMethod<Any>(global, "getInstance"), "mViews")
        // Windows added before this activity's are skipped, which keeps its own window and the
        // dialogs opened later. Hidden windows are left out.
        for (window in windows.drop(windows.indexOf(root)).filter { it.isShown }) {
            val params = window.layoutParams as WindowManager.LayoutParams
            // A dialog's dim is painted over what is already drawn; dimAmount 0..1 becomes alpha,
            // so 0.6 gives 153.
            if (window !== root && params.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND != 0) {
                canvas.drawColor(Color.argb((params.dimAmount * 255).toInt(), 0, 0, 0))
            }
            // Each window is drawn at its own screen position.
            val at = IntArray(2).also { window.getLocationOnScreen(it) }
            canvas.save()
            canvas.translate(at[0].toFloat(), at[1].toFloat())
            window.draw(canvas)
            canvas.restore()
        }
        val out = File("target/screenshots/$name.png").absoluteFile
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("[start] ${activity.javaClass.name} -> $out")
    }
}
