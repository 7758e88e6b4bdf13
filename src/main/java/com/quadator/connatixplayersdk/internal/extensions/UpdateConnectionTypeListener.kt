/*
 * Callback type for connection-type updates whose exception handler only passes the exception on
 * to the Fallible default.
 */
package com.quadator.connatixplayersdk.internal.extensions

import com.quadator.connatixplayersdk.external.BaseAPIException
import com.quadator.connatixplayersdk.external.Fallible

public interface UpdateConnectionTypeListener : Fallible<BaseAPIException> {
    override fun onException(exception: BaseAPIException) {
        super.onException(exception)
    }}
