/*
 * Disposes the SdkSecurityUseCase held in the holder, and does nothing when the holder's value is
 * null.
 */
package app.misc

import app.holder.ObjectHolder
import consent.SdkSecurityUseCase

class DisposeAction(private val holder: ObjectHolder) : () -> Unit {
    override operator fun invoke() {
        (holder.value as SdkSecurityUseCase?)?.let { SdkSecurityUseCase.dispose(it) }
    }
}
