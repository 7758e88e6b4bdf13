/*
 * Wraps an (Any) -> Unit handler as a LiveData Observer, forwarding each value to it. It exposes
 * the handler as its function delegate, so two wrappers of equal handlers compare equal and share
 * a hash code.
 */
package com.velvera.android.home.feed

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val handler: (Any) -> Unit) : Observer<Any>,
                                                             FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return handler
    }

    override fun onChanged(value: Any) {
        handler(value)
    }

    override fun equals(other: Any?): Boolean {
        return handler == ((other as? Observer<*>) as? FunctionAdapter)?.functionDelegate
    }

    override fun hashCode(): Int {
        return this.handler.hashCode()
    }

}
