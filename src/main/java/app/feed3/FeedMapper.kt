/*
 * Converts one page of a weaver response into the ordered list of cell models that a feed screen
 * shows. mapFeedPage walks the results and hands each item, with its position across all pages, to
 * mapItem. mapItem picks a cell type by the item's kind and, for packages, by their treatment
 * tags, and hands plain posts and plain packages to mapPost and mapPackage. An item whose mapping
 * throws is logged and left out, while a failure of the page as a whole becomes a
 * ResponseParseException. Viewed state comes from the viewed database only on LATEST feeds. The
 * experiment flag controls both duplicate handling and the insertion of a shopping preference
 * cell.
 */
package app.feed3

import model.CellItemType
import app.feed.cells.CarouselItemModel
import app.feed.cells.CollectionsCarouselCellModel
import app.feed.cells.PackageGridCellModel
import app.feed.cells.ShoppingPreferenceModel
import app.feed.cells.SplashCellModel
import app.feed.cells.StickerCarouselCellModel
import app.feed.cells.TrendingCarouselCellModel
import app.feed.cells.TrendingCellModel
import app.feed.cells.TrendingProductCellModel
import logging.Logger
import app.network3.SiteUrls
import app.comments.CommentsPageResult
import app.settings.Edition
import app.shopping2.CommerceSearchMapper
import app.ui3.withImageQuality
import app.model.FeedStyle
import app.thumbnails.ThumbnailPicker
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.feed.cells.GridCellModel
import com.velvera.android.feed.cells.ICYMIPackageCellModel
import com.velvera.android.feed.cells.PackageCellModel
import com.velvera.android.feed.cells.QcuCellModel
import com.velvera.android.feed.cells.VideoCellModel
import com.velvera.commonutils.anchorTag
import com.velvera.data.common.database.ViewedDatabase
import com.velvera.services.models.WeaverResponse
import com.velvera.services.models.weaver.WeaverCollection
import com.velvera.services.models.weaver.WeaverItem
import com.velvera.services.models.weaver.WeaverPackage
import com.velvera.services.models.weaver.WeaverPost
import com.velvera.services.models.weaver.WeaverProduct
import com.velvera.services.models.weaver.WeaverVideo
import io.noties.markwon.Markwon
import userprefs.ShowShoppingCellTooltip
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Feature switches come in two forms. trendingProductsEnabled, icymiEnabled and experimentEnabled
 * are fixed when the mapper is built, while giftGuideEnabled and featuredEnabled are functions
 * called each time a matching package is mapped, so their answers can change between pages.
 * feedName decides which ICYMI package belongs to this feed, and viewedDatabase is read only
 * through isItemViewed.
 */
