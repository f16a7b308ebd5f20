/*
 * Stand-in for ML Kit's DownloadConditions (com.google.mlkit:common, not served here): the conditions
 * object RemoteModelManager.download takes; the stand-in has no Wi-Fi/charging rules to hold.
 */
package com.google.mlkit.common.model

class DownloadConditions private constructor() {
    class Builder {
        fun build() = DownloadConditions()
    }
}
