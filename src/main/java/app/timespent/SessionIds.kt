package app.timespent

import java.util.UUID

object SessionIds {

    @JvmField
    var sessionId: String

    @JvmField
    var extraId1: String

    @JvmField
    var extraId2: String

    @JvmField
    var extraId3: String

    @JvmField
    var extraId4: String

    @JvmField
    var extraId5: String

    /**
     * A new random UUID is made on each process start; the extra ids start empty.
     */
    init {
        sessionId = UUID.randomUUID().toString()
        extraId1 = ""
        extraId2 = ""
        extraId3 = ""
        extraId4 = ""
        extraId5 = ""
    }
}
