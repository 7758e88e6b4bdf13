/*
 * Three Supplier implementations: two cache the first result of a delegate behind a volatile flag
 * and a lock, and one always returns a fixed instance. The memoizing pair differ in whether the
 * delegate is kept after use and whether the cached state survives serialization.
 */
package app.util6

import com.google.common.base.Supplier
import java.io.Serializable
import java.util.Arrays

class Suppliers {
    class MemoizingSupplier<T>() : Supplier<T> {
        /**
         * Must be assigned before the first get(); it is set to null once a value is cached, so
         * toString then shows the value instead.
         */
        @Volatile var  delegate: Supplier<T>? = null
        @Volatile var initialized = false
        // "value" does not need to be volatile; visibility piggy-backs on volatile read of
        // "initialized".
        var value: T? = null

        override fun get(): T? {
            // Double-checked locking on the volatile "initialized" flag.
            if (!initialized) {
                synchronized(this) {
                    if (!initialized) {
                        // If the delegate throws, initialized stays false and the next call tries
                        // the delegate again.
                        val t: T = delegate!!.get()
                        value = t
                        initialized = true
                        // Release the delegate to GC.
                        delegate = null
                        return t
                    }
                }
            }
            return value
        }

        override fun toString(): String {
            var supplier: Any? = delegate
            if (supplier == null) {
                supplier =
                    java.lang.String.valueOf("<supplier that returned ").toString() + value
                        .toString() + ">"
            }
            return (java.lang.String.valueOf("Suppliers.memoize(").toString() + supplier + ")").toString()
        }
    }

    class SerializableMemoizingSupplier<T>(
        val delegate: Supplier<T>
    ) : Supplier<T>, Serializable {
        // "value" does not need to be volatile; visibility piggy-backs
        // on volatile read of "initialized".
        @Transient
        var value: T? = null

        /**
         * Both cached fields are transient, so a deserialized copy starts uninitialized and calls
         * the kept delegate again on its first get().
         */
        @Volatile
        @Transient
        var initialized = false
        override fun get(): T? {
            // A 2-field variant of Double Checked Locking.
            if (!initialized) {
                synchronized(this) {
                    if (!initialized) {
                        val t: T = delegate.get()
                        value = t
                        initialized = true
                        return t
                    }
                }
            }
            return value
        }

        /**
         * Shows the cached value once initialized, otherwise the delegate's own string.
         */
        override fun toString(): String {
            return (
                    java.lang.String.valueOf("Suppliers.memoize(").toString() + (if (initialized) {
                        (java.lang.String.valueOf("<supplier that returned ").toString()
                                + value).toString() + ">"
                    } else {
                        delegate
                    })
                    ).toString() + ")"
        }

        companion object {
            private const val serialVersionUID = 0L
        }
    }

    class SupplierOfInstance<T>(
        val instance: T?) : Supplier<T?>, Serializable {

        /**
         * Equality and hash both depend only on the held instance, which may be null; two
         * suppliers of equal instances are equal.
         */
        override fun equals(obj: Any?): Boolean {
            return (obj is SupplierOfInstance<*>
                    && instance == obj.instance)
        }

        override fun get(): T? {
            return instance
        }

        override fun hashCode(): Int {
            return Arrays.hashCode(arrayOf<Any?>(instance))
        }

        override fun toString(): String {
            return (java.lang.String.valueOf("Suppliers.ofInstance(").toString() + instance
                    .toString() + ")").toString()
        }

        companion object {
            private const val serialVersionUID = 0L
        }
    }
}
