/*
 * Turns a Weaver response into a page of grid cells. Only WeaverPost results are mapped, each
 * through toGridCell. A post that throws while mapping is logged and dropped instead of failing
 * the page. The page is rejected when no post survives, or when results or next is null.
 */
package app.bookmark

import logging.Logger
import app.network3.SiteUrls
import app.comments.CommentsPageResult
import app.thumbnails.ThumbnailPicker
import app.ui3.withImageQuality
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.services.models.WeaverResponse
import com.velvera.services.models.weaver.WeaverPost

object WeaverMapper {

    fun toGridCellPage(weaverResponse: WeaverResponse) = CommentsPageResult(

            null,

            items = mutableListOf<GridCellModel>().apply {

                // Results that are not posts are skipped, and a null results list throws
                // NullPointerException.
                val gridCellWeaverResults = weaverResponse
                        .results!!
                        .filterIsInstance<WeaverPost>()

                for (weaverItem in gridCellWeaverResults) {
                    try {
                        add(weaverItem.toGridCell())
                    } catch (exception: Exception) {
                        Logger.e(exception, "Exception thrown for grid cell mapping")
                    }
                }

                // Example: if three posts all throw while mapping, the list stays empty and the
                // whole page is rejected.
                if (isEmpty()) {
                    throw IllegalArgumentException("GridCell items is empty")
                }
            },

            next = weaverResponse.next!!
    )

    fun WeaverPost.toGridCell(): GridCellModel {
        // Advertiser posts take the sponsor title and image from the first author's first avatar
        // size; a null anywhere on that chain throws, and toGridCellPage catches that per post.
        val sponsor = when (category) {
            "Advertiser" -> GridCellModel.Sponsor(
                    title = authors!![0].name!!,
                    imageUrl = authors!![0].avatars!![0].sizes!![0].url!!
            )
            else -> null
        }
        return GridCellModel(
                id = id!!,
                title = name!!,
                false,
                imageUrl = ThumbnailPicker.pick(thumbnails!!)!!.withImageQuality(),
                isTrending = treatments?.contains("trending") ?: false,
                false,
                sponsor = sponsor,
                shareUrl = source_uri!!.let(SiteUrls::toSiteUrl),
                dataSourceName = data_source_name,
                dataSourceAlgorithm = data_source_algorithm,
                dataSourceAlgorithmVersion = data_source_algorithm_version
        )
    }
}
