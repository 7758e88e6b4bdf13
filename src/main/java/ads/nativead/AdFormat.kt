package ads.nativead

import com.amazon.device.ads.DTBAdSize

/** The ad format a placement asks for, picked from its zone (see [AdPlacement.format]). */
enum class AdFormat {
    BFEG,
    NEWS,
    ASIS,
    GOODFUL,
    NIFTY,
    BRINGME,
    QUIZ,
    ;

    /** The two Amazon (TAM) slots asked for bids for this format: a 320x50 and a 300x250 one. */
    fun amazonSizes(): Array<DTBAdSize> =
        arrayOf(DTBAdSize(320, 50, "$name-320x50"), DTBAdSize(300, 250, "$name-300x250"))
}
