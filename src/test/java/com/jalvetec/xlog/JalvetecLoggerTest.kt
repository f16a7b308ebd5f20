/*
 * Drives JalvetecLogger twice. First, with initLogger(ctx, true, false), an info line must reach
 * logcat with the caller's file and line, while log2fp writes no file. Then, with initLogger(ctx,
 * false, true), log2fp and log2Throwable must land in one file in the xlog directory after
 * flushLog and shutdown.
 */
package com.jalvetec.xlog

import android.app.Application
import java.io.File
import java.io.IOException
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
// instrumented, so that Robolectric turns System.loadLibrary (mars-xlog's native libraries) into a no-op
@Config(application = Application::class, instrumentedPackages = ["com.jalvetec.xlog"])
class JalvetecLoggerTest {

    @Test
    fun logsToLogcatWithCallerLineAndToTheFileOnlyWhenXlogIsEnabled() {
        val ctx = RuntimeEnvironment.getApplication()
        val dir = File(ctx.filesDir, "xlog")
        JalvetecLogger.setXlogFileDir(dir.path)
        JalvetecLogger.initLogger(ctx, true, false)
        JalvetecLogger.i("Net", "online")
        val line = ShadowLog.getLogsForTag("Net").single().msg
        assertTrue(line, line.contains("(JalvetecLoggerTest.kt:") && line.contains("online"))
        JalvetecLogger.log2fp("before")
        // The directory does not exist at all, so the first setup wrote no log file.
        assertFalse(dir.exists())

        JalvetecLogger.initLogger(ctx, false, true)
        JalvetecLogger.log2fp("Rec", "started")
        // The format arguments are substituted, and the exception's class and message must appear
        // in the file.
        JalvetecLogger.log2Throwable(IOException("disk full"), "save %s failed", "a.wav")
        JalvetecLogger.flushLog(true)
        JalvetecLogger.shutdown()
        // single() requires exactly one log file. The absence of "before" shows that the earlier
        // log2fp call was not buffered into it.
        val text = dir.listFiles()!!.single().readText()
        assertTrue(text, text.contains("[Rec] started") && text.contains("save a.wav failed") &&
            text.contains("IOException: disk full") && !text.contains("before"))
    }
}
