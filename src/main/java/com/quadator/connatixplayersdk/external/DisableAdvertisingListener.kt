package com.quadator.connatixplayersdk.external

/**
 * Listener for the result of disabling advertising.
 *
 */
interface DisableAdvertisingListener : Fallible<BaseAPIException> {
    /**
     * Re-declares the default from Fallible, so implementers need not override onException.
     */
    override fun onException(exception: BaseAPIException) = super.onException(exception)
}
