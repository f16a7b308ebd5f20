// Stand-in for Tencent Cloud CLS's Android producer (not served here): one log entry, a time and its
// key/value contents in the order pushed.
package com.tencentcloudapi.cls.android.producer.common

class LogItem(val time: Long) {
    val contents = ArrayList<LogContent>()

    fun PushBack(content: LogContent) {
        contents.add(content)
    }

    override fun toString() = "LogItem(time=$time, contents=$contents)"
}
