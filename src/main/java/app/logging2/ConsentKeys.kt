package app.logging2

/** The default-preference keys whose change resets and reinitializes the identity SDK. */
object ConsentKeys {
    val ALL = listOf("IABTCF_VendorConsents", "IABTCF_PurposeConsents", "IABUSPrivacy_String", "IABGPP_HDR_GppString")
}
