/*
 * Room type converter that turns a stored JSON string column into a list of strings.
 */
package com.velvera.data.common.database

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class BuzzConverters {
    /**
     * Must be assigned before the first conversion, or accessing it throws.
     */
    lateinit var gson: Gson

    @TypeConverter
    fun fromString(value: String?): List<String> {
        if (value == null) {
            return emptyList()
        }
        val listType = object : TypeToken<List<String>>() {}.type
        return gson.fromJson(value, listType)
    }
}
