package app.bundle

import android.os.Bundle
import android.view.View
import app.text.CharTable
import com.velvera.commonutils.putAnyValue
import java.lang.ref.WeakReference
import java.util.ArrayDeque
import kotlin.reflect.KProperty

/**
 * The constructor fixes the storage kind; only methods matching that kind may be called, or the
 * cast throws ClassCastException.
 */
abstract class BundleProperty {
    // A Bundle, a weak reference to a View, or a pool of at most 20 entries, depending on the constructor
    @JvmField val storage: Any

    constructor(bundle: Bundle) {
        storage = bundle
    }

    constructor(view: View) {
        storage = WeakReference(view)
    }

    constructor() {
        val chars = CharTable.CHARS
        storage = ArrayDeque<PoolEntry>(20)
    }

    /**
     * Reads by property name, the same key setBundleValue writes.
     */
    open fun getBundleValue(bundle: Bundle, property: KProperty<*>): Any? = bundle.get(property.name)

    open fun recycle(holder: PoolEntry) {
        val deque = storage as ArrayDeque<PoolEntry>
        // Entries offered beyond 20 are dropped, keeping the pool bounded.
        if (deque.size < 20) deque.offer(holder)
    }

    /** `val x: T? by bundle` in a subclass reads the bundle under the property's name. */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> Bundle.getValue(thisRef: Any?, property: KProperty<*>): T = getBundleValue(this, property) as T

    /** `var x: T? by bundle` writes under the property's name. */
    operator fun <T> Bundle.setValue(thisRef: Any?, property: KProperty<*>, value: T) = setBundleValue(this, property, value)

    companion object {
        fun setBundleValue(bundle: Bundle, property: KProperty<*>, value: Any?) = bundle.putAnyValue(property.name, value)
    }
}
