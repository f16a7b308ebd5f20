/*
 * Declares an Exception extension, compiled into the Java class ExceptionUtilsKt, whose body is
 * empty.
 */
@file:JvmName("ExceptionUtilsKt")

package com.jalvetec.transear.utils

fun Exception.printStackTraceSafe() {
}
