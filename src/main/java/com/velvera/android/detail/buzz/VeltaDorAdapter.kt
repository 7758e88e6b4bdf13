/*
 * Backs the detail page list. VeltaDorAdapter keeps the page's cell models in an AsyncListDiffer
 * and reads every item and count from its current list. VeltaDorViewTypeAdapter maps each item's
 * class to an index in a fixed presenter list: getViewType returns that index, and getPresenter
 * reads it back. As holders attach, the adapter works out how far down the list a trackable item
 * sits and publishes CategoryCode events on its relay at 25, 50, 75 and 100 percent, each at most
 * once per adapter instance.
 */
package com.velvera.android.detail.buzz

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.RecyclerView
import app.detail2.DetailPageModel
import app.payloads.CategoryCode
import app.feed.Presenter
import app.feed.PresenterAdapter
import app.feed.PresenterSelector
import app.ads.AdData
import app.ads.AdManagerModel
import app.ads.AwarenessAdapter
import app.ads.DisplayAdapter
import app.ads.EmptyAdModel
import app.ads.PostAdapter
import app.ads.PublisherAdapter
import app.experiments2.AdsOpenMeasurementFlag
import app.veltador.cells.ActionItem
import app.veltador.cells.ConnatixVideoCellModel
import app.veltador.cells.ConnatixVideoViewHolderPresenter
import app.veltador.cells.ContentGateCellModel
import app.veltador.cells.ContentGateViewHolderPresenter
import app.veltador.cells.ExtendedItem
import app.veltador.cells.ImageCellModel
import app.veltador.cells.ImageItem
import app.veltador.cells.LinkItem
import app.veltador.cells.Placeholder
import app.veltador.cells.SelectionState
import app.veltador.cells.TaggedItem
import app.veltador.cells.TextItem
import app.veltador.cells.TrackedItem
import com.velvera.android.detail.cells.ArticleListModel
import com.velvera.android.detail.cells.CorrectionUpdateDelegate
import com.velvera.android.detail.cells.DetailPackageAdapter
import com.velvera.android.detail.cells.HeaderCellDelegate
import com.velvera.android.detail.cells.HeaderCellModel
import com.velvera.android.detail.cells.ImageCellDelegate
import com.velvera.android.detail.cells.InstagramDelegate
import com.velvera.android.detail.cells.LinkDelegate
import com.velvera.android.detail.cells.OEmbedDelegate
import com.velvera.android.detail.cells.PhotoSetCellModel
import com.velvera.android.detail.cells.PhotosetFiveDelegate
import com.velvera.android.detail.cells.PhotosetFourDelegate
import com.velvera.android.detail.cells.PhotosetSixDelegate
import com.velvera.android.detail.cells.PhotosetThreeDelegate
import com.velvera.android.detail.cells.PhotosetTwoDelegate
import com.velvera.android.detail.cells.RelatedLinkCellDelegate
import com.velvera.android.detail.cells.RelatedLinksDelegate
import com.velvera.android.detail.cells.RelatedTopicsCellModel
import com.velvera.android.detail.cells.RelatedTopicsDelegate
import com.velvera.android.detail.cells.TextDelegate
import com.velvera.android.detail.cells.ViewCommentsDelegate
import com.velvera.android.detail.cells.WebEmbedAdapter
import com.velvera.android.detail.cells.YouTubeAdapter
import events.EventRelay
import trackables.TrackableItem

/**
 * The [PresenterAdapter] backing the detail page list.
 *
 * It shows the cell models of the [DetailPageModel] and reports the scroll depth once
 * trackable items are attached.
 */
class VeltaDorAdapter(viewTypeAdapter: VeltaDorViewTypeAdapter, detailPageModel: DetailPageModel) :
    PresenterAdapter(viewTypeAdapter) {

    /**
     * These flags latch each depth mark so it is published only once. No shown code resets them,
     * so a reused adapter never reports a mark twice.
     */
    var reached25 = false
    var reached50 = false
    var reached75 = false
    var reached100 = false
    /**
     * Only init submits model.cellModels here. Reassigning model later changes the id that
     * trackScrollDepth sends, not the cells shown.
     */
    var model: DetailPageModel = detailPageModel
    /**
     * The first submit goes to an empty differ, so it applies at once without a background diff.
     * Later submits are diffed with VeltaDorDiffCallback before currentList changes.
     */
    val differ = AsyncListDiffer<Any>(this, VeltaDorDiffCallback)
    /**
     * Relay on which the scroll-depth CategoryCode events are published to subscribers.
     */
    val events = EventRelay<Any>()

    init {
        differ.submitList(model.cellModels)
    }

    /**
     * Positions index the differ's current list, and getItemCount reads the same list, so the two
     * always agree. A position out of range throws.
     */
    override fun getItem(position: Int): Any {
        return differ.currentList[position]
    }

    fun trackScrollDepth(percent: Int) {
        events.publish(CategoryCode(model.id, percent))
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // adapterPosition is NO_POSITION (-1) while an update is pending or the holder has been
        // removed, and such attaches are ignored.
        val adapterPosition = holder.adapterPosition
        if (adapterPosition == RecyclerView.NO_POSITION) return
        val item = differ.currentList[adapterPosition]
        if (item is TrackableItem) {
            // Depth is the 1-based position over the item count. For example, the item at position
            // 4 in a 10-item list gives 5 / 10 * 100 = 50, which publishes 50 and then 25 if
            // neither was sent yet.
            val percentage = (adapterPosition + 1).toFloat() / itemCount * 100
            // Marks are checked from highest to lowest, so one deep attach publishes every
            // unreached mark in descending order. Attaching the last item first, for instance,
            // sends 100, 75, 50 and 25.
            if (percentage >= 100 && !reached100) {
                trackScrollDepth(100)
                reached100 = true
            }
            if (percentage >= 75 && !reached75) {
                trackScrollDepth(75)
                reached75 = true
            }
            if (percentage >= 50 && !reached50) {
                trackScrollDepth(50)
                reached50 = true
            }
            if (percentage >= 25 && !reached25) {
                trackScrollDepth(25)
                reached25 = true
            }
        }
    }
}

