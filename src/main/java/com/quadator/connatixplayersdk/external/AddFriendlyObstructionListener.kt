/*
 * Callback contract whose exception handler only delegates to the inherited Fallible default.
 */
package com.quadator.connatixplayersdk.external

interface AddFriendlyObstructionListener : Fallible<BaseAPIException> {

    override fun onException(exception: BaseAPIException) {
        super.onException(exception)
    }
}
