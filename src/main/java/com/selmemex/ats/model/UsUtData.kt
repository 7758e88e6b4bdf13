package com.selmemex.ats.model

/**
 * The GPP section of Utah as the consent tool stores it in the default preferences, one key a
 * field. Opt-out fields use the IAB values: 0 not applicable, 1 opted out, 2 did not opt out.
 */
data class UsUtData(
    val version: Int?,
    val sharingNotice: Int?,
    val saleOptOutNotice: Int?,
    val targetedAdvertisingOptOutNotice: Int?,
    val sensitiveDataProcessingOptOutNotice: Int?,
    val saleOptOut: Int?,
    val targetedAdvertisingOptOut: Int?,
    val sensitiveDataProcessing: List<Int>?,
    val knownChildSensitiveDataConsents: Int?,
    val mspaCoveredTransaction: Int?,
    val mspaOptOutOptionMode: Int?,
    val mspaServiceProviderMode: Int?,
) {
    /** Consent holds unless the user opted out of the sale, sharing or targeted advertising. */
    fun hasConsent(): Boolean = listOf(saleOptOut, targetedAdvertisingOptOut).none { it == 1 }

    enum class IabKeys(val keyName: String) {
        IABGPP_USUT_VERSION_KEY("IABGPP_USUT_VERSION"),
        IABGPP_USUT_SHARING_NOTICE_KEY("IABGPP_USUT_SHARING_NOTICE"),
        IABGPP_USUT_SALE_OPT_OUT_NOTICE_KEY("IABGPP_USUT_SALE_OPT_OUT_NOTICE"),
        IABGPP_USUT_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY("IABGPP_USUT_TARGETED_ADVERTISING_OPT_OUT_NOTICE"),
        IABGPP_USUT_SENSITIVE_DATA_PROCESSING_OPT_OUT_NOTICE_KEY("IABGPP_USUT_SENSITIVE_DATA_PROCESSING_OPT_OUT_NOTICE"),
        IABGPP_USUT_SALE_OPT_OUT_KEY("IABGPP_USUT_SALE_OPT_OUT"),
        IABGPP_USUT_TARGETED_ADVERTISING_OPT_OUT_KEY("IABGPP_USUT_TARGETED_ADVERTISING_OPT_OUT"),
        IABGPP_USUT_SENSITIVE_DATA_PROCESSING_KEY("IABGPP_USUT_SENSITIVE_DATA_PROCESSING"),
        IABGPP_USUT_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY("IABGPP_USUT_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS"),
        IABGPP_USUT_MSPA_COVERED_TRANSACTION_KEY("IABGPP_USUT_MSPA_COVERED_TRANSACTION"),
        IABGPP_USUT_MSPA_OPT_OUT_OPTION_MODE_KEY("IABGPP_USUT_MSPA_OPT_OUT_OPTION_MODE"),
        IABGPP_USUT_MSPA_SERVICE_PROVIDER_MODE_KEY("IABGPP_USUT_MSPA_SERVICE_PROVIDER_MODE"),
    }
}
