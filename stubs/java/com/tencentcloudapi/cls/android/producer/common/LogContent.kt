// Stand-in for Tencent Cloud CLS's Android producer (not served here): one key/value of a LogItem.
package com.tencentcloudapi.cls.android.producer.common

data class LogContent(val key: String, val value: String?)
