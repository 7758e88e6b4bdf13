/*
 * Lets Gson read a List from either a JSON array or a JSON object, turning an object's values into
 * list elements in order and dropping its keys. The factory handles only List types and builds the
 * element adapter from the list's type argument; reading is supported, writing is not.
 */
package unnamed

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.lang.reflect.ParameterizedType

class ForceObjectToListTypeAdapterFactory<E> : TypeAdapterFactory {
    override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        // Returning null lets Gson try other factories for non-List types.
        if (!List::class.java.isAssignableFrom(typeToken.rawType)) return null
        val type = typeToken.type
        // A raw List has no type argument, so its elements are read as Any.
        val elementType = if (type !is ParameterizedType) Any::class.java else type.actualTypeArguments[0]
        val elementTypeAdapter: TypeAdapter<E?> = gson.getAdapter(TypeToken.get(elementType)) as TypeAdapter<E?>
        // nullSafe makes JSON null read as null and a null list write as null before this adapter
        // runs.
        return ForceObjectToListTypeAdapter(elementTypeAdapter).nullSafe() as TypeAdapter<T>
    }

    class ForceObjectToListTypeAdapter<E>(private val elementAdapter: TypeAdapter<E>) : TypeAdapter<MutableList<E>?>() {

        override fun read(reader: JsonReader): MutableList<E>? {
            val list: MutableList<E> = mutableListOf<E>()
            val location = reader.peek()
            when (location) {
                // For {"a":1,"b":2} the names are read and dropped, giving [1, 2].
                JsonToken.BEGIN_OBJECT -> {
                    reader.beginObject()
                    while (reader.hasNext()) {
                        reader.nextName() // skip
                        val element = elementAdapter.read(reader)
                        list.add(element)
                    }
                    reader.endObject()
                    return list
                }
                JsonToken.BEGIN_ARRAY -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        val element = elementAdapter.read(reader)
                        list.add(element)
                    }
                    reader.endArray()
                    return list
                }
                else -> throw AssertionError("Must never happen: $location")
            }
        }

        override fun write(out: JsonWriter, list: MutableList<E>?) {
            // Any non-null list fails on write.
            throw UnsupportedOperationException()
        }

    }
}
