package com.jalvetec.xlog

import android.util.Log

/**
 * Logcat lines that name their caller: the tag is the custom prefix (or the caller's class), the
 * message starts with the caller's method and a clickable "(File.kt:line)".
 */
object LogUtils {
    private var customTagPrefix: String? = null

    fun setCustomTagPrefix(prefix: String?) {
        customTagPrefix = prefix
    }

    fun d(msg: String) = print(Log.DEBUG, msg)
    fun i(msg: String) = print(Log.INFO, msg)
    fun w(msg: String) = print(Log.WARN, msg)
    fun e(msg: String) = print(Log.ERROR, msg)

    private fun print(priority: Int, msg: String) {
        // The first frame outside the VM stack, Thread, LogUtils and JalvetecLogger is the caller.
        val skip = setOf("dalvik.system.VMStack", Thread::class.java.name, LogUtils::class.java.name, JalvetecLogger::class.java.name)
        // Class names are cut at '$' so that lambdas and inner classes of the skipped classes are
        // skipped too. If no frame is left, the tag falls back to LogUtils and the location is
        // left out.
        val caller = Thread.currentThread().stackTrace.firstOrNull { it.className.substringBefore('$') !in skip }
        val prefix = customTagPrefix
        val tag = if (prefix.isNullOrBlank()) caller?.className?.substringAfterLast('.') ?: "LogUtils" else prefix
        val where = caller?.let { "${it.methodName}(${it.fileName}:${it.lineNumber}): " } ?: ""
        Log.println(priority, tag, where + msg)
    }
}
