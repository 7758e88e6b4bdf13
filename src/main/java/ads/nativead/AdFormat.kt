package ads.nativead

/** The ad format a placement asks for, picked from its zone (see [AdPlacement.format]). */
enum class AdFormat {
    BFEG,
    NEWS,
    ASIS,
    GOODFUL,
    NIFTY,
    BRINGME,
    QUIZ,
}
