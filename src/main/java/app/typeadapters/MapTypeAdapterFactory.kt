/*
 * Gives Gson an adapter for any Map type. create picks the key and value types (String and String
 * for Properties, otherwise the resolved type arguments, or Object and Object for a raw map), gets
 * Gson adapters for both and a map constructor from d_2. MapAdapter reads either a JSON object or
 * an array of key-value pairs and rejects a repeated key; it always writes an object whose names
 * come from key.toString().
 */
package app.typeadapters

import com.nimbusds.jose.shaded.gson.Gson
import com.nimbusds.jose.shaded.gson.JsonPrimitive
import com.nimbusds.jose.shaded.gson.JsonSyntaxException
import com.nimbusds.jose.shaded.gson.TypeAdapter
import com.nimbusds.jose.shaded.gson.TypeAdapterFactory
import com.nimbusds.jose.shaded.gson.reflect.TypeToken
import com.nimbusds.jose.shaded.gson.stream.JsonReader
import com.nimbusds.jose.shaded.gson.stream.JsonToken
import com.nimbusds.jose.shaded.gson.stream.JsonWriter
import app.feed.callbacks.a_2
import app.feed.callbacks.d_2
import app.feed.callbacks.j_2
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.HashMap
import java.util.Properties

class MapTypeAdapterFactory(private val constructorConstructor: d_2) :
    TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(gson: Gson, typeToken: TypeToken<T>): TypeAdapter<T>? {
        var type: Type = typeToken.type
        val rawType: Class<Any?> = typeToken.rawType as Class<Any?>
        if (!Map::class.java.isAssignableFrom(rawType)) {
            return null
        }
        val keyAndValueTypes: Array<Type>
        // Properties is checked before any type resolution, so its keys and values are always
        // treated as strings.
        if (Properties::class.java.isAssignableFrom(rawType)) {
            keyAndValueTypes = arrayOf(String::class.java, String::class.java)
        } else {
            if (type is WildcardType) {
                type = type.upperBounds[0]
            }
            kotlin.jvm.internal.r_2.a(Map::class.java.isAssignableFrom(rawType))
            val mapType: Type =
                a_2.f(
                    type,
                    rawType,
                    a_2.d(type, rawType, Map::class.java),
                    HashMap()
                )
            keyAndValueTypes = if (mapType is ParameterizedType) {
                mapType.actualTypeArguments
            } else {
                arrayOf(Any::class.java, Any::class.java)
            }
        }

        val keyType = keyAndValueTypes[0]
        val valueType = keyAndValueTypes[1]
        // Boolean keys, primitive or boxed, use TypeAdapters.BOOLEAN_AS_STRING; every other key
        // type uses Gson's adapter for that type.
        val keyAdapter: TypeAdapter<*> = if ((keyType != Boolean::class.javaPrimitiveType) &&
            (keyType != Boolean::class.javaObjectType)
        ) gson.getAdapter(TypeToken.get(keyType)) else TypeAdapters.BOOLEAN_AS_STRING
        val keyTypeAdapter = TypeAdapterWrapper(gson, keyAdapter as TypeAdapter<Any?>, keyType)
        val valueAdapter = gson.getAdapter(TypeToken.get(valueType))
        val valueTypeAdapter = TypeAdapterWrapper(gson, valueAdapter as TypeAdapter<Any?>, valueType)
        val adapter = MapAdapter(
            keyTypeAdapter,
            valueTypeAdapter,
            constructorConstructor.b(
                typeToken
            ) as j_2<out MutableMap<Any?, Any?>>
        )
        return adapter as TypeAdapter<T>
    }

    inner class MapAdapter<K, V>(
        val keyTypeAdapter: TypeAdapterWrapper<K>,
        val valueTypeAdapter: TypeAdapterWrapper<V>,
        val constructor: j_2<out MutableMap<K, V>>
    ) : TypeAdapter<MutableMap<K, V>>() {
        @Throws(IOException::class)
        override fun read(reader: JsonReader): MutableMap<K, V>? {
            val peek = reader.peek()
            if (peek == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val map = constructor.construct()
            // In the array form each entry is its own two-element array, for example
            // [[1,"a"],[2,"b"]] gives keys 1 and 2.
            if (peek == JsonToken.BEGIN_ARRAY) {
                reader.beginArray()
                while (reader.hasNext()) {
                    reader.beginArray()
                    val key = keyTypeAdapter.delegate.read(reader)
                    val value = valueTypeAdapter.delegate.read(reader)
                    val replaced = map.put(key, value)
                    // The check relies on put's previous value, so a repeated key throws only when
                    // its earlier value was non-null.
                    if (replaced != null) {
                        throw JsonSyntaxException("duplicate key: $key")
                    }
                    reader.endArray()
                }
                reader.endArray()
            } else {
                reader.beginObject()
                while (reader.hasNext()) {
                    // Turn the pending property name into a value so the key adapter can read it.
                    if (reader is JsonElementReader) {
                        // For a tree-backed reader, the next entry comes from the iterator on top
                        // of the stack; its value is pushed first and the key on top as a
                        // JsonPrimitive, so the key adapter reads the name as a string before the
                        // value adapter reads the value.
                        reader.expect(JsonToken.NAME)
                        val entry = (reader.peekStack() as Iterator<*>).next() as Map.Entry<*, *>
                        reader.push(entry.value)
                        reader.push(JsonPrimitive(entry.key as String))
                    } else {
                        // On the streaming path a 0 in h is replaced by the result of e(); 13, 12
                        // and 14 are rewritten to 9, 8 and 10, and any other value throws what q0
                        // builds with the text "a name".
                        var peeked = reader.h
                        if (peeked == 0) {
                            peeked = reader.e()
                        }
                        if (peeked == 13) {
                            reader.h = 9
                        } else if (peeked == 12) {
                            reader.h = 8
                        } else {
                            if (peeked != 14) {
                                throw reader.q0("a name")
                            }
                            reader.h = 10
                        }
                    }
                    // Key and value are read in this order for both reader kinds, which is why the
                    // tree path pushes the key above its value.
                    val key = keyTypeAdapter.delegate.read(reader)
                    val value = valueTypeAdapter.delegate.read(reader)
                    val replaced = map.put(key, value)
                    if (replaced != null) {
                        throw JsonSyntaxException("duplicate key: $key")
                    }
                }
                reader.endObject()
            }
            return map
        }

        @Throws(IOException::class)
        override fun write(writer: JsonWriter, map: MutableMap<K, V>?) {
            if (map == null) {
                writer.nullValue()
                return
            }
            // Writing always produces an object, even for maps read from the array form, and a
            // null key is written as the name "null".
            writer.beginObject()
            for ((key, value) in map) {
                writer.name(key.toString())
                // Only values go through a wrapper; keys are written with toString and never pass
                // through keyTypeAdapter.
                valueTypeAdapter.write(writer, value)
            }
            writer.endObject()
        }
    }
}
