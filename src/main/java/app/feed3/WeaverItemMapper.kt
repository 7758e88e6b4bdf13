/*
 * Converts weaver API items into grid cell models. Only WeaverPost items become cells and every
 * other item kind yields null. Any missing required field on a post throws NullPointerException
 * through the !! operators.
 */
package app.feed3

import app.thumbnails.ThumbnailPicker
import app.network3.SiteUrls
import app.ui3.withImageQuality
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.services.models.weaver.WeaverItem
import com.velvera.services.models.weaver.WeaverPost

/**
 * Use this to map feed data from the weaver API.
 */
object WeaverItemMapper {

    fun toFeedCell(item: WeaverItem): GridCellModel? {
        return when (item) {
            is WeaverPost -> {
                // A category of exactly "Advertiser" builds a sponsor from the first author's name
                // and the URL of the first size of that author's first avatar. Any other category,
                // including null, leaves the sponsor null.
                val sponsor: GridCellModel.Sponsor? = if (item.category == "Advertiser") {
                    GridCellModel.Sponsor(
                        item.authors!![0].name!!,
                        item.authors!![0].avatars!![0].sizes!![0].url!!
                    )
                } else {
                    null
                }

                // Trending is true only when treatments is non-null and contains "trending". The
                // thumbnail URL is whatever ThumbnailPicker picks, with withImageQuality applied.
                return GridCellModel(
                    item.id!!,
                    item.name!!,
                    false,
                    ThumbnailPicker.pickUrl(item.thumbnails!!)!!.withImageQuality(),
                    item.treatments?.contains("trending") == true,
                    false,
                    sponsor,
                    SiteUrls.toSiteUrl(item.source_uri!!),
                    item.data_source_name,
                    item.data_source_algorithm,
                    item.data_source_algorithm_version,
                )
            }
            else -> null
        }
    }
}
