// The coroutine base classes are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package app.storage

import android.content.Context
import app.logging2.logInfo
import app.logging2.logSevere
import com.android.billingclient.api.m0
import com.selmemex.ats.model.Configuration
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.io.FileOutputStream

/**
 * Suspend lambda that encodes configuration to JSON and writes it as UTF-8 to the same private
 * file that ReadConfigurationCoroutine reads. It always returns Unit, whether or not the write
 * succeeds.
 */
class StoreConfigurationCoroutine(val configuration: Configuration, val storage: m0, completion: Continuation<Any?>?) : 
        SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    
    lateinit var scope: CoroutineScope
    
    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (this.create(value, completion) as StoreConfigurationCoroutine).invokeSuspend(Result.success(Unit))
    }
    
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val result = StoreConfigurationCoroutine(this.configuration, this.storage, completion as Continuation<Any?>)
        result.scope = value as CoroutineScope
        return result
    }
    
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed in on resume before anything is written.
        result.getOrThrow()
        var fos: FileOutputStream? = null
        try {
            
            // Encoding happens before the file is opened, so an encoding failure leaves the
            // existing file untouched.
            val jsonString = Json.encodeToString<Configuration?>(configuration)
            val bytes = jsonString.toByteArray(Charsets.UTF_8)
            // MODE_PRIVATE replaces any earlier content of the file rather than appending.
            fos = (this.storage.a as Context).openFileOutput("ats_on_device_selmemex.json", Context.MODE_PRIVATE)
            fos.write(bytes)
            logInfo(this.scope, "Configuration stored successfully.")
        } catch (e: Exception) {
            // Any failure is only logged, so callers cannot learn from the return value that
            // saving failed.
            logSevere(this.scope, "Configuration saving failed.")
        } finally {
            fos?.close()
        }
        return Unit
    }
}
