package com.jalvetec.iot.base.misc.sp

/**
 * Key-value settings store; SPUtils (the app's shared file) and SPUtilsClass (any named file)
 * implement it over SharedPreferences.
 */
interface ISPUtilsClass {
    fun remove(key: String)
    fun putInt(key: String, value: Int)
    /**
     * As in SharedPreferences, each defValue is what a getter returns for a key with no stored
     * value.
     */
    fun getInt(key: String, defValue: Int): Int
    fun putBoolean(key: String, value: Boolean)
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun putString(key: String, value: String)
    fun getString(key: String, defValue: String): String
    /**
     * Unlike getString, the result may be null, as defValue may be.
     */
    fun getStringNullable(key: String, defValue: String?): String?
    fun putLong(key: String, value: Long)
    fun getLong(key: String, defValue: Long): Long
    fun putFloat(key: String, value: Float)
    fun getFloat(key: String, defValue: Float): Float
    fun cleanAllConfig(): Boolean
}
