// Stand-in for Tencent mars-xlog (not served here): the members JalvetecLogger calls. Lines go as
// plain text (the public key is not applied) to <logDir>/<prefix>_<yyyyMMdd>.xlog; in async mode
// they wait in <cacheDir>/<prefix>.mmap until a flush or close.
package com.tencent.mars.xlog

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Each line at or above the level given to open is written under one lock on the companion;
 * isLoadLib is ignored and no native library is loaded, whereas mars-xlog's open loads its native
 * libraries when that flag is true.
 */
class Xlog : Log.LogImp {
    companion object {
        const val LEVEL_DEBUG = 1
        const val LEVEL_ERROR = 4
        private const val MODE_ASYNC = 0

        private var maxAliveSec = 10 * 24 * 3600L
        private var level = Int.MAX_VALUE
        private var mode = MODE_ASYNC
        private var cacheDir: String? = null
        private var logDir: String? = null
        private var prefix = "xlog"
        private var console = false

        @JvmStatic
        fun setMaxAliveTime(seconds: Long) {
            maxAliveSec = seconds
        }

        @JvmStatic
        fun setConsoleLogOpen(open: Boolean) {
            console = open
        }

        /** Opens the appender and deletes log files older than the max alive time. */
        @JvmStatic
        fun open(
            isLoadLib: Boolean, level: Int, mode: Int, cacheDir: String?, logDir: String?,
            nameprefix: String, pubKey: String?
        ) {
            this.level = level
            this.mode = mode
            this.cacheDir = cacheDir
            this.logDir = logDir
            prefix = nameprefix
            val dir = File(logDir ?: return).apply { mkdirs() }
            cacheDir?.let { File(it).mkdirs() }
            val oldest = System.currentTimeMillis() - maxAliveSec * 1000
            dir.listFiles()?.filter { it.isFile && it.lastModified() < oldest }?.forEach { it.delete() }
        }

        private fun cacheFile() = cacheDir?.let { File(it, "$prefix.mmap") }

        private val LEVEL_NAMES = arrayOf("V", "D", "I", "W", "E")
    }

    private val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)

    override fun logWrite(level: Int, tag: String, msg: String): Unit = synchronized(Xlog) {
        val dir = logDir ?: return
        if (level < Xlog.level) return
        if (console) android.util.Log.println(level + 2, tag, msg)
        val line = "[${LEVEL_NAMES[level]}][${time.format(Date())}][${Thread.currentThread().name}][$tag] $msg\n"
        val cache = cacheFile()
        if (mode == MODE_ASYNC && cache != null) cache.appendText(line) else logFile(dir).appendText(line)
    }

    override fun appenderFlush(isSync: Boolean): Unit = synchronized(Xlog) {
        val dir = logDir ?: return
        val cache = cacheFile()?.takeIf { it.exists() } ?: return
        logFile(dir).appendText(cache.readText())
        cache.delete()
    }

    fun appenderClose() {
        appenderFlush(true)
        synchronized(Xlog) { logDir = null }
    }

    private fun logFile(dir: String) =
        File(dir, "${prefix}_${SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())}.xlog")
}
