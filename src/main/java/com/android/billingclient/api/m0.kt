package com.android.billingclient.api

import app.storage.ReadConfigurationCoroutine
import app.storage.StoreConfigurationCoroutine
import com.selmemex.ats.model.Configuration
import java.io.File
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The identity SDK's file storage (name kept from the minified build): the last good placement
 * configuration in the app's files directory (read and written by the coroutines of app.storage),
 * and removal of the SDK's folders.
 */
open class m0(@JvmField val a: Any?) {

    /** The stored configuration, or null when none was stored or it can't be read. */
    open suspend fun c(): Configuration? {
        val ref = Ref.ObjectRef<Configuration?>()
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, ReadConfigurationCoroutine(this, ref, null) as suspend CoroutineScope.() -> Any?)
        return ref.element
    }

    /** Stores the configuration in the file [c] reads; a null configuration leaves it as it is. */
    open suspend fun e(configuration: Configuration?) {
        if (configuration == null) return
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.IO, StoreConfigurationCoroutine(configuration, this, null) as suspend CoroutineScope.() -> Any?)
    }

    companion object {
        /** Deletes the folder at [path] with everything in it. */
        @JvmStatic
        fun b(path: String) {
            File(path).deleteRecursively()
        }
    }
}
