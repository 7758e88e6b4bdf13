package tracking

import ho.c_2

/** Hands each event of a carousel's stream to [block], which tags it; the tagged event is passed on. */
class CollectionTrackingCallback<T>(private val block: (T) -> Any?) : c_2<Any, Any> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any): Any = block(t as T) ?: t
}
