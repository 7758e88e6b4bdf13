package app.detail.mapping

import android.text.SpannableString
import android.text.style.URLSpan
import app.veltador.cells.DetailItem
import app.veltador.cells.ImageCellModel
import app.veltador.cells.ShoppingCellModel
import com.velvera.android.detail.cells.PhotoSetCellModel
import com.velvera.services.models.subbuzz.ProductSubBuzz
import images.withImageQuality
import app.markdown.e
import app.markdown.l_2

class ProductSubBuzzMapper constructor(val markwon: e, val includeLinks: Boolean) {

    /**
     * Returns null when there is no number and the title is empty. For example, number 3 with
     * title "Mug" renders "3&period; Mug".
     */
    fun ProductSubBuzz.toTitleText(): l_2.b_2? {
        return if (this.number != null || !this.bfp_data?.data?.title.isNullOrEmpty()) {
            val title = if(this.number != null) "${this.number}&period; ${this.bfp_data?.data?.title}" else this.bfp_data?.data?.title
            title?.let { t -> markwon.b(t) }
        } else null
    }

    /**
     * Returns null when there is no title, the rendered title has no URL spans, or its only span
     * points to the fixed gift-guide URL.
     */
    fun ProductSubBuzz.BfpData.Data.toProductLink() : ShoppingCellModel? {
        val content = this.title?: return null
        val spannable: SpannableString = SpannableString(markwon.b(content))
        var linkIds = mutableListOf<Int>()
        if(this.link_id != null) {
            linkIds.add(this.link_id!!)
        }
        //remove linkIds that were 0
        if(linkIds.contains(0)) {
            linkIds.remove(0)
        }
        val productLinks = spannable.getSpans(0, spannable.length -1, URLSpan::class.java)
        if(productLinks.isNullOrEmpty() || productLinks.size == 1 && productLinks[0].url == "https://www.publisher.example/giftguide") return null
        val url = productLinks[0].url
        // product_name is used when present; otherwise the text covered by the first span.
        val text = if(this.product_name == null) {
            spannable.subSequence(spannable.getSpanStart(productLinks[0]), spannable.getSpanEnd(productLinks[0])).toString()
        } else {
            this.product_name
        }
        // Plain substring match on the first span's URL.
        val isAmazonLink = url.contains("amazon") || url.contains("amzn")
        // The cell links to link, not the span URL. A null link throws here.
        val productLink = this.link!!
        return ShoppingCellModel(link = productLink, linkName = text, isAmazonLink = isAmazonLink, isEnabled = this@ProductSubBuzzMapper.includeLinks, linkIds = linkIds, shouldSwapLinksForAdTracking = false )
    }

    /**
     * Throws when bfp_data, data, id or a used image field is null, or when there are no images.
     * One image gives an ImageCellModel; more give a PhotoSetCellModel.
     */
    @Throws(Exception::class)
    fun toCellModel(subBuzz: ProductSubBuzz): DetailItem {
        val bfpData = subBuzz.bfp_data!!
        val data = bfpData.data!!
        val images = data.images
        if (images.isNullOrEmpty()) throw Exception("Product has no images")

        if (images.size == 1) {
            val image = images.first()
            val attribution = image.attribution?.let { attribution ->
                markwon.b(attribution)
            }
            val titleText = subBuzz.toTitleText()
            val description = data.description?.let { description ->
                markwon.b(description)
            }
            return ImageCellModel(
                attribution = attribution,
                description = description,
                titleText = titleText,
                id = subBuzz.id!!,
                analyticsTitle = "bfp_product_subbuzz",
                height = image.height!!.toInt(),
                width = image.width!!.toInt(),
                imageUrl = image.src!!.withImageQuality(),
                credit = null,
                shoppingCellModel = data.toProductLink()
            )
        } else {
            // The gallery attribution comes from the first image only, passed through c then d.
            // Each photo keeps its own raw attribution.
            val attribution = images?.first()?.attribution?.let { attribution ->
                markwon.d(markwon.c(attribution))
            }
            val description = data.description?.let { description -> markwon.b(description) }
            val titleText = subBuzz.toTitleText()
            return PhotoSetCellModel(
                analyticsTitle = "bfp_product_subbuzz",
                titleText = titleText,
                attribution = attribution,
                description = description,
                id = subBuzz.id!!,
                photos = data.images!!.map { image ->
                    PhotoSetCellModel.PhotoItem(
                        attribution = image.attribution,
                        credit = image.altText ?: "",
                        url = image.src!!.withImageQuality()
                    )
                },
                shoppingCellModel = data.toProductLink()
            )
        }
    }
}
