/*
 * Holds a default Gson instance and the reflected type for reading a string-to-string map.
 */
package com.velvera.data.common.preferences

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

class ReactedPostsGsonConfig {
    val gson: Gson = GsonBuilder().create()
    val type: Type = object : TypeToken<Map<String, String>>() {}.type
}
