/*
 * Loads a Configuration from the JSON asset "ats_on_device_selmemex.json" by overriding the base
 * class's suspend method c. The file is read and decoded on the IO dispatcher, and any failure is
 * logged and returned as null rather than thrown.
 */
package app.bloom

import android.content.Context
import app.logging2.logInfo
import app.logging2.logSevere
import com.android.billingclient.api.m0
import com.selmemex.ats.model.Configuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import java.io.FileNotFoundException
import java.io.IOException

class TestModeConfigurationStorage internal constructor(context: Any?) : m0(context) {

    override suspend fun c(): Configuration? {
        // Lenient parsing accepts relaxed JSON, such as unquoted keys or string values.
        val json = Json { isLenient = true }
        // Assigned inside the withContext block; it stays null if reading or decoding throws.
        var configObj: Configuration? = null
        withContext(Dispatchers.IO) {
            // The base class keeps the Android context in its field "a".
            val reader = (a as Context).assets.open("ats_on_device_selmemex.json").bufferedReader()
            try {
                val fileContents = reader.use { it.readText() }
                configObj = json.decodeFromString<Configuration?>(fileContents)
            } catch (e: FileNotFoundException) {
                logInfo(this, "File reading failed because there's no stored file.")
            } catch (e: IOException) {
                logSevere(this, "Error reading stored file.")
            } catch (e: Exception) {
                logSevere(this, "File reading failed.")
            } finally {
                reader.close()
            }
        }

        return configObj
    }
}
