/*
 * Inflates every generated binding class in the main databinding source folder under the app
 * theme, skipping any whose path appears in pom.xml. Each class is loaded by name and inflated
 * through its one-argument inflate or, when that is absent, the two-argument form with a throwaway
 * FrameLayout parent. The deepest cause of each failure is collected, so all failures are reported
 * together in one assertion.
 */
package com.jalvetec.transear.databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import com.jalvetec.transear.R
import java.io.File
import java.lang.reflect.InvocationTargetException
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Every compiled binding class of the app inflates from the packaged layouts with its views found. */
@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {

    @Test
    fun everyCompiledBindingInflatesFromThePackagedLayouts() {
        // Wrapping the application in the app theme lets layouts resolve theme attributes while
        // they inflate.
        val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_TransEar))
        // Any binding file whose path under transear/databinding appears anywhere in this text is
        // skipped. Both this file and the source folder are read relative to the working
        // directory.
        val leftOut = File("pom.xml").readText()
        val files = File("../src/main/java/com/jalvetec/transear/databinding").list()!!.sorted()
        val failed = mutableListOf<String>()
        val inflated = files.filterNot { leftOut.contains("transear/databinding/$it") }.map {
            val cls = Class.forName("com.jalvetec.transear.databinding." + it.removeSuffix(".java"))
            // merge roots have only inflate(LayoutInflater, ViewGroup)
            val plain = cls.methods.firstOrNull { m -> m.name == "inflate" && m.parameterCount == 1 }
            try {
                // A null plain method falls through the elvis to the two-argument inflate, which
                // is given a fresh FrameLayout to attach to.
                plain?.invoke(null, inflater) ?: cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(inflater.context))
            } catch (e: InvocationTargetException) {
                // Walks the cause chain to its last link, so the message names the root error
                // rather than the reflection wrapper. Only InvocationTargetException is caught; a
                // class that fails to load still aborts the test.
                failed += "${cls.simpleName}: ${generateSequence(e.cause) { it.cause }.last()}"
            }
        }
        assertTrue(failed.joinToString("\n"), failed.isEmpty())
        // map yields one entry per non-skipped file, so a listing or filter that shrinks to 60
        // files or fewer fails even with no inflation errors.
        assertTrue(inflated.size > 60)
    }
}
