/*
 * Routes log calls down two paths: console output through a private Printer, and file logging
 * through the Xlog library's static Log class. Each Printer call checks mLogcatEnable at call time
 * and then picks its output style from mPrinterFormat. The alive time, key, mode and directory
 * setters only take effect if called before initLogger, because initXlog reads those fields once.
 * The log2fp, log2Throwable and flushLog methods reach the Xlog instance that initXlog registers,
 * so they depend on initLogger having run with enableXlog set.
 */
package com.jalvetec.xlog

import android.content.Context
import android.util.Log
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orhanobut.logger.PrettyFormatStrategy
import com.tencent.mars.xlog.Xlog
import java.io.File

object JalvetecLogger {

    /**
     * Serves as the tag for calls that pass none, as the Logger adapter's global tag, and as the
     * name passed to Xlog.open.
     */
    private val TAG = "JalveTec"

    /**
     * logcat输出格式
     */
    private var mPrinterFormat = PrinterFormat.LogWithLine

    /**
     * 最大保存时长
     */
    private var MAX_ALIVE_TIME: Long = 2880

    /**
     * 秘钥
     */
    private var mPublicKey = ""

    /**
     * 记录设置
     */
    internal var mLogcatEnable = false

    /**
     * Written by initLogger and read only there, to decide whether initXlog runs.
     */
    private var mXlogEnable = false

    /**
     * Stays null until initXlog runs, so shutdown does nothing before that.
     */
    private var mLogImp: Xlog? = null

    /**
     * These two values are passed unchanged as the mode argument of Xlog.open, and setXlogMode
     * accepts no others.
     */
    const val XLOG_MODE_ASYNC = 0
    const val XLOG_MODE_SYNC = 1
    private var mXlogMode = XLOG_MODE_ASYNC

    /**
     * 日志文件，缓存文件路径设置
     */
    private var mXlogDir: String? = null
    /**
     * Only initXlog assigns this, as the app cache dir plus "/xlog", so it stays null when Xlog is
     * disabled or not yet initialised.
     */
    private var mXlogCacheDir: String? = null

    /**
     * Calls made after initLogger change the field but never reach Xlog.setMaxAliveTime again.
     */
    fun setXlogAliveTime(timeSec: Long) {
        MAX_ALIVE_TIME = timeSec
        println("设置日志有效期为${MAX_ALIVE_TIME}秒")
    }

    /**
     * Read only when initXlog passes it to Xlog.open, so it must be set before initLogger.
     */
    fun setXlogPublicKey(key: String) {
        mPublicKey = key
    }

    /**
     * For example, setXlogMode(2) throws and leaves the previous mode in place.
     */
    fun setXlogMode(mode: Int) {
        if (mode != XLOG_MODE_ASYNC && mode != XLOG_MODE_SYNC) {
            throw IllegalArgumentException("不支持的Mode:$mode")
        }
        mXlogMode = mode
    }

    /**
     * 指定目录
     */
    fun setXlogFileDir(dir: String) {
        // initXlog keeps this value unless it is null or blank, in which case it substitutes its
        // own default.
        mXlogDir = dir
    }

    /**
     * Xlog的日志文件路径，仅在初始化成功之后代码可用
     */
    fun getLogPath(): String? {
        // Returns a value set through setXlogFileDir even before init; without that it is null
        // until initXlog fills it in.
        return mXlogDir
    }

    /**
     * Xlog的缓存日志文件路径，仅在初始化成功之后代码可用
     */
    fun getLogCachePath(): String? {
        return mXlogCacheDir
    }

    /**
     * Loads the native libraries first; the Xlog calls below need them, so this call must come
     * before any of them. initLogger calls it only when enableXlog is true.
     */
    private fun initXlog(context: Context) {
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
        //若指定,则使用优先使用用户设置的地址
        if (mXlogDir.isNullOrBlank()) {
            mXlogDir =
                context.getExternalFilesDir(null)?.absolutePath + "/xlog"
        }

        // Takes the current MAX_ALIVE_TIME, so changes made through setXlogAliveTime after this
        // point are not passed on.
        Xlog.setMaxAliveTime(MAX_ALIVE_TIME)

        // The cache directory is always under the app's internal cache and is never taken from a
        // setter.
        mXlogCacheDir = context.cacheDir.absolutePath + "/xlog"
        // Opens Xlog at debug level using the mode, both directories, the tag and the key that are
        // set at this moment.
        Xlog.open(
            true,
            Xlog.LEVEL_DEBUG,
            mXlogMode,
            mXlogCacheDir, mXlogDir,
            TAG,
            mPublicKey
        )

        println("Xlog缓存路径$mXlogCacheDir,日志路径$mXlogDir,mode ${mXlogMode}")

        // Xlog的控制台输出跟随logcat开关
        Xlog.setConsoleLogOpen(mLogcatEnable)

        // Registering this instance is what lets the static com.tencent.mars.xlog.Log calls in
        // log2fp, log2Throwable and flushLog write through it.
        mLogImp = Xlog()
        com.tencent.mars.xlog.Log.setLogImp(mLogImp)
    }


