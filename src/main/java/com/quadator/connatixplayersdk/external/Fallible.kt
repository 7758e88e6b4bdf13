package com.quadator.connatixplayersdk.external

/**
 * The default onException does nothing, so errors are dropped unless overridden.
 */
interface Fallible<T : Exception> {
    /**
     * Called if there was an error calling this function.
     */
    fun onException(exception: T) {}
}
