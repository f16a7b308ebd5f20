/*
 * Selectable web core options, each paired with a short display label.
 */
package com.jalvetec.iot.base.constant

enum class WebCoreEnum(val desc: String) {
    AUTO("自动"),
    SYSTEM("系统"), TENCENT("X5");
}
