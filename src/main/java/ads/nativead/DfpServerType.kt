package ads.nativead

/** The ad server's network path that every ad unit path starts with ([AdRequestUrl.buildUrl]). */
enum class DfpServerType(val value: String) {
    BUZZFEED_DEFAULT("bfapp_android"),
    Test("test.bfapp_android"),
}
