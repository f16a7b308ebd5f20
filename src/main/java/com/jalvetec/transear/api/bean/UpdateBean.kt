/*
 * Version record that can be compared against a local version.
 */
package com.jalvetec.transear.api.bean

data class UpdateBean(
        val version: Long,
        val versionName: String,
        val content: String?,
        val download: String
) {
    /**
     * Strict comparison: version 5 against local 5 returns false.
     */
    fun isNewVersion(localVer: Int) = version > localVer
}
