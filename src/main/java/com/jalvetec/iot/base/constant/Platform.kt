/*
 * Lists the two client platforms, Android and iOS, as enum constants.
 */
package com.jalvetec.iot.base.constant

enum class Platform {
    Android,
    iOS
}
