/*
 * Chooses whether a list dialog keeps one selection or toggles several.
 */
package com.jalvetec.iot.base.dialog

enum class SelectMode { SINGLE, MULTI }
