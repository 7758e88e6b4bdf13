package com.selmemex.ats.model

/**
 * The GPP section of the US National section as the consent tool stores it in the default preferences, one key a
 * field. Opt-out fields use the IAB values: 0 not applicable, 1 opted out, 2 did not opt out.
 */
data class UsNationalData(
    val version: Int?,
    val sharingNotice: Int?,
    val saleOptOutNotice: Int?,
    val sharingOptOutNotice: Int?,
    val targetedAdvertisingOptOutNotice: Int?,
    val sensitiveDataProcessingOptOutNotice: Int?,
    val sensitiveDataLimitUseNotice: Int?,
    val saleOptOut: Int?,
    val sharingOptOut: Int?,
    val targetedAdvertisingOptOut: Int?,
    val sensitiveDataProcessing: List<Int>?,
    val knownChildSensitiveDataConsents: List<Int>?,
    val personalDataConsents: Int?,
    val mspaCoveredTransaction: Int?,
    val mspaOptOutOptionMode: Int?,
    val mspaServiceProviderMode: Int?,
) {
    /** Consent holds unless the user opted out of the sale, sharing or targeted advertising. */
    fun hasConsent(): Boolean = listOf(saleOptOut, sharingOptOut, targetedAdvertisingOptOut).none { it == 1 }

    enum class IabKeys(val keyName: String) {
        IABGPP_USNAT_VERSION_KEY("IABGPP_USNAT_VERSION"),
        IABGPP_USNAT_SHARING_NOTICE_KEY("IABGPP_USNAT_SHARING_NOTICE"),
        IABGPP_USNAT_SALE_OPT_OUT_NOTICE_KEY("IABGPP_USNAT_SALE_OPT_OUT_NOTICE"),
        IABGPP_USNAT_SHARING_OPT_OUT_NOTICE_KEY("IABGPP_USNAT_SHARING_OPT_OUT_NOTICE"),
        IABGPP_USNAT_TARGETED_ADVERTISING_OPT_OUT_NOTICE_KEY("IABGPP_USNAT_TARGETED_ADVERTISING_OPT_OUT_NOTICE"),
        IABGPP_USNAT_SENSITIVE_DATA_PROCESSING_OPT_OUT_NOTICE_KEY("IABGPP_USNAT_SENSITIVE_DATA_PROCESSING_OPT_OUT_NOTICE"),
        IABGPP_USNAT_SENSITIVE_DATA_LIMIT_USE_NOTICE("IABGPP_USNAT_SENSITIVE_DATA_LIMIT_USE_NOTICE"),
        IABGPP_USNAT_SALE_OPT_OUT_KEY("IABGPP_USNAT_SALE_OPT_OUT"),
        IABGPP_USNAT_SHARING_OPT_OUT_KEY("IABGPP_USNAT_SHARING_OPT_OUT"),
        IABGPP_USNAT_TARGETED_ADVERTISING_OPT_OUT_KEY("IABGPP_USNAT_TARGETED_ADVERTISING_OPT_OUT"),
        IABGPP_USNAT_SENSITIVE_DATA_PROCESSING_KEY("IABGPP_USNAT_SENSITIVE_DATA_PROCESSING"),
        IABGPP_USNAT_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS_KEY("IABGPP_USNAT_KNOWN_CHILD_SENSITIVE_DATA_CONSENTS"),
        IABGPP_USNAT_PERSONAL_DATA_CONSENTS_KEY("IABGPP_USNAT_PERSONAL_DATA_CONSENTS"),
        IABGPP_USNAT_MSPA_COVERED_TRANSACTION_KEY("IABGPP_USNAT_MSPA_COVERED_TRANSACTION"),
        IABGPP_USNAT_MSPA_OPT_OUT_OPTION_MODE_KEY("IABGPP_USNAT_MSPA_OPT_OUT_OPTION_MODE"),
        IABGPP_USNAT_MSPA_SERVICE_PROVIDER_MODE_KEY("IABGPP_USNAT_MSPA_SERVICE_PROVIDER_MODE"),
    }
}