    /**
     * Stores both flags and opens Xlog only when enableXlog is true, then always installs the
     * Logger adapter.
     */
    fun initLogger(
        context: Context,
        enableLogcat: Boolean,
        enableXlog: Boolean
    ) {
        mLogcatEnable = enableLogcat
        mXlogEnable = enableXlog
        if (mXlogEnable) initXlog(context)
        setupLogger()
    }

    /**
     * Changes only the console flag read by the Printer and the Logger adapter. The Xlog console
     * setting chosen in initXlog stays the same, and log2fp writes are not gated by it.
     */
    fun toggleLogger(enable: Boolean) {
        mLogcatEnable = enable
    }

    /**
     * Logger sends output through the pretty Logger with a per-call tag, AndroidLog calls
     * android.util.Log directly, and LogWithLine hands the message to LogUtils.
     */
    enum class PrinterFormat {
        Logger,
        AndroidLog,
        LogWithLine
    }

    fun setPrinterFormat(format: PrinterFormat) {
        mPrinterFormat = format
    }

    /**
     * 关闭Xlog日志写入
     */
    fun shutdown() {
        // Closes the appender of the registered Xlog instance and does nothing if initXlog never
        // ran.
        mLogImp?.apply {
            appenderClose()
        }
    }

    /**
     * 清理日志缓存
     */
    fun cleanLogCache() {
        // deleteRecursively removes the cache directory itself as well as its contents, and the
        // result is only printed.
        if (null != mXlogCacheDir) {
            val file = File(mXlogCacheDir!!)
            val ret = file.deleteRecursively()
            println("清理日志缓存${mXlogCacheDir}，结果 $ret")
        } else {
            println("没有设置日志缓存目录，无法清理")
        }
    }

    /**
     * 清理日志文件夹
     */
    fun cleanLogDir() {
        // Deletes only regular files found at any depth and leaves the directory tree in place. It
        // also works before init if a directory was set with setXlogFileDir.
        if (null != mXlogDir) {
            val file = File(mXlogDir!!)
            file.walkTopDown().forEach {
                if (it.isFile && it.exists()) {
                    println("删除日志${it.absolutePath}")
                    it.delete()
                }
            }
        } else {
            println("没有设置日志文件目录，无法清理")
        }
    }

    private fun setupLogger() {
        // With one method line and an offset of 2, the printed call site is meant to point past
        // the wrapper frames added by this object.
        val formatStrategy = PrettyFormatStrategy.newBuilder()
            .showThreadInfo(false)  // (Optional) Whether to show thread info or not. Default true
            .methodCount(1)         // (Optional) How many method line to show. Default 2
            .methodOffset(2)        // (Optional) Hides internal method calls up to offset. Default 5
            .tag(TAG)   // (Optional) Global tag for every log. Default PRETTY_LOGGER
            .build()
        // isLoggable reads mLogcatEnable on every call, so toggleLogger also silences or resumes
        // the Logger format at runtime.
        Logger.addLogAdapter(object : AndroidLogAdapter(formatStrategy) {
            override fun isLoggable(priority: Int, tag: String?): Boolean {
                return mLogcatEnable
            }
        })
    }

    /**
     * Every method returns early while mLogcatEnable is false, then sets the LogUtils tag prefix
     * and dispatches on mPrinterFormat. Messages get the current thread name appended, so d("hi")
     * on the main thread logs "hi on thread: main" under tag JalveTec.
     */
    private val mPrinter: Printer = object : Printer {
        override fun d(tag: String?, message: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(tag)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(tag)
                    .d("$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.d(tag, "$message on thread: ${Thread.currentThread().name}")
                PrinterFormat.LogWithLine -> LogUtils.d("$message on thread: ${Thread.currentThread().name}")
            }
        }

        override fun d(message: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(this@JalvetecLogger.TAG)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(this@JalvetecLogger.TAG)
                    .d("$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.d(this@JalvetecLogger.TAG, "$message on thread: ${Thread.currentThread().name}")
                PrinterFormat.LogWithLine -> LogUtils.d("$message on thread: ${Thread.currentThread().name}")
            }
        }

        // The object is turned into text through string templating, so a null obj prints as
        // "null".
        override fun d(tag: String?, obj: Any?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(tag)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(tag)
                    .d("$obj on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.d(tag, "$obj on thread: ${Thread.currentThread().name}")
                PrinterFormat.LogWithLine -> LogUtils.d("$obj on thread: ${Thread.currentThread().name}")
            }
        }

        override fun d(obj: Any?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(this@JalvetecLogger.TAG)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(this@JalvetecLogger.TAG)
                    .d("$obj on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.d(this@JalvetecLogger.TAG, "$obj on thread: ${Thread.currentThread().name}")
                PrinterFormat.LogWithLine -> LogUtils.d("$obj on thread: ${Thread.currentThread().name}")
            }
        }

        override fun e(tag: String?, message: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(tag)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(tag)
                    .e("$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.e(tag, "$message on thread: ${Thread.currentThread().name}")
                PrinterFormat.LogWithLine -> LogUtils.e("$message on thread: ${Thread.currentThread().name}")
            }
        }

        override fun e(message: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(this@JalvetecLogger.TAG)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(this@JalvetecLogger.TAG)
                    .e("$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.e(this@JalvetecLogger.TAG, "$message on thread: ${Thread.currentThread().name}")
                PrinterFormat.LogWithLine -> LogUtils.e("$message on thread: ${Thread.currentThread().name}")
            }
        }

        // Only the throwable's localized message goes into the text, not its stack trace, and a
        // null throwable shows as "null".
        override fun e(tag: String?, message: String?, throwable: Throwable?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(tag)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(tag)
                    .e("$message,throwable ${throwable?.localizedMessage} on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.e(
                    tag,
                    "$message,throwable ${throwable?.localizedMessage} on thread: ${Thread.currentThread().name}"
                )
                PrinterFormat.LogWithLine -> LogUtils.e("$message,throwable ${throwable?.localizedMessage} on thread: ${Thread.currentThread().name}")
            }
        }

