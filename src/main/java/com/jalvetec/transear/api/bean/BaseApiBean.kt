/*
 * Wraps a response's integer code, typed payload and optional message.
 */
package com.jalvetec.transear.api.bean

import com.google.gson.Gson

class BaseApiBean<T>(
    val code: Int,
    val data: T,
    val message: String?
) {

    /**
     * Only a code of exactly 200 counts as success; 201 or 0 is failure.
     */
    val isSuccess: Boolean
        get() = 200 == code

    override fun toString(): String {
        // Builds a new Gson each call and prints the whole bean as JSON.
        return Gson().toJson(this)
    }
}
