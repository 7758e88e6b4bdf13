package com.velvera.common.analytics.subscriptions

/** The part of a unit an item sits in (a package, a rail, a component), with its position. */
data class SubunitData(
    val subunitName: String? = null,
    val subunitType: String? = null,
    val subunitPosition: Int? = null,
) {
    companion object {
        @JvmField val DEFAULT = SubunitData()
        @JvmField val MAIN = SubunitData("main", "component")
        @JvmField val SPLASH = SubunitData("splash", "package")
        @JvmField val SHOPPING = SubunitData("shopping", "package")
        @JvmField val FEED_ITEM = SubunitData("feed_item", "component")
        @JvmField val RAIL_V2 = SubunitData("rail_v", "package")
        @JvmField val myComments = SubunitData("my_comments", "component")
        @JvmField val relatedTopics = SubunitData("related_topics", "package")
    }
}
