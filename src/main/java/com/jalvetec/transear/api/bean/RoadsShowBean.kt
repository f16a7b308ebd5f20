package com.jalvetec.transear.api.bean

/**
 * Pairs an end flag with an UpdateBean that may be null.
 */
data class RoadsShowBean(
        val end: Boolean,
        val update: UpdateBean?
)
