package adrequests

/** An inline ad asked for under a quiz question's answers, large or small, with the quiz's ad settings. */
sealed class InlineAd(val config: Map<String, String>) {
    class Large(config: Map<String, String>) : InlineAd(config)
    class Small(config: Map<String, String>) : InlineAd(config)
}
