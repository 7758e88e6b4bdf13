/*
 * Acts as a stateless factory that returns a new CordialUtils per call; the shared INSTANCE has
 * arity 0, matching Function0.
 */
package app.di.providers

import app.cordial.CordialUtils
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class SharedPrefsFactory(arity: Int) : Lambda<CordialUtils>(arity), Function0<CordialUtils> {
    override fun invoke(
    ): CordialUtils {
        return CordialUtils()
    }

    companion object {
        @JvmField
        val INSTANCE = SharedPrefsFactory(0)
    }
}
