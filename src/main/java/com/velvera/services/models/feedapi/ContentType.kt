package com.velvera.services.models.feedapi

/**
 * Class representation for byafp content type.
 */
sealed interface ContentType {
    /**
     * Each name is set in the class body, so it stays out of equals, hashCode and copy.
     */
    data class PackageContent(val value: Package) : ContentType {
        override val name: String = "package"
    }

    data class GameCardContent(val value: GameCard) : ContentType {
        override val name: String = "game_card"
    }

    data class BfpContent(val value: BfpPayload) : ContentType {
        override val name: String = "bfp_content"
    }

    data class PostPromoContent(val id: Int, val value: PostPromo) : ContentType {
        override val name: String = "post_promo"
    }

    /** Content whose type is not supported; keeps the raw JSON of the content, if any. */
    data class Unsupported(override val name: String, val rawContentJson: String? = null) : ContentType

    /**
     * Only Unsupported takes its name from outside.
     */
    val name: String
}
