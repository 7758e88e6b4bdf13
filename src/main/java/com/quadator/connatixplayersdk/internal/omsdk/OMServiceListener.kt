package com.quadator.connatixplayersdk.internal.omsdk

/** Told when OMService has started its ad session. */
internal interface OMServiceListener {
    fun onStartAdSession()
}