        override fun w(tag: String?, message: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(tag)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(tag)
                    .w("$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.w(tag, "$message on thread: ${Thread.currentThread().name}")
                PrinterFormat.LogWithLine -> LogUtils.w("$message on thread: ${Thread.currentThread().name}")
            }
        }

        override fun w(message: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(this@JalvetecLogger.TAG)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(TAG)
                    .w("$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.w(TAG, "$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.LogWithLine -> LogUtils.w("$message on thread: ${Thread.currentThread().name}")
            }
        }

        override fun i(tag: String?, message: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(tag)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(tag)
                    .i("$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.i(tag, "$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.LogWithLine -> LogUtils.i("$message on thread: ${Thread.currentThread().name}")
            }
        }

        override fun i(message: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(this@JalvetecLogger.TAG)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(TAG)
                    .i("$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.AndroidLog -> Log.i(TAG, "$message on thread: ${Thread.currentThread().name}")

                PrinterFormat.LogWithLine -> LogUtils.i("$message on thread: ${Thread.currentThread().name}")
            }
        }

        // Only the Logger format treats the input as JSON. The other two formats log the raw
        // string at debug level with the thread suffix.
        override fun json(json: String?) {
            if (!mLogcatEnable) return
            LogUtils.setCustomTagPrefix(this@JalvetecLogger.TAG)
            when (mPrinterFormat) {
                PrinterFormat.Logger -> Logger.t(TAG).json(json)

                PrinterFormat.AndroidLog -> Log.d(TAG, "$json on thread: ${Thread.currentThread().name}")

                PrinterFormat.LogWithLine -> LogUtils.d("$json on thread: ${Thread.currentThread().name}")
            }
        }
    }


    /**
     * These JvmStatic entry points write only to the console through mPrinter. File output goes
     * through the log2fp and log2Throwable methods instead.
     */
    @JvmStatic
    fun d(msg: String?) {
        mPrinter.d(msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String?) {
        mPrinter.d(tag, msg)
    }

    @JvmStatic
    fun e(msg: String?) {
        mPrinter.e(msg)
    }

    /**
     * The throwable comes first in the parameters, and TAG is always used as the tag.
     */
    @JvmStatic
    fun e(e: Throwable?, msg: String?) {
        mPrinter.e(TAG, msg, e)
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        mPrinter.e(tag, msg)
    }


    @JvmStatic
    fun i(msg: String?) {
        mPrinter.i(msg)
    }

    @JvmStatic
    fun i(tag: String, msg: String?) {
        mPrinter.i(tag, msg)
    }

    @JvmStatic
    fun w(msg: String?) {
        mPrinter.w(msg)
    }

    @JvmStatic
    fun w(tag: String, msg: String?) {
        mPrinter.w(tag, msg)
    }

    @JvmStatic
    fun json(msg: String?) {
        mPrinter.json(msg)
    }

    /**
     * Writes through the static Xlog Log regardless of mLogcatEnable, so the message reaches the
     * file only after initXlog has registered an instance.
     */
    @JvmStatic
    fun log2fp(tag: String, msg: String) {
        com.tencent.mars.xlog.Log.d(tag, msg)
    }

    @JvmStatic
    fun log2fp(msg: String) {
        com.tencent.mars.xlog.Log.d(TAG, msg)
    }

    /**
     * A null tag falls back to TAG, and the format string together with args are passed unchanged
     * to printErrStackTrace.
     */
    fun log2Throwable(tag: String?, e: Throwable, format: String, vararg args: String) {
        com.tencent.mars.xlog.Log.printErrStackTrace(
            tag ?: TAG,
            e,
            format,
            *args
        )
    }

    fun log2Throwable(e: Throwable, format: String, vararg args: String) {
        com.tencent.mars.xlog.Log.printErrStackTrace(
            TAG,
            e,
            format,
            *args
        )
    }

    /**
     * isSync is passed straight to appenderFlush on the static Xlog Log.
     */
    @JvmStatic
    fun flushLog(isSync: Boolean) {
        com.tencent.mars.xlog.Log.appenderFlush(isSync)
    }
}
