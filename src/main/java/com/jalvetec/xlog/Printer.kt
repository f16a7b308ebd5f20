package com.jalvetec.xlog

/**
 * The logcat side of JalvetecLogger: one call per level, with or without a tag.
 */
interface Printer {
    /**
     * Every tag and message parameter is nullable, so each implementation must accept null.
     */
    fun d(tag: String?, message: String?)
    fun d(message: String?)
    fun d(tag: String?, obj: Any?)
    fun d(obj: Any?)
    fun e(tag: String?, message: String?)
    fun e(message: String?)
    fun e(tag: String?, message: String?, throwable: Throwable?)
    fun w(tag: String?, message: String?)
    fun w(message: String?)
    fun i(tag: String?, message: String?)
    fun i(message: String?)
    fun json(json: String?)
}
