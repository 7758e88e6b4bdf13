/*
 * Asks SdkSecurityUseCase to update the JWT using the manager's own use-case instance.
 */
package app.contacts

import app.contact.ContactManager
import consent.SdkSecurityUseCase

class ShowStatusUpdate(val manager: ContactManager) : () -> Unit {
    override fun invoke() {
        SdkSecurityUseCase.updateJwt(manager.sdkSecurityUseCase)
    }
}