class FeedMapper(
    val app: BuzzFeedApplication,
    val trendingProductsEnabled: Boolean,
    val icymiEnabled: Boolean,
    val giftGuideEnabled: () -> Boolean,
    val featuredEnabled: () -> Boolean,
    val feedName: String,
    val pageTitle: String,
    val viewedDatabase: ViewedDatabase,
    val experimentFlags: ShowShoppingCellTooltip,
    val experimentEnabled: Boolean,
) {
    /**
     * One Markwon instance, built from the application context, renders every markdown description
     * this mapper handles: splash cells, packages and trending products.
     */
    val markdownParser: Markwon = Markwon.builder(app).build()
    internal val commerceSearchMapper: CommerceSearchMapper = CommerceSearchMapper.ResponseMapper()

    fun mapFeedPage(
        feedStyle: List<FeedStyle>,
        weaverResponse: WeaverResponse,
        offset: Int,
    ): CommentsPageResult {
        // Holds the cells in output order. Its size plus offset gives each new item its position
        // across the whole feed, so only cells that were actually added move that position
        // forward.
        val currentList = mutableListOf<Any>()

        try {
            // Shopping feeds are recognised by their paging url
            val isShoppingPage = (weaverResponse.previous ?: weaverResponse.next)
                ?.contains("feeds/shopping") ?: false

            // The !! makes a missing results list throw here, outside the per-item try, so the
            // whole page fails instead of returning an empty list.
            weaverResponse.results!!.forEachIndexed { index, weaverItem ->
                try {
                    // With offset 20 and three cells already mapped, the item gets index 23. If an
                    // earlier item threw and was skipped, the next item reuses its index. That is
                    // how a later post can still become the splash when the first item on page one
                    // fails.
                    val cellModel = mapItem(
                        feedStyle,
                        weaverItem,
                        currentList.size + offset,
                        isShoppingPage,
                    )

                    // Without the recommendation flag, an equal cell already in the list is moved to the end
                    if (cellModel != null) {
                        // The flag is true only when the experiment is on, the edition is the
                        // United States and the stored preference value is true. Any other
                        // combination gives false.
                        val featureFlagEnabled = if (experimentEnabled) {
                            Edition.isUnitedStates(app) && experimentFlags.value
                        } else false
                        if (!featureFlagEnabled) {
                            // remove uses the cell model's equals and drops only the first equal
                            // cell. The add that follows leaves the list size, and so the next
                            // item's index, unchanged.
                            currentList.remove(cellModel)
                        }

                        currentList += cellModel
                    }
                } catch (e: Exception) {
                    Logger.error(e, "Error mapping weaverItem ${weaverItem.id} at index $index")
                }
            }

            // Insert the recommendation cell into the latest feed
            val featureFlagEnabled = if (experimentEnabled) {
                Edition.isUnitedStates(app) && experimentFlags.value
            } else false
            // Index 8 makes the shopping preference cell the ninth entry. With exactly eight
            // cells, add(8) appends it at the end, which is why the check uses >= rather than >.
            if (featureFlagEnabled && feedStyle.contains(FeedStyle.LATEST) && currentList.size >= 8){
                // Needs at least eight cells already in the list. With fewer, the recommendation
                // cell is skipped for this page.
                currentList.add(8, ShoppingPreferenceModel())
            }
            // The second argument is always null here. Only the next page url is passed on for
            // paging.
            return CommentsPageResult(weaverResponse.next, null, currentList)
        } catch (e: Exception) {
            // Only errors outside the per-item catch reach this point, for example a null results.
            // They are rethrown with the original cause attached.
            throw ResponseParseException("Error parsing weaverResponse", e)
        }
    }

    /**
     * Returns a cell model, or null when the item yields no cell, in which case mapFeedPage adds
     * nothing. Any exception, including the !! checks on required fields, escapes to mapFeedPage,
     * which logs the item and skips it. index counts across all pages, so tests against 0 match
     * only on the first page.
     */
    fun mapItem(
        feedStyle: List<FeedStyle>,
        weaverItem: WeaverItem,
        index: Int,
        isShoppingPage: Boolean,
    ): Any? {
        return when (weaverItem) {
            is WeaverPost -> {
                // The splash goes only to the item at overall position 0, and only when the feed
                // style does not include NO_SPLASH. Every later post goes to the trending or grid
                // branch.
                if (index == 0 && !feedStyle.contains(FeedStyle.NO_SPLASH)) {
                    var displayIndex = index
                    // A missing description_markdown leaves the splash description null. Present
                    // text is kept as toMarkdown returns it, without the toString() that
                    // mapPackage applies.
                    val splash = weaverItem.description_markdown?.let { description ->
                        markdownParser.toMarkdown(description)
                    }

                    // Shift the splash one position down on trending feeds
                    if (feedStyle.contains(FeedStyle.TRENDING)) {
                        displayIndex += 1
                    }

                    SplashCellModel(
                        id = weaverItem.id!!,
                        title = weaverItem.name!!,
                        description = splash,
                        imageUrl = ThumbnailPicker.pickUrl(weaverItem.thumbnails!!)!!.withImageQuality(),
                        rank = displayIndex,
                        isQuiz = !feedStyle.contains(FeedStyle.QUIZ) && (weaverItem.treatments?.contains("quiz") ?: false),
                        viewed = isItemViewed(weaverItem.id!!, feedStyle),
                        dataSourceName = weaverItem.data_source_name,
                        dataSourceAlgorithm = weaverItem.data_source_algorithm,
                        dataSourceAlgorithmVersion = weaverItem.data_source_algorithm_version,
                        itemType = CellItemType.SPLASH,
                        shareUrl = SiteUrls.toSiteUrl(weaverItem.source_uri!!),
                    )
                } else if (feedStyle.contains(FeedStyle.TRENDING)) {
                    // Trending ranks are one-based, so the item at index 3 shows rank 4. When a
                    // splash takes index 0 on a trending feed it gets rank 1, the next post at
                    // index 1 gets rank 2, and the numbering has no gap. viewed is always false
                    // for these cells.
                    TrendingCellModel(
                        id = weaverItem.id!!,
                        title = weaverItem.name!!,
                        viewed = false,
                        rank = index + 1,
                        category = weaverItem.category!!,
                        imageUrl = ThumbnailPicker.pickUrl(weaverItem.thumbnails!!)!!.withImageQuality(),
                        shareUrl = SiteUrls.toSiteUrl(weaverItem.source_uri!!),
                        isQuiz = !feedStyle.contains(FeedStyle.QUIZ) && (weaverItem.treatments?.contains("quiz") ?: false),
                        dataSourceName = weaverItem.data_source_name,
                        dataSourceAlgorithm = weaverItem.data_source_algorithm,
                        dataSourceAlgorithmVersion = weaverItem.data_source_algorithm_version,
                        itemType = CellItemType.STANDARD,
                    )
                } else {
                    // Posts outside the splash and trending cases become grid cells through
                    // mapPost.
                    mapPost(
                        feedStyle = feedStyle,
                        weaverPost = weaverItem,
                    )
                }
            }
            is WeaverPackage -> {
                // The first matching condition in the when below wins. A package with null
                // treatments therefore always becomes a plain package cell, even if its type names
                // an ICYMI package.
                val treatments = weaverItem.treatments
                when {
                    treatments == null -> {
                        mapPackage(feedStyle, weaverItem)
                    }
                    treatments.contains("bfs_gift_guide_package") -> {
                        // Gift guide cells appear only on shopping pages, and only when
                        // giftGuideEnabled returns true at this moment. Otherwise the branch
                        // yields null and the package is left out of the feed.
                        if (isShoppingPage && (giftGuideEnabled.invoke() as Boolean)) {
                            // At most the first four items are used. Each goes through mapPost
                            // with an empty style list, so viewed is false and quiz marking
                            // depends only on the item's treatment. An item that is not a post
                            // makes the as cast throw, and mapFeedPage then skips the whole
                            // package.
                            val cells = weaverItem.items?.take(4)?.map {
                                mapPost(emptyList(), it as WeaverPost)
                            }
                            // A null or empty items list gives no grid cell, and the branch
                            // returns null.
                            val gridCellModel = if (!cells.isNullOrEmpty()) {
                                PackageGridCellModel(
                                    id = weaverItem.id!!,
                                    ctaTitle = weaverItem.cta?.text,
                                    ctaUrl = weaverItem.cta?.url,
                                    description = weaverItem.description,
                                    title = weaverItem.name!!,
                                    items = cells,
                                )
                            } else null
                            // The copy prefixes the id with the treatment name, so package id
                            // "123" becomes "bfs_gift_guide_package:123". The items are kept as
                            // mapped.
                            gridCellModel?.let { packageGridCellModel ->
                                packageGridCellModel.copy(
                                    id = "bfs_gift_guide_package:${weaverItem.id}",
                                    items = packageGridCellModel.items,
                                )
                            }
                        } else null
                    }
                    treatments.contains("bfs_featured_package") -> {
                        // Gated the same way as the gift guide, using featuredEnabled instead.
                        if (isShoppingPage && (featuredEnabled.invoke() as Boolean)) {
                            // Every item is mapped, with no limit on the count. Because map is
                            // inline, the return null inside the lambda returns from mapItem
                            // itself, not only from the lambda.
                            val cells = weaverItem.items?.map {
                                // Any item that isn't a post drops the whole package
                                val post = it as? WeaverPost ?: return null
                                CarouselItemModel(
                                    id = post.id!!,
                                    title = post.name!!,
                                    description = post.description!!,
                                    imageUrl = ThumbnailPicker.pickUrl(post.thumbnails!!)!!.withImageQuality(),
                                    dataSourceName = post.data_source_name,
                                    dataSourceAlgorithm = post.data_source_algorithm,
                                    dataSourceAlgorithmVersion = post.data_source_algorithm_version,
                                    shareUrl = SiteUrls.toSiteUrl(post.source_uri!!),
                                )
                            }
                            if (!cells.isNullOrEmpty()) {
                                // The id gets the "bfs_featured_package:" prefix the same way as
                                // the gift guide, so "123" becomes "bfs_featured_package:123".
                                StickerCarouselCellModel(
                                    id = weaverItem.id!!,
                                    title = weaverItem.name!!,
                                    items = cells,
                                ).let { carouselCellModel ->
                                    carouselCellModel.copy(
                                        id = "bfs_featured_package:${weaverItem.id}",
                                        items = carouselCellModel.items,
                                    )
                                }
                            } else null
                        } else null
                    }
                    // Collection carousels have no enable switch and are not limited to shopping
                    // pages. Every item must be a collection, and the lambda's return null leaves
                    // mapItem entirely.
                    treatments.contains("bfs_collections_package") -> {
                        val cells = weaverItem.items?.map {
                            // Any item that isn't a collection drops the whole package
                            val collection = it as? WeaverCollection ?: return null
                            // image_mobile, id, name and description are required, while the
                            // sponsor fields are optional. sponsorLink is built with anchorTag
                            // only when sponsor_name is present, passing sponsor_href unchanged.
                            CarouselItemModel(
                                id = collection.id!!,
                                title = collection.name!!,
                                description = collection.description!!,
                                imageUrl = collection.image_mobile!!,
                                sponsorLink = collection.sponsor_name?.let { sponsorName ->
                                    sponsorName.anchorTag(collection.sponsor_href)
                                },
                                sponsorImageUrl = collection.sponsor_image,
                            )
                        }
                        if (!cells.isNullOrEmpty()) {
                            // Unlike the gift guide and featured cells, this id is the package id
                            // without a prefix.
                            CollectionsCarouselCellModel(
                                id = weaverItem.id!!,
                                title = weaverItem.name!!,
                                items = cells,
                            )
                        } else null
                    }
                    /**
                     * Only add the ICYMI package if it is enabled
                     * AND the package belongs to this feed.
                     */
                    weaverItem.type?.contains("icymi-package") == true -> {
                        val titleFirstWord = pageTitle.split(" ").first()
                        // The type only has to contain "icymi-package" to reach this branch, but
                        // the cell is built only on an exact match with the feed name: feedName
                        // "home" needs type "icymi-package-home". Packages for other feeds, and
                        // all packages while ICYMI is disabled, map to null rather than falling
                        // back to a plain package cell.
                        val isIcymiPackage = weaverItem.type == "icymi-package-$feedName"
                        when {
                            icymiEnabled && isIcymiPackage -> {
                                // Posts are filtered first and then limited to four, so a post
                                // that fails is not replaced by a later one. Five posts where the
                                // second fails give three items.
                                ICYMIPackageCellModel(
                                    id = weaverItem.id!!,
                                    title = weaverItem.name!!,
                                    items = weaverItem.items!!.filterIsInstance<WeaverPost>().take(4).mapNotNull { post ->
                                        try {
                                            // A missing view_count is shown as 0. formatViewCount
                                            // turns the count into text such as "2K views".
                                            ICYMIPackageCellModel.Item(
                                                id = post.id!!,
                                                imageUrl = ThumbnailPicker.pickUrl(post.thumbnails!!)!!.withImageQuality(),
                                                title = post.name!!,
                                                view_count = formatViewCount(post.view_count?.toInt() ?: 0),
                                                viewed = isItemViewed(post.id!!, feedStyle),
                                                dataSourceName = post.data_source_name,
                                                dataSourceAlgorithm = post.data_source_algorithm,
                                                dataSourceAlgorithmVersion = post.data_source_algorithm_version,
                                                shareUrl = SiteUrls.toSiteUrl(post.source_uri!!),
                                                itemType = CellItemType.STANDARD,
                                            )
                                        } catch (e: Exception) {
                                            Logger.error(
                                                e,
                                                "There was an error mapping a weaver post to a package item",
                                            )
                                            // A failing post is logged and dropped so that the
                                            // rest of the package can still be shown.
                                            null
                                        }
                                    }.also {
                                        if (it.isEmpty()) {
                                            // With no usable posts, this exception leaves mapItem,
                                            // and mapFeedPage logs it and skips the whole package.
                                            throw IllegalArgumentException(
                                                "Package items is empty",
                                            )
                                        }
                                    },
                                )
                            }
                            else -> null
                        }
                    }
                    // Bulleted-list packages become QCU cells with an optional "Updated ... ago"
                    // label computed from created_at.
                    treatments.contains("bulleted-list") -> {
                        val packageArticleDate = weaverItem.created_at?.let { date ->
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").apply {
                                timeZone = TimeZone.getTimeZone("UTC")
                            }
                            try {
                                dateFormat.parse(date)
                            } catch (e: ParseException) {
                                null
                            }
                        }?.let { packageDate ->
                            val packageTimeDelta = System.currentTimeMillis() - packageDate.time
                            val dayDiff = TimeUnit.MILLISECONDS.toDays(packageTimeDelta)

                            when {
                                // The largest whole unit wins. 400 days gives "Updated 1y ago",
                                // 365 days gives "Updated 365d ago", 0 days and 5 hours gives
                                // "Updated 5h ago", and 42 seconds gives "Updated 42s ago". Years
                                // come from whole-number division by 365.
                                dayDiff > 0 -> {
                                    if (dayDiff > 365) {
                                        "Updated ${(dayDiff / 365).toInt()}y ago"
                                    } else "Updated ${dayDiff}d ago"
                                }
                                else -> {
                                    val hourDiff = TimeUnit.MILLISECONDS.toHours(packageTimeDelta)
                                    when {
                                        hourDiff > 0 -> "Updated ${hourDiff}h ago"
                                        else -> {
                                            val minuteDiff = TimeUnit.MILLISECONDS.toMinutes(packageTimeDelta)
                                            when {
                                                minuteDiff > 0 -> "Updated ${minuteDiff}m ago"
                                                else -> {
                                                    // A created_at in the future gives a negative delta,
                                                    // so every unit is zero or below. coerceAtLeast then
                                                    // turns the label into "Updated 0s ago".
                                                    val secondDiff = TimeUnit.MILLISECONDS.toSeconds(packageTimeDelta)
                                                    "Updated ${secondDiff.coerceAtLeast(0)}s ago"
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // At most the first three posts become items, each with viewed false.
                        // Failing posts are dropped, and an empty result throws, which skips the
                        // package as in mapPackage.
                        QcuCellModel(
                            id = weaverItem.id!!,
                            title = weaverItem.name!!,
                            items = weaverItem.items!!.filterIsInstance<WeaverPost>()
                                .take(3).mapNotNull { post ->
                                    try {
                                        QcuCellModel.QcuItem2(
                                            id = post.id!!,
                                            title = post.name!!,
                                            viewed = false,
                                            shareUrl = SiteUrls.toSiteUrl(post.source_uri!!),
                                            dataSourceName = post.data_source_name,
                                            dataSourceAlgorithm = post.data_source_algorithm,
                                            dataSourceAlgorithmVersion = post.data_source_algorithm_version,
                                            itemType = CellItemType.STANDARD,
                                        )
                                    } catch (e: Exception) {
                                        Logger.error(e, "Error mapping QCU item from weaver post")
                                        null
                                    }
                                }.also {
                                    if (it.isEmpty()) {
                                        throw IllegalArgumentException(
                                            "QCU items is empty",
                                        )
                                    }
                                },
                            updated = packageArticleDate,
                        )
                    }
                    // When trendingProductsEnabled is false this branch never matches. A
                    // trending-products package then falls through to mapPackage and becomes a
                    // plain package cell.
                    trendingProductsEnabled && treatments.contains("trending-products") -> {
                        // Every product item is used, with no limit on the count. Items that are
                        // not products are filtered out first.
                        TrendingCarouselCellModel(
                            id = weaverItem.id!!,
                            title = weaverItem.name!!,
                            items = weaverItem.items!!.filterIsInstance<WeaverProduct>().mapNotNull { weaverProduct ->
                                try {
                                    // The title is the product's markdown description, rendered by
                                    // Markwon and flattened to a String. A product missing a
                                    // required field such as affiliate_link, product_image,
                                    // product_price or canonical_path is logged as a warning and
                                    // dropped.
                                    TrendingProductCellModel(
                                        id = weaverProduct.id!!,
                                        title = markdownParser.toMarkdown(weaverProduct.description_markdown!!).toString(),
                                        viewed = false,
                                        affilateLink = weaverProduct.affiliate_link!!,
                                        imageUrl = weaverProduct.product_image!!.withImageQuality(),
                                        retailer = weaverProduct.product_retailer,
                                        price = weaverProduct.product_price!!,
                                        buzzId = weaverProduct.buzz_id,
                                        dataSourceName = weaverProduct.data_source_name,
                                        dataSourceAlgorithm = weaverProduct.data_source_algorithm,
                                        dataSourceAlgorithmVersion = weaverProduct.data_source_algorithm_version,
                                        itemType = CellItemType.TRENDING_PRODUCT,
                                        shareUrl = SiteUrls.toSiteUrl(weaverProduct.canonical_path!!),
                                    )
                                } catch (e: Exception) {
                                    Logger.warnException(e, "Error mapping trending product cell ${weaverProduct.id}")
                                    null
                                }
                            }.also {
                                // An empty product list throws, and so does a missing disclaimer.
                                // In either case mapFeedPage skips the carousel.
                                if (it.isEmpty()) {
                                    throw IllegalArgumentException("Package items is empty")
                                }
                            },
                            disclaimer = weaverItem.disclaimer!!,
                            isShoppingFeed = isShoppingPage,
                        )
                    }
                    else -> mapPackage(feedStyle, weaverItem)
                }
            }
            is WeaverVideo -> {
                // The first video's duration is divided by 1000 and truncated to whole seconds. An
                // empty videos list or a missing duration throws, and the item is skipped.
                val duration = weaverItem.videos!![0].duration!! / 1000
                val minutes = duration / 60
                // 125000 gives 125 seconds, which is 2 minutes 5 seconds, shown as "02:05".
                // Minutes are not wrapped into hours, so 3725000 gives "62:05".
                val seconds = duration % 60

                // show is set only when the first embedded show has an id, a thumbnail url and a
                // name. If any of these is null, or the show list is empty or missing, show stays
                // null. aspectRatio falls back to "16:9" when the first video has none.
                VideoCellModel(
                    cellId = weaverItem.id!!,
                    title = weaverItem.name!!,
                    viewed = false,
                    duration = String.format("%02d:%02d", minutes, seconds),
                    imageUrl = ThumbnailPicker.pickUrl(weaverItem.thumbnails!!)!!.withImageQuality(),
                    show = weaverItem._embedded?.shows?.takeIf { it.isNotEmpty() }
                        ?.first()?.let { show ->
                            (show.id to show.thumbnail_url)
                                .takeUnless { listOf(it.first, it.second, show.name)
                                    .any { attr -> attr == null } }?.let {
                                    VideoCellModel.VideoCellShow(
                                        show.name!!,
                                        it.second!!.withImageQuality(),
                                    )
                                }
                        },
                    aspectRatio = weaverItem.videos?.get(0)?.aspect_ratio ?: "16:9",
                    videoUrl = weaverItem.videos?.get(0)?.encodings?.find {
                        // The stream url must come from the encoding whose encoding field is
                        // exactly "hls". Without one, the !! throws and the video is skipped.
                        it.encoding == "hls"
                    }?.url!!,
                    dataSourceName = weaverItem.data_source_name,
                    dataSourceAlgorithm = weaverItem.data_source_algorithm,
                    dataSourceAlgorithmVersion = weaverItem.data_source_algorithm_version,
                    itemType = CellItemType.STANDARD,
                )
            }
            else -> {
                // Unsupported weaver item type
                null
            }
        }
    }

    /**
     * Only LATEST feeds query the viewed database. For every other style the && short-circuits, no
     * query runs, and the result is false. On LATEST, any stored record for the id counts as
     * viewed.
     */
    fun isItemViewed(postId: String, feedStyle: List<FeedStyle>): Boolean {
        return feedStyle.contains(FeedStyle.LATEST) && viewedDatabase.viewedBuzzDao()
            .getById(postId) != null
    }

    fun mapPost(
        feedStyle: List<FeedStyle>,
        weaverPost: WeaverPost,
    ): GridCellModel {
        // Only the exact category "Advertiser" gets a sponsor. It uses the first author's name and
        // the url of the first size of that author's first avatar, and any missing link in that
        // chain throws so the post is not mapped.
        val sponsor = when (weaverPost.category) {
            "Advertiser" -> GridCellModel.Sponsor(
                title = weaverPost.authors!![0].name!!,
                imageUrl = weaverPost.authors!![0].avatars!![0].sizes!![0].url!!,
            )
            else -> null
        }

        // isTrending comes from the "trending" treatment, and quiz marking follows the same rule
        // as the splash cell. Called from mapItem and from the gift guide branch.
        return GridCellModel(
            id = weaverPost.id!!,
            title = weaverPost.name!!,
            viewed = isItemViewed(weaverPost.id!!, feedStyle),
            imageUrl = ThumbnailPicker.pickUrl(weaverPost.thumbnails!!)!!.withImageQuality(),
            isTrending = weaverPost.treatments?.contains("trending") ?: false,
            isQuiz = !feedStyle.contains(FeedStyle.QUIZ) && (weaverPost.treatments?.contains("quiz") ?: false),
            sponsor = sponsor,
            shareUrl = SiteUrls.toSiteUrl(weaverPost.source_uri!!),
            dataSourceName = weaverPost.data_source_name,
            dataSourceAlgorithm = weaverPost.data_source_algorithm,
            dataSourceAlgorithmVersion = weaverPost.data_source_algorithm_version,
        )
    }

    fun mapPackage(
        feedStyle: List<FeedStyle>,
        weaverPackage: WeaverPackage,
    ): PackageCellModel {
        // The markdown description is rendered and flattened to a String. A missing description
        // stays null.
        val description = weaverPackage.description?.let { description ->
            markdownParser.toMarkdown(description).toString()
        }

        // Items are the first three posts after other item kinds are filtered out. Failing posts
        // are logged and dropped, so fewer than three may remain. An empty list throws
        // IllegalArgumentException, which mapItem passes on so that mapFeedPage skips the package.
        return PackageCellModel(
            cellId = weaverPackage.id!!,
            title = weaverPackage.name!!,
            ctaTitle = weaverPackage.cta?.text,
            ctaUrl = weaverPackage.cta?.url,
            description = description,
            items = weaverPackage.items!!.filterIsInstance<WeaverPost>().take(3).mapNotNull { post ->
                try {
                    PackageCellModel.PackageCellItem(
                        cellId = post.id!!,
                        imageUrl = ThumbnailPicker.pickUrl(post.thumbnails!!)!!.withImageQuality(),
                        title = post.name!!,
                        viewed = isItemViewed(post.id!!, feedStyle),
                        dataSourceName = post.data_source_name,
                        dataSourceAlgorithm = post.data_source_algorithm,
                        dataSourceAlgorithmVersion = post.data_source_algorithm_version,
                        itemType = CellItemType.STANDARD,
                        shareUrl = SiteUrls.toSiteUrl(post.source_uri!!),
                    )
                } catch (e: Exception) {
                    Logger.error(
                        e,
                        "There was an error mapping a weaver post to a package item",
                    )
                    null
                }
            }.also {
                if (it.isEmpty()) {
                    throw IllegalArgumentException(
                        "Package items is empty",
                    )
                }
            },
        )
    }

    companion object {
        /**
         * JvmStatic lets Java callers use FeedMapper.formatViewCount directly, without going
         * through Companion.
         */
        @JvmStatic
        fun formatViewCount(viewCount: Int): String {
            // Both thresholds are strict and results are truncated. 2500000 gives "2M views",
            // exactly 1000000 gives "1000K views", 1500 gives "1K views", and exactly 1000 gives
            // "1000 views". Zero and negative counts are printed as they are.
            val formattedViews = when {
                viewCount > 1000000 -> "${viewCount / 1000000}M"
                viewCount > 1000 -> "${viewCount / 1000}K"
                else -> "$viewCount"
            }
            return "$formattedViews views"
        }
    }
}
