/*
 * Wraps every API reply as a code, optional data and a message; only code 200 counts as success.
 */
package com.jalvetec.iot.mod.innaio.bean

import com.google.gson.Gson

class BaseApiBean<T>(val code: Int, val data: T?, val message: String?) {

    val isSuccess: Boolean
        get() = code == 200 //API调用成功

    override fun toString(): String {
        return Gson().toJson(this)
    }
}
