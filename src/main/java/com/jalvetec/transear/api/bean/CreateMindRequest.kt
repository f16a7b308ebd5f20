/*
 * Bundles a mode, optional ModeParams, the target record's uid, a title and an app.
 */
package com.jalvetec.transear.api.bean

data class CreateMindRequest(
    val mode: String,
    val modeParams: ModeParams?,
    val recordUid: String,
    val title: String,
    val app: String
)
