package com.jalvetec.iot.base.utils

import com.jalvetec.iot.base.BuildConfig

object ConfigUtils {
    /**
     * A build from a main or master ref (the same test as BaseDevActivity.isMaster): a release
     * build without the developer tools.
     */
    fun isMaster(): Boolean {
        val refName = BuildConfig.CI_BUILD_REF
        // A substring test, so any ref that merely contains "main" or "master", such as
        // "main-fix", counts.
        return refName.contains("main") || refName.contains("master")
    }
}
