package consent

import app.session.SessionHelper

/** The messaging SDK's JWT guard: requests wait on it while a token is fetched. */
interface SdkSecurityUseCase {
    companion object {
        /** Drops what the use case held pending for a request that ended in an error. */
        @JvmStatic
        fun dispose(useCase: SdkSecurityUseCase) {
            (useCase as? SessionHelper)?.pending = false
        }

        /** Holds the use case's requests pending while a new token is fetched. */
        @JvmStatic
        fun updateJwt(useCase: SdkSecurityUseCase) {
            (useCase as? SessionHelper)?.pending = true
        }

        /**
         * The follow-up of a request cached for want of a JWT (the contact cart's, as the unset contact's calls
         * [updateJwt]): the token the use case held is dropped and requests wait while a new one is fetched.
         */
        @JvmStatic
        fun clearCache(useCase: SdkSecurityUseCase) = updateJwt(useCase)
    }
}
