package app.data.room

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Room type converter that decodes a JSON string into a list of strings.
 */
class StringListConverter {

    lateinit var gson: Gson

    @TypeConverter
    fun decodeList(value: String?): List<String> {
        // A null column decodes to an empty list, never null.
        if (value == null) return listOf()
        val typeToken = StringListTypeToken()
        return gson.fromJson(value, typeToken.type)
    }

    /**
     * The subclass keeps List<String> available at runtime for Gson.
     */
    class StringListTypeToken : TypeToken<List<String>>()
}