/**
 * The detail page's presenters, one per cell model kind, chosen by the model's type.
 * [VeltaDorPageObserver] gives each presenter its listeners before [VeltaDorAdapter] is built.
 */
class VeltaDorViewTypeAdapter : PresenterSelector {
    /**
     * Each presenter is created once per selector, and every item that maps to it shares that
     * instance.
     */
    val featureCellPresenter = HeaderCellDelegate()
    val itemCellPresenter = TextDelegate()
    val imageCellPresenter = ImageCellDelegate()
    val footerCellPresenter = InstagramDelegate()
    val emptyCellPresenter = OEmbedDelegate()
    val correctionCellPresenter = CorrectionUpdateDelegate()

    /** Photo sets of two to six photos, in that order. */
    val groupedCellPresenters = listOf(
        PhotosetTwoDelegate(),
        PhotosetThreeDelegate(),
        PhotosetFourDelegate(),
        PhotosetFiveDelegate(),
        PhotosetSixDelegate()
    )
    val videoCellPresenter = LinkDelegate()
    val headerCellPresenter = YouTubeAdapter()
    val pollCellPresenter = ViewCommentsDelegate()
    val adCellPresenter = PublisherAdapter()
    /**
     * The three ad adapters read the open-measurement flag once, when the selector is built, so
     * later flag changes don't reach them.
     */
    val likeCellPresenter = DisplayAdapter(AdsOpenMeasurementFlag.instance.isEnabled())
    val shareCellPresenter = AwarenessAdapter(AdsOpenMeasurementFlag.instance.isEnabled())
    val commentCellPresenter = PostAdapter(AdsOpenMeasurementFlag.instance.isEnabled())
    val spacerCellPresenter = DetailPackageAdapter()
    val relatedLinksPresenter = RelatedLinksDelegate()
    val relatedLinkPresenter = RelatedLinkCellDelegate()
    val relatedTopicsPresenter = RelatedTopicsDelegate()
    val paywallPresenter = ContentGateViewHolderPresenter()
    val videoEmbedPresenter = ConnatixVideoViewHolderPresenter()
    val webEmbedPresenter = WebEmbedAdapter()

    /**
     * List order defines the indices. The twenty single presenters take 0–19 in the order written,
     * and the five photo-set presenters take 20–24, so reordering or inserting shifts every index
     * after that point.
     */
    private val presenters: List<Presenter<*, *>> = listOf<Presenter<*, *>>(
        featureCellPresenter, itemCellPresenter, imageCellPresenter, footerCellPresenter,
        emptyCellPresenter, correctionCellPresenter, videoCellPresenter, headerCellPresenter,
        pollCellPresenter, adCellPresenter, likeCellPresenter, shareCellPresenter,
        commentCellPresenter, spacerCellPresenter, relatedLinksPresenter,
        relatedLinkPresenter, relatedTopicsPresenter, paywallPresenter, videoEmbedPresenter,
        webEmbedPresenter
    ) + groupedCellPresenters

    /**
     * An index outside 0–24 gives null instead of throwing.
     */
    override fun getPresenter(presenterType: Int): Presenter<*, *>? = presenters.getOrNull(presenterType)

    /**
     * when takes the first matching branch, so a model matching several types gets the earlier
     * one. Photo sets pick by size clamped to 2..6: 1 photo → index 0 (two-photo delegate), 4 → 2
     * (four-photo), 9 → 4 (six-photo). Any unlisted type, or null, throws IllegalArgumentException
     * naming the class, or "null".
     */
    override fun getViewType(item: Any?): Int = presenters.indexOf(
        when (item) {
            is HeaderCellModel -> featureCellPresenter
            is TextItem -> itemCellPresenter
            is ImageCellModel -> imageCellPresenter
            is ExtendedItem -> footerCellPresenter
            is TaggedItem -> emptyCellPresenter
            is LinkItem -> correctionCellPresenter
            is ActionItem -> videoCellPresenter
            is ImageItem -> headerCellPresenter
            is PhotoSetCellModel -> groupedCellPresenters[item.photoSet.size.coerceIn(2, 6) - 2]
            is Placeholder -> pollCellPresenter
            is TrackedItem -> spacerCellPresenter
            is AdData -> likeCellPresenter
            is EmptyAdModel -> commentCellPresenter
            is AdManagerModel -> adCellPresenter
            is ArticleListModel -> relatedLinksPresenter
            is ArticleListModel.ArticleSummary -> relatedLinkPresenter
            is RelatedTopicsCellModel -> relatedTopicsPresenter
            is ContentGateCellModel -> paywallPresenter
            is ConnatixVideoCellModel -> videoEmbedPresenter
            is SelectionState -> webEmbedPresenter
            else -> throw IllegalArgumentException("No presenter for ${item?.javaClass?.name}")
        }
    )
}
