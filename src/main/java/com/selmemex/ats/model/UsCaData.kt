package com.selmemex.ats.model

/**
 * The GPP section of California as the consent tool stores it in the default preferences, one key a
 * field. Opt-out fields use the IAB values: 0 not applicable, 1 opted out, 2 did not opt out.
 */
data class UsCaData(
    val version: Int?,
    val saleOptOutNotice: Int?,
    val sharingOptOutNotice: Int?,
    val sensitiveDataLimitedUseNotice: Int?,
    val saleOptOut: Int?,
    val sharingOptOut: Int?,
    val sensitiveDataProcessing: List<Int>?,
    val knownChildSensitiveDataConsents: List<Int>?,
    val personalDataConsents: Int?,
    val mspaCoveredTransaction: Int?,
    val mspaOptOutOptionMode: Int?,
    val mspaServiceProviderMode: Int?,
) {
    /** Consent holds unless the user opted out of the sale, sharing or targeted advertising. */
    fun hasConsent(): Boolean = listOf(saleOptOut, sharingOptOut).none { it == 1 }

    enum class IabKeys(val keyName: String) {
        IABGPP_USCA_VERSION_KEY("IABGPP_USCA_VERSION"),
        IABGPP_USCA_SALE_OPT_OUT_NOTICE_KEY("IABGPP_USCA_SALE_OPT_OUT_NOTICE"),
        IABGPP_USCA_SHARING_OPT_OUT_NOTICE_KEY("IABGPP_USCA_SHARING_OPT_OUT_NOTICE"),
        IABGPP_USCA_SENSITIVE_DATA_LIMITED_USE_NOTICE_KEY("IABGPP_USCA_SENSITIVE_DATA_LIMITED_USE_NOTICE"),
        IABGPP_USCA_SALE_OPT_OUT_KEY("IABGPP_USCA_SALE_OPT_OUT"),
        IABGPP_USCA_SHARING_OPT_OUT_KEY("IABGPP_USCA_SHARING_OPT_OUT"),
        IABGPP_USCA_SENSITIVE_DATA_PROCESSING_KEY("IABGPP_USCA_SENSITIVE_DATA_PROCESSING"),
        IABGPP_USCA_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY("IABGPP_USCA_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS"),
        IABGPP_USCA_PERSONAL_DATA_CONSENTS_KEY("IABGPP_USCA_PERSONAL_DATA_CONSENTS"),
        IABGPP_USCA_MSPA_COVERED_TRANSACTION_KEY("IABGPP_USCA_MSPA_COVERED_TRANSACTION"),
        IABGPP_USCA_MSPA_OPT_OUT_OPTION_MODE_KEY("IABGPP_USCA_MSPA_OPT_OUT_OPTION_MODE"),
        IABGPP_USCA_MSPA_SERVICE_PROVIDER_MODE_KEY("IABGPP_USCA_MSPA_SERVICE_PROVIDER_MODE"),
    }
}
