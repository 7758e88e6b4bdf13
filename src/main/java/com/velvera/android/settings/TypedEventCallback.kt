package com.velvera.android.settings

/** An event callback that hands each event, as [T], to [block] ([kind]: the caller's case number). */
class TypedEventCallback<T>(private val block: (T) -> Unit, val kind: Int) : (Any?) -> Any? {
    override fun invoke(event: Any?): Any? {
        @Suppress("UNCHECKED_CAST")
        block(event as T)
        return Unit
    }
}
