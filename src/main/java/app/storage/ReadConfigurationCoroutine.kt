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
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStreamReader

/**
 * Suspend lambda that reads the stored configuration file through the Context held in storage.a,
 * decodes it to a Configuration and puts it in resultRef.element. It returns Unit on success and
 * null on any failure, and on failure resultRef is left as it was, so callers check resultRef
 * after the run.
 */
class ReadConfigurationCoroutine(val storage: m0, val resultRef: Ref.ObjectRef<Configuration?>, completion: Continuation<Any?>?) : 
        SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<Unit>, Any?> {
    
    /**
     * Set only by create and used only as the receiver for log calls, so it must be assigned
     * before invokeSuspend runs.
     */
    lateinit var scope: CoroutineScope
    
    /**
     * The body has no suspension points, so invoking runs the whole read at once and returns Unit
     * or null directly.
     */
    override fun invoke(value: CoroutineScope, completion: Continuation<Unit>): Any? {
        return (this.create(value, completion) as ReadConfigurationCoroutine).invokeSuspend(Result.success<Unit>(Unit))
    }
    
    /**
     * The copy shares the same resultRef, so the decoded value reaches whoever holds that
     * reference.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val ret = ReadConfigurationCoroutine(this.storage, this.resultRef, completion as Continuation<Any?>)
        ret.scope = value as CoroutineScope
        return ret
    }
    
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure passed in on resume before any file work starts.
        result.getOrThrow()
        var stringBuilder: StringBuilder = StringBuilder()
        var inputStream: FileInputStream? = null
        var streamReader: InputStreamReader? = null
        var read: BufferedReader? = null
        
        try {
            // If the file is absent, this throws FileNotFoundException, which the first catch
            // treats as a first start.
            inputStream = (this.storage.a as Context).openFileInput("ats_on_device_selmemex.json")
            streamReader = InputStreamReader(inputStream)
            read = BufferedReader(streamReader)
            // Only the first line of the stored file is read.
            val line = read.readLine()
            // An empty file gives a null line, so this throws and the generic catch returns null.
            line.forEach { c ->
                stringBuilder.append(c)
            }
            
            val jsonString = stringBuilder.toString()
            // Unknown keys are skipped, but malformed JSON throws and falls to the generic catch.
            this.resultRef.element = Json(builderAction = { JsonSettings(this) }).decodeFromString(jsonString)
            return Unit
        } catch (e: FileNotFoundException) {
            logInfo(this.scope, "Configuration file not found because SDK is started for the first time.")
            return null
        } catch (e: IOException) {
            logSevere(this.scope, "Error reading stored configuration.")
            return null
        } catch (e: Exception) {
            logSevere(this.scope, "Configuration reading failed.")
            return null
        } finally {
            inputStream?.close()
            streamReader?.close()
            read?.close()
        }
    }
    
    object JsonSettings : Lambda<Unit>(1), kotlin.jvm.functions.Function1<JsonBuilder, Unit> {
        override fun invoke(builder: JsonBuilder) {
            builder.ignoreUnknownKeys = true
        }
    }
}
