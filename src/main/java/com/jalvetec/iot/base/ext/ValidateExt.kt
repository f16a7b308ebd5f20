package com.jalvetec.iot.base.ext

/**
 * Account input rules. isEmail only tells an e-mail address from a phone number (it has an @);
 * the isValidate* rules check the full format.
 */
fun String.isEmail(): Boolean = contains('@')

/**
 * Needs its own JVM name, as the extension compiles to the same static signature.
 */
@JvmName("isEmailOf")
fun isEmail(text: String): Boolean = text.isEmail()

private val EMAIL = Regex("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$")

fun String.isValidateEmail(): Boolean = EMAIL.matches(this)

/** A mainland China mobile number: 11 digits starting with 1. */
fun String.isValidatePhone(): Boolean = Regex("^1\\d{10}$").matches(this)

/** 6 to 20 letters and digits, with at least one of each. */
fun String.isValidatePwd(): Boolean =
    Regex("^[A-Za-z0-9]{6,20}$").matches(this) && any { it.isLetter() } && any { it.isDigit() }

/** The 6-digit code sent by SMS or e-mail. */
fun String.isValidateVerifyCode(): Boolean = Regex("^\\d{6}$").matches(this)
