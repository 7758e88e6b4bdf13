// The coroutine base classes are internal to the standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.storage

import com.android.billingclient.api.m0
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref

/**
 * Keeps the state of m0.d across suspension: the saved result and a label recording where to
 * resume.
 */
class GetConfigurationContinuation(val storage: m0, completion: Continuation<Any?>?) : ContinuationImpl(completion) {
    @JvmField
    var ref : Ref.ObjectRef<*>? = null
    @JvmField
    var result: Any? = null
    @JvmField
    var label: Int = 0
    
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Sign bit marks the continuation as being resumed.
        this.label = this.label.or(Int.MIN_VALUE)
        // Re-enters m0.d with this continuation, so it sees the stored result and label.
        return m0.d(this.storage, this)   
    }
}
