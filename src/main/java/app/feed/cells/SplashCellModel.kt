/*
 * Holds a splash item for the feed; its isSelectable getter simply returns the viewed flag.
 */
package app.feed.cells

import android.text.Spanned
import model.CellItemType

data class SplashCellModel(
    override val id: String,
    val title: String,
    val description: Spanned?,
    val imageUrl: String,
    val rank: Int,
    val isQuiz: Boolean,
    val viewed: Boolean,
    override val dataSourceName: String?,
    override val dataSourceAlgorithm: String?,
    override val dataSourceAlgorithmVersion: String?,
    override val itemType: CellItemType,
    val shareUrl: String?
) : FeedCellModel {
    override val isSelectable: Boolean
        get() = viewed

    /**
     * Clone rebuilds every field unchanged except viewed, which it forces to true, so the clone's
     * isSelectable is always true even when the source's was false.
     */
    override fun clone(): FeedCellModel = SplashCellModel(
        id = id,
        title = title,
        description = description,
        imageUrl = imageUrl,
        rank = rank,
        isQuiz = isQuiz,
        viewed = true,
        dataSourceName = dataSourceName,
        dataSourceAlgorithm = dataSourceAlgorithm,
        dataSourceAlgorithmVersion = dataSourceAlgorithmVersion,
        itemType = itemType,
        shareUrl = shareUrl
    )
}
