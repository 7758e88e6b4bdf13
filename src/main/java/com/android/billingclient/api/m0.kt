package com.android.billingclient.api

import android.content.Context
import app.logging2.logInfo
import app.logging2.logSevere
import com.selmemex.ats.model.Configuration
import java.io.File
import java.io.FileNotFoundException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The identity SDK's file storage (name kept from the minified build): the last good placement
 * configuration in the app's files directory, and removal of the SDK's folders.
 */
open class m0(@JvmField val a: Any?) {

    /** The stored configuration, or null when none was stored or it can't be read. */
    open suspend fun c(): Configuration? = withContext(Dispatchers.IO) {
        try {
            (a as Context).openFileInput(FILE).bufferedReader().use { reader ->
                json.decodeFromString(Configuration.serializer(), reader.readLine())
            }
        } catch (e: FileNotFoundException) {
            logInfo(this@m0, "Configuration file not found because SDK is started for the first time.")
            null
        } catch (e: Exception) {
            logSevere(this@m0, "Configuration reading failed.")
            null
        }
    }

    /** Stores the configuration in the file [c] reads; a null configuration leaves it as it is. */
    open suspend fun e(configuration: Configuration?) {
        if (configuration == null) return
        withContext(Dispatchers.IO) {
            try {
                (a as Context).openFileOutput(FILE, Context.MODE_PRIVATE).use {
                    it.write(json.encodeToString(Configuration.serializer(), configuration).toByteArray())
                }
            } catch (e: Exception) {
                logSevere(this@m0, "Configuration storing failed.")
            }
        }
    }

    companion object {
        private const val FILE = "ats_on_device_selmemex.json"
        private val json = Json { ignoreUnknownKeys = true }

        /** Deletes the folder at [path] with everything in it. */
        @JvmStatic
        fun b(path: String) {
            File(path).deleteRecursively()
        }
    }
}
