// Stand-in for Tencent mars-xlog (not served here): the static Log facade JalvetecLogger calls;
// lines go to the LogImp set by setLogImp (an Xlog) and are dropped while none is set.
package com.tencent.mars.xlog

object Log {
    interface LogImp {
        fun logWrite(level: Int, tag: String, msg: String)
        fun appenderFlush(isSync: Boolean)
    }

    /**
     * Null until set, so lines are dropped; mars starts with a default that writes to
     * android.util.Log.
     */
    private var logImp: LogImp? = null

    @JvmStatic
    fun setLogImp(imp: LogImp?) {
        logImp = imp
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        logImp?.logWrite(Xlog.LEVEL_DEBUG, tag, msg)
    }

    @JvmStatic
    fun printErrStackTrace(tag: String, tr: Throwable, format: String, vararg obj: Any?) {
        val msg = if (obj.isEmpty()) format else String.format(format, *obj)
        logImp?.logWrite(Xlog.LEVEL_ERROR, tag, "$msg  ${android.util.Log.getStackTraceString(tr)}")
    }

    @JvmStatic
    fun appenderFlush(isSync: Boolean) {
        logImp?.appenderFlush(isSync)
    }
}
