/*
 * Pairs a mind-map uid with its url string.
 */
package com.jalvetec.transear.api.bean

data class Mindmap(
    val uid: String,
    val url: String
)
