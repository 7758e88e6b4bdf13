/*
 * Turns a commerce search response into one page of feed cells. ResponseMapper, the only subclass,
 * returns null unless the query is non-blank, the count is positive and both the buzz and product
 * lists are non-empty. It then groups buzzes and products into sixes, interleaves the groups and
 * optionally puts a search header in front, passing the response's next value along for paging.
 */
package app.shopping2

import app.feed.cells.ProductPackageGridCellModel
import app.feed.cells.ProductPackageModel
import app.feed.cells.SearchFeedHeaderModel
import app.ui3.withImageQuality
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.services.models.shopping.CommerceSearchServiceResponse
import app.comments.CommentsPageResult
import search.ActivityCallbacksAdapter

internal sealed class CommerceSearchMapper {
    abstract fun map(
        response: CommerceSearchServiceResponse,
        paginatingResponseModel: ActivityCallbacksAdapter,
        isHeaderOptional: Boolean
    ): CommentsPageResult?

    internal class ResponseMapper : CommerceSearchMapper() {
        override fun map(
            response: CommerceSearchServiceResponse,
            paginatingResponseModel: ActivityCallbacksAdapter,
            isHeaderOptional: Boolean
        ): CommentsPageResult? {
            val query = paginatingResponseModel.query.takeIf { it.isNotBlank() } ?: return null
            val totalCount = response.count?.takeIf { it > 0L } ?: return null

            // A missing dblbig image yields an empty image URL rather than dropping the cell.
            val buzzes = response.results?.buzzes?.map {
                GridCellModel(
                    it.id.orEmpty(),
                    it.title.orEmpty(),
                    false,
                    it.images?.dblbig?.withImageQuality() ?: "",
                    false,
                    false,
                    null,
                    null,
                    null,
                    null,
                    null
                )
            }?.takeIf { it.isNotEmpty() } ?: return null

            // The short last group is kept, so 14 buzzes give groups of 6, 6 and 2.
            val buzzesGrouped = buzzes.windowed(
                size = 6,
                step = 6,
                partialWindows = true,
                transform = { it.toTypedArray() }
            )

            val results = response.results ?: return null
            val products = results.products?.takeIf { it.isNotEmpty() } ?: return null

            // Each window of up to six products becomes one ProductPackageModel whose id is that
            // of its first cell, such as product:42; takeLast(it.size) keeps the whole window.
            val productsGrouped = products.windowed(
                size = 6,
                step = 6,
                partialWindows = true,
                transform = {
                    it.takeLast(it.size).map {
                        ProductPackageGridCellModel(
                            id = "product:${it.id}",
                            title = it.title.orEmpty(),
                            affiliateLink = it.detail_page_url,
                            imageUrl = it.img_url.withImageQuality(),
                            retailer = it.retailer,
                            price = it.formatted_price
                        )
                    }.let {
                        ProductPackageModel(
                            id = it.first().id,
                            items = ArrayList(it)
                        )
                    }
                }
            )

            // Interleave each product group with the buzz group at the same index
            val combinedItems = ArrayList<Any>()
            var indexProduct = 0
            var indexBuzz = 0

            // A product group is added as one item, while the buzz group at the same index is
            // spread into separate cells; once buzz groups run out, product groups follow one
            // another.
            productsGrouped.forEach {
                combinedItems.add(it)
                buzzesGrouped.getOrNull(indexBuzz)?.let {
                    combinedItems.addAll(it)
                }
                indexProduct = indexBuzz
                indexBuzz++
            }

            // Append the buzz groups left over after the last product group
            if (indexProduct < buzzesGrouped.lastIndex) {
                buzzesGrouped.listIterator(indexProduct + 1).forEach {
                    combinedItems.addAll(it)
                }
            }

            // The header model goes before all items, and only when isHeaderOptional is false.
            val cells = if (!isHeaderOptional) {
                listOf(SearchFeedHeaderModel(
                    count = totalCount,
                    query = query,
                )) + combinedItems
            } else {
                combinedItems
            }

            return CommentsPageResult(
                null,
                response.next,
                cells
            )
        }
    }
}
