package com.quadator.connatixplayersdk.external

interface EnableAdvertisingListener : Fallible<BaseAPIException> {
    /**
     * Receives the error and the info regarding the exception.
     * @param exception: The exception object containing the error message and exception stacktrace
     */
    override fun onException(exception: BaseAPIException) {
        // Delegates to the Fallible default, so implementers only need to override this to handle
        // errors themselves.
        super.onException(exception)
    }
}
