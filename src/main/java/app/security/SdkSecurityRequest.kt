/*
 * A SessionHelper subclass whose only property is the optional SdkStorage given at construction.
 */
package app.security

import app.repository.SdkRepository
import app.session.SessionHelper
import app.storage.SdkStorage
import consent.SdkSecurityUseCase

class SdkSecurityRequest(
    repository: SdkRepository?,
    val storage: SdkStorage?,
    sdkSecurityUseCase: SdkSecurityUseCase
) : SessionHelper()
