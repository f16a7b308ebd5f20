/*
 * Gives callers a singleton form of ISPUtilsClass that needs no Context. Each method forwards
 * straight to one SPUtilsClass, so every read, write and clear hits the same preferences file and
 * follows that class's write timing.
 */
package com.jalvetec.iot.base.misc.sp

import com.jalvetec.iot.base.misc.AppUtils

object SPUtils : ISPUtilsClass{
    private const val PREF_NAME = "jalvetec_iot_pref"
    /**
     * Created on first use, so AppUtils' application must be set before any call; every call shares
     * the one "jalvetec_iot_pref" file.
     */
    private val sPre by lazy {
        SPUtilsClass(AppUtils.getApplication(),PREF_NAME)
    }

    override fun remove(key: String) = sPre.remove(key)

    override fun putInt(key: String, value: Int) = sPre.putInt(key,value)

    override fun getInt(key: String, defValue: Int): Int = sPre.getInt(key,defValue)

    override fun putBoolean(key: String, value: Boolean) = sPre.putBoolean(key,value)

    override fun getBoolean(key: String, defValue: Boolean): Boolean = sPre.getBoolean(key,defValue)

    override fun putString(key: String, value: String) = sPre.putString(key,value)

    override fun getString(key: String, defValue: String): String = sPre.getString(key,defValue) ?: defValue

    /**
     * Unlike getString, null passes through here: with the key absent and defValue null, the
     * caller gets null.
     */
    override fun getStringNullable(key: String, defValue: String?): String? = sPre.getStringNullable(key,defValue)

    override fun putLong(key: String, value: Long) = sPre.putLong(key,value)

    override fun getLong(key: String, defValue: Long): Long = sPre.getLong(key,defValue)

    override fun putFloat(key: String, value: Float) = sPre.putFloat(key,value)

    override fun getFloat(key: String, defValue: Float): Float = sPre.getFloat(key,defValue)
    /**
     * Wipes every key in the shared file, including ones written by other code, and returns the
     * result of the synchronous commit.
     */
    override fun cleanAllConfig(): Boolean = sPre.cleanAllConfig()
}
