/*
 * Wraps UUID.randomUUID as a no-argument function object returning a fresh random UUID.
 */
package app.uuid

import java.util.UUID
import kotlin.jvm.internal.FunctionReferenceImpl

object RandomUuidFunction : FunctionReferenceImpl(0, UUID::class.java, "randomUUID", "randomUUID()Ljava/util/UUID;", 0), () -> Any? {
    override operator fun invoke(): UUID = UUID.randomUUID()
}
