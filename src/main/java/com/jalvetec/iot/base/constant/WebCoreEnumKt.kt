/*
 * Mutable list of all three WebCoreEnum values, in declaration order.
 */
@file:JvmName("WebCoreEnumKt")

package com.jalvetec.iot.base.constant

val webCoreSources = arrayListOf(
    WebCoreEnum.AUTO,
    WebCoreEnum.SYSTEM,
    WebCoreEnum.TENCENT
)
