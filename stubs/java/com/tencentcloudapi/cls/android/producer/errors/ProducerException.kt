// Stand-in for Tencent Cloud CLS's Android producer (not served here): thrown by a closed producer.
package com.tencentcloudapi.cls.android.producer.errors

class ProducerException(message: String) : Exception(message)
