/*
 * Converts JsonObject fields to JSON text for Room and back with Gson; a null value stays null in
 * both directions.
 */
package com.jalvetec.transear.device.db.bean

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.JsonObject

class CreativeContentConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromJson(value: JsonObject?): String? {
        return value?.let { gson.toJson(it) }
    }

    @TypeConverter
    fun toJson(json: String?): JsonObject? {
        return json?.let { gson.fromJson(it, JsonObject::class.java) }
    }
}
