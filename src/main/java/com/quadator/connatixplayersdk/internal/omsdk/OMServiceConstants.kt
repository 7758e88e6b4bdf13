/*
 * Holds script URLs, a compliance verification script URL and the partner name as compile-time
 * constants. Because the top-level class is private, only code in this file can read them.
 */
package com.quadator.connatixplayersdk.internal.omsdk

private class OMServiceConstants {
    companion object {
        const val serviceScript =
            "//cdn.exampleplayer.example/p/plugins/exampleplayer.omsdk.service-1.4.13.js"
        const val sessionClientScript =
            "//cdn.exampleplayer.example/p/plugins/exampleplayer.omsdk.session.client-1.4.13.js"
        const val validationVerificationScript =
            "//cdn.exampleplayer.example/p/plugins/exampleplayer.omsdk.validation.verification-1.4.13.js"
        const val complianceValidationVerificationScript =
            "https://s3-us-west-2.amazonaws.com/omsdk-files/compliance-js/omid-validation-verification-script-v1.js"
        const val partnerName =
            "ExamplePlayer"
    }
}
