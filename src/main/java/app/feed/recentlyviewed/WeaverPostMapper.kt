/*
 * Maps a WeaverPost to a GridCellModel. It picks a thumbnail with ThumbnailPicker and applies
 * image quality, converts source_uri to a site URL, and passes the data source fields through
 * unchanged.
 */
package app.feed.recentlyviewed

import app.network3.SiteUrls
import app.thumbnails.ThumbnailPicker
import app.ui3.withImageQuality
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.services.models.weaver.WeaverPost

object WeaverPostMapper {

    fun toFeedCell(weaverPost: WeaverPost): GridCellModel {
        // Each !! throws NullPointerException on a missing id, name, thumbnails, picked thumbnail
        // or source_uri.
        return GridCellModel(
            weaverPost.id!!,
            weaverPost.name!!,
            false,
            ThumbnailPicker.pick(weaverPost.thumbnails!!)!!.withImageQuality(),
            false,
            false,
            null,
            SiteUrls.toSiteUrl(weaverPost.source_uri!!),
            weaverPost.data_source_name,
            weaverPost.data_source_algorithm,
            weaverPost.data_source_algorithm_version
        )
    }
}
