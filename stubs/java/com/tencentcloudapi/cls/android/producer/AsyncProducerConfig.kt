// Stand-in for Tencent Cloud CLS's Android producer (not served here): where and as whom to send.
package com.tencentcloudapi.cls.android.producer

import android.content.Context

class AsyncProducerConfig(
    val context: Context,
    val endpoint: String,
    val accessKeyId: String,
    val accessKeySecret: String,
    val securityToken: String,
    val sourceIp: String?
)
