package app.timespent

import java.util.UUID

object SessionIds {

    @JvmField
    var sessionId: String

    @JvmField
    var pageType: String

    @JvmField
    var pageId: String

    @JvmField
    var previousSessionId: String

    @JvmField
    var uri: String

    @JvmField
    var referrerUri: String

    /**
     * A new random UUID is made on each process start; the page fields start empty.
     */
    init {
        sessionId = UUID.randomUUID().toString()
        pageType = ""
        pageId = ""
        previousSessionId = ""
        uri = ""
        referrerUri = ""
    }
}
