package com.selmemex.ats.model

/** Which consent framework applies to the device: GDPR (TCF), GPP (US states), the older US privacy string, or none. */
enum class LegalRule(val logMessage: String) { GDPR("GDPR"), GPP("GPP"), USP1("USP1"), NONE("no legislation") }
