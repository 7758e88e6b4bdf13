package com.pritevan.api

import app.logging.StringEventListener

/**
 * The messaging SDK's shared configuration, created on first use by its callers.
 */
class CordialApiConfiguration {
    // Listeners of the SDK's diagnostic log (CordialLog writes to every one of them).
    val pendingEvents = ArrayList<StringEventListener>()

    companion object {
        @JvmField
        var instance: CordialApiConfiguration? = null
    }
}
