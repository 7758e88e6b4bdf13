/*
 * Holds the data for one detail page as a data class, so equality, copy and hashing cover every
 * property; cellModels is the only one that can be reassigned.
 */
package app.detail2

import ads.nativead.AdPlacement
import android.net.Uri

data class DetailPageModel(
    val adLocation: AdPlacement,
    val authorId: String,
    val authorUserName: String,
    val category: String,
    var cellModels: List<Any>,
    val description: String,
    val destinationName: String,
    val edition: String,
    val fallbackUrl: String,
    val quizPartyUrl: String?,
    val id: String,
    val imageUrl: String,
    val isAd: Boolean,
    val isAddYours: Boolean,
    val isCommentsEnabled: Boolean,
    val isQuiz: Boolean = false,
    val isReactionsEnabled: Boolean,
    val isShopping: Boolean,
    val pageType: String,
    val primarySection: String?,
    val sections: List<String>,
    val shareUrl: String,
    val tags: List<String>,
    val topics: ArrayList<String>?,
    val title: String,
) {
    fun getPostPath(): String = Uri.parse(fallbackUrl).path
        .let { "/post" + it }
}
