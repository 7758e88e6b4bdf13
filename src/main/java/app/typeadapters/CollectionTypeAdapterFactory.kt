/*
 * Gives Gson an adapter for any Collection type. create resolves the element type from the
 * requested type, fetches Gson's adapter for it and pairs it with a constructor that d_2 returns
 * for the same token. CollectionAdapter reads a JSON array into a fresh collection element by
 * element and writes a collection back as an array, mapping JSON null to null and back.
 */
package app.typeadapters

import com.nimbusds.jose.shaded.gson.Gson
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

class CollectionTypeAdapterFactory(private val constructorConstructor: d_2) :
    TypeAdapterFactory {
    @Suppress("UNCHECKED_CAST")
    override fun <T> create(
        gson: Gson, typeToken: TypeToken<T>
    ): TypeAdapter<T>? {
        var type: Type = typeToken.type
        val rawType: Class<Any?> = typeToken.rawType as Class<Any?>
        // Returning null tells Gson this factory does not handle the type, so Gson goes on to
        // other factories.
        if (!Collection::class.java.isAssignableFrom(rawType)) {
            return null
        }
        // A wildcard such as ? extends List<String> is replaced by its first upper bound, here
        // List<String>.
        if (type is WildcardType) {
            type = type.upperBounds[0]
        }
        kotlin.jvm.internal.r_2.a(Collection::class.java.isAssignableFrom(rawType))
        val collectionType: Type =
            a_2.f(
                type,
                rawType,
                a_2.d(type, rawType, Collection::class.java),
                HashMap()
            )
        // A raw collection type with no type arguments falls back to Object elements, so each
        // element is read with Gson's adapter for Object.
        val elementType: Type = if (collectionType is ParameterizedType) {
            collectionType.actualTypeArguments[0]
        } else {
            Any::class.java
        }
        val adapter = gson.getAdapter(TypeToken.get(elementType))
        val elementTypeAdapter = TypeAdapterWrapper(gson, adapter as TypeAdapter<Any?>, elementType)
        val constructor = constructorConstructor.b(
            typeToken
        )
        val construct = CollectionAdapter(elementTypeAdapter, constructor as j_2<out MutableCollection<Any?>>)
        return construct as TypeAdapter<T>
    }

    class CollectionAdapter<E>(
        val elementTypeAdapter: TypeAdapterWrapper<E>, val constructor: j_2<out MutableCollection<E>>
    ) : TypeAdapter<MutableCollection<E>>() {
        @Throws(IOException::class)
        override fun read(reader: JsonReader): MutableCollection<E>? {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return null
            }
            val collection = constructor.construct()
            reader.beginArray()
            while (reader.hasNext()) {
                // Reading calls the wrapped delegate directly, while write below goes through the
                // wrapper's own write.
                val instance = elementTypeAdapter.delegate.read(reader)
                collection.add(instance)
            }
            reader.endArray()
            return collection
        }

        @Throws(IOException::class)
        override fun write(writer: JsonWriter, collection: MutableCollection<E>?) {
            if (collection == null) {
                writer.nullValue()
                return
            }
            writer.beginArray()
            for (element in collection) {
                elementTypeAdapter.write(writer, element)
            }
            writer.endArray()
        }
    }
}
