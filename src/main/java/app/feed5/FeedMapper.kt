/*
 * Converts a WeaverResponse page into a CommentsPageResult with a null first argument, next_id
 * taken from next, and grid cells as results. Each result is mapped by its type: a WeaverPost
 * becomes a GridCellModel, a WeaverPackage becomes a ProductPackageModel, and anything else is
 * dropped. A null results list gives an empty list.
 */
package app.feed5

import app.feed.cells.ProductPackageGridCellModel
import app.feed.cells.ProductPackageModel
import app.thumbnails.ThumbnailPicker
import app.feed.page.CommentsPageResult
import app.network3.SiteUrls
import app.ui3.withImageQuality
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.services.models.WeaverResponse
import com.velvera.services.models.weaver.WeaverCommerceProduct
import com.velvera.services.models.weaver.WeaverPackage
import com.velvera.services.models.weaver.WeaverPost

/**
 * The !! operators throw when a post lacks id, name, thumbnails, a picked thumbnail or source_uri,
 * and that fails the whole page rather than one cell.
 */
fun WeaverResponse.toFeedPage() = CommentsPageResult(
    null,
    next_id = next,
    results = results
        ?.mapNotNull {
            // Branches that yield null are removed by mapNotNull, for example [post, package of
            // two products, package with null items] gives two cells.
            when (it) {
                is WeaverPost -> GridCellModel(
                    id = it.id!!,
                    title = it.name!!,
                    videoIndicator = false,
                    imageUrl = ThumbnailPicker.pick(it.thumbnails!!)!!.withImageQuality(),
                    showGifIndicator = false,
                    showDarkText = false,
                    darkTextId = null,
                    shareUrl = SiteUrls.toSiteUrl(it.source_uri!!),
                    contentSource = it.data_source_name,
                    contentAlgorithm = it.data_source_algorithm,
                    contentAlgorithmVersion = it.data_source_algorithm_version
                )
                is WeaverPackage -> it.items
                    ?.map { product ->
                        // a package holding anything but products is skipped as a whole
                        if (product !is WeaverCommerceProduct) return@mapNotNull null
                        // A missing product id becomes "", and since the package takes its first
                        // product's id, the package id can be "" too.
                        ProductPackageGridCellModel(
                            id = product.id ?: "",
                            title = product.title,
                            productUrl = product.detail_page_url,
                            imageUrl = product.img_url.withImageQuality(),
                            retailer = product.retailer,
                            price = product.formatted_price
                        )
                    }
                    ?.takeIf { it.isNotEmpty() }
                    ?.let { products ->
                        ProductPackageModel(
                            id = products.first().id,
                            products = products
                        )
                    }
                else -> null
            }
        }
        ?: emptyList()
)
