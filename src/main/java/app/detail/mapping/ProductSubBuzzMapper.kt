/*
 * Turns a product sub-buzz into one detail cell. A single image gives an ImageCellModel, and
 * several images give a PhotoSetCellModel. Title, description and attribution are rendered through
 * Markwon in both cases, and both carry a shopping model built from the product title's links. Bad
 * input fails loudly: an empty image list throws Exception, and a missing bfp data, data, id,
 * image size, source or link fails at its !!.
 */
package app.detail.mapping

import android.text.SpannableString
import android.text.style.URLSpan
import app.veltador.cells.DetailItem
import app.veltador.cells.ImageCellModel
import app.veltador.cells.ShoppingCellModel
import com.velvera.android.detail.cells.PhotoSetCellModel
import com.velvera.services.models.subbuzz.ProductSubBuzz
import android.text.Spanned
import app.ui3.withImageQuality
import io.noties.markwon.Markwon as e

/**
 * includeLinks is passed on to each shopping model as enableWishlist.
 */
class ProductSubBuzzMapper constructor(val markwon: e, val includeLinks: Boolean) {

    /**
     * Returns null when there is no number and the title is empty. For example, number 3 with
     * title "Mug" renders "3&period; Mug".
     */
    fun ProductSubBuzz.toTitleText(): Spanned? {
        return if (this.number != null || !this.bfp_data?.data?.title.isNullOrEmpty()) {
            // With a number but no title, the text is just "3&period; ", because orEmpty supplies
            // the blank title. Without a number, the raw title is rendered as is.
            val title = if(this.number != null) "${this.number}&period; ${this.bfp_data?.data?.title.orEmpty()}" else this.bfp_data?.data?.title
            title?.let { t -> markwon.toMarkdown(t) }
        } else null
    }

    /**
     * Returns null when there is no title, no URL span in the rendered title, or only one span
     * whose URL equals the excluded address.
     */
    fun ProductSubBuzz.BfpData.Data.toProductLink() : ShoppingCellModel? {
        val content = this.title?: return null
        val spannable: SpannableString = SpannableString(markwon.toMarkdown(content))
        // Holds at most one id, taken from link_id.
        var linkIds = mutableListOf<Int>()
        if(this.link_id != null) {
            linkIds.add(this.link_id!!)
        }
        //remove linkIds that were 0
        if(linkIds.contains(0)) {
            linkIds.remove(0)
        }
        // The rendered markdown title carries a URLSpan for each link, and the first span decides
        // the product.
        val productLinks = spannable.getSpans(0, spannable.length -1, URLSpan::class.java)
        if(productLinks.isNullOrEmpty() || productLinks.size == 1 && productLinks[0].url == "https://www.publisher.example/giftguide") return null
        // This span URL is used only for the isAmazon check. The model's url comes from link,
        // which must be non-null or !! throws.
        val url = productLinks[0].url
        val text = if(this.product_name == null) {
            // With no product_name, the span's own text is used, so a title "[Mug](...)" yields
            // "Mug".
            spannable.subSequence(spannable.getSpanStart(productLinks[0]), spannable.getSpanEnd(productLinks[0])).toString()
        } else {
            this.product_name
        }
        // isAmazon is set when the span URL contains either marker substring.
        val isAmazonLink = url.contains("amazon") || url.contains("amzn")
        val productLink = this.link!!
        return ShoppingCellModel(url = productLink, productName = text, isAmazon = isAmazonLink, enableWishlist = this@ProductSubBuzzMapper.includeLinks, linkIds = linkIds, addedToWishlist = false )
    }

    @Throws(Exception::class)
    fun toCellModel(subBuzz: ProductSubBuzz): DetailItem {
        // Every !! here is a precondition: missing bfp data or data throws NullPointerException
        // before the image check.
        val bfpData = subBuzz.bfp_data!!
        val data = bfpData.data!!
        val images = data.images
        if (images.isNullOrEmpty()) throw Exception("Product has no images")

        if (images.size == 1) {
            val image = images.first()
            val attribution = image.attribution?.let { attribution ->
                markwon.toMarkdown(attribution)
            }
            val titleText = subBuzz.toTitleText()
            val description = data.description?.let { description ->
                markwon.toMarkdown(description)
            }
            // The image height and width must be present, or !! throws. They are converted from
            // their stored number type to Int.
            return ImageCellModel(
                attribution = attribution,
                description = description,
                header = titleText,
                id = subBuzz.id!!,
                pageType = "bfp_product_subbuzz",
                imageHeight = image.height!!.toInt(),
                imageWidth = image.width!!.toInt(),
                imageUrl = image.src!!.withImageQuality(),
                blurredOverlay = null,
                mp4Url = null,
                shoppingModel = data.toProductLink()
            )
        } else {
            // The cell attribution comes from the first image only, while each image's own
            // attribution becomes its PhotoItem size.
            val attribution = images?.first()?.attribution?.let { attribution ->
                markwon.render(markwon.parse(attribution))
            }
            val description = data.description?.let { description -> markwon.toMarkdown(description) }
            val titleText = subBuzz.toTitleText()
            return PhotoSetCellModel(
                pageType = "bfp_product_subbuzz",
                header = titleText,
                attribution = attribution,
                description = description,
                id = subBuzz.id!!,
                photoSet = data.images!!.map { image ->
                    PhotoSetCellModel.PhotoItem(
                        size = image.attribution.orEmpty(),
                        credit = image.altText ?: "",
                        url = image.src!!.withImageQuality()
                    )
                },
                shoppingModel = data.toProductLink()
            )
        }
    }
}
