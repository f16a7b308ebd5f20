/*
 * Wraps one named SharedPreferences file, opened in private mode, behind ISPUtilsClass. Each put
 * and remove opens a fresh editor and applies it, so reads see the change at once while the disk
 * write happens in the background with no result. Only cleanAllConfig commits synchronously and
 * reports success.
 */
package com.jalvetec.iot.base.misc.sp

import android.content.Context
import android.content.SharedPreferences

class SPUtilsClass(val context: Context, private val spName:String) : ISPUtilsClass {
    /**
     * Fetched once at construction, and all later reads and writes go through this instance.
     */
    private val sPre : SharedPreferences = context.getSharedPreferences(spName,Context.MODE_PRIVATE)

    override fun remove(key: String) = sPre.edit().remove(key).apply()

    override fun putInt(key: String, value: Int) = sPre.edit().putInt(key,value).apply()

    /**
     * Reading a key that was stored with a different type throws ClassCastException rather than
     * returning defValue, and the same holds for the other getters.
     */
    override fun getInt(key: String, defValue: Int): Int = sPre.getInt(key,defValue)

    override fun putBoolean(key: String, value: Boolean) = sPre.edit().putBoolean(key,value).apply()

    override fun getBoolean(key: String, defValue: Boolean): Boolean = sPre.getBoolean(key,defValue)

    override fun putString(key: String, value: String) = sPre.edit().putString(key,value).apply()

    /**
     * The platform return type is nullable, so the elvis operator falls back to defValue to keep
     * this method's non-null contract.
     */
    override fun getString(key: String, defValue: String): String = sPre.getString(key,defValue) ?: defValue

    override fun getStringNullable(key: String, defValue: String?): String? = sPre.getString(key,defValue)

    override fun putLong(key: String, value: Long) = sPre.edit().putLong(key,value).apply()

    override fun getLong(key: String, defValue: Long): Long = sPre.getLong(key,defValue)

    override fun putFloat(key: String, value: Float) = sPre.edit().putFloat(key,value).apply()

    override fun getFloat(key: String, defValue: Float): Float  = sPre.getFloat(key,defValue)

    /**
     * commit blocks the calling thread until the file is written, unlike the apply calls above.
     */
    override fun cleanAllConfig(): Boolean = sPre.edit().clear().commit()

    /**
     * Not an override, so it is reachable only through an SPUtilsClass reference and not through
     * ISPUtilsClass or SPUtils.
     */
    fun all() = sPre.all
}
