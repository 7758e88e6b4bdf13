/*
 * Turns one article response into a DetailPageModel, which holds page-level metadata plus an
 * ordered list of cell models for the detail screen. toDetailPageModel reads the required metadata
 * with non-null assertions and builds the model early around a mutable cell list. It then appends
 * to that list in order: a header, one cell per subbuzz, related topics, a comments placeholder
 * and up to two recirculation modules. Failures after the model exists are rethrown as
 * ServiceException carrying the partial model, while recirculation failures are only logged. All
 * markdown goes through a single Markwon instance held by the mapper.
 */
package app.detail2

import android.net.Uri
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.URLSpan
import androidx.core.text.HtmlCompat
import com.velvera.android.BuzzFeedApplication
import com.velvera.android.detail.cells.HeaderCellModel
import com.velvera.android.detail.cells.PhotoSetCellModel
import com.velvera.android.detail.cells.R
import com.velvera.android.detail.cells.RelatedContentCellModel
import com.velvera.android.detail.cells.RelatedTopicsCellModel
import com.velvera.android.detail.cells.ArticleListModel
import com.velvera.commonutils.isNotNullOrBlank
import com.velvera.services.models.SpiceRackResponse
import com.velvera.services.models.WeaverResponse
import com.velvera.services.models.subbuzz.BFPSubBuzz
import com.velvera.services.models.subbuzz.ConnatixSubBuzz
import com.velvera.services.models.subbuzz.ContentGateSubBuzz
import com.velvera.services.models.subbuzz.CorrectionUpdateSubBuzz
import com.velvera.services.models.subbuzz.ImageSubBuzz
import com.velvera.services.models.subbuzz.InstagramSubBuzz
import com.velvera.services.models.subbuzz.LinkSubBuzz
import com.velvera.services.models.subbuzz.PhotoSetSubBuzz
import com.velvera.services.models.subbuzz.ProductSubBuzz
import com.velvera.services.models.subbuzz.QuizSubBuzz
import com.velvera.services.models.subbuzz.SubBuzz
import com.velvera.services.models.subbuzz.TextSubBuzz
import com.velvera.services.models.subbuzz.UnsupportedSubBuzz
import com.velvera.services.models.subbuzz.YoutubeSubBuzz
import com.velvera.services.models.weaver.WeaverPost
import ads.nativead.AdPlacement
import app.ui3.withImageQuality
import app.veltador.cells.ActionItem
import app.veltador.cells.ConnatixVideoCellModel
import app.veltador.cells.ContentGateCellModel
import app.veltador.cells.ExtendedItem
import app.veltador.cells.ImageCellModel
import app.veltador.cells.LinkItem
import app.veltador.cells.Placeholder
import app.veltador.cells.SelectionState
import app.veltador.cells.ShoppingCellModel
import app.veltador.cells.TaggedItem
import app.veltador.cells.TextItem
import app.veltador.cells.TrackedItem
import app.errors.ServiceException
import android.text.Spanned as MarkdownResult
import io.noties.markwon.Markwon as MarkdownFactory
import io.noties.markwon.Markwon as MarkdownParser
import java.net.URLEncoder
import java.text.DateFormat
import java.util.Date
import app.config.Environment
import app.quiz.ApiEnvironment
import app.veltador.cells.ImageItem
import app.experiments.ExperimentFlags
import app.experiments.ExperimentFlagsBuzz
import app.network3.SiteUrls
import app.thumbnails.ThumbnailPicker
import app.detail.mapping.ProductSubBuzzMapper
import model.CellItemType
import logging.Logger

/**
 * The constructor flags decide which subbuzz kinds can be mapped and whether recirculation cells
 * are enabled. A subbuzz whose flag is off makes the whole page fail rather than being skipped.
 */
class VeltaDorMapper(
  private val app: BuzzFeedApplication,
  private val environment: Environment,
  private val productEnabled: Boolean,
  private val bfpProductEnabled: Boolean,
  private val webviewEnabled: Boolean,
  private val recirculationEnabled: Boolean,
) {
  /**
   * Both experiment values are read once, when the mapper is created, so a flag change affects
   * only mappers created afterwards.
   */
  private val quizWebviewEnabled = ExperimentFlags.isEnabled()
  private val newsletterEnabled = ExperimentFlagsBuzz.isEnabled()
  // The one plugin the markdown builder takes is its core plugin, which Markwon.builder adds itself.
  private val markdownParser: MarkdownParser = MarkdownFactory.builder(app).build()

  /**
   * The returned model always shares its cellModels list with the local cellModelList. With
   * returnEarly the list is empty. Forced fallback, or any subbuzz that cannot be mapped, ends in
   * a ServiceException instead of a partial page.
   */
  @Suppress("NAME_SHADOWING", "COMPLEX_METHOD", "LongMethod")
  fun toDetailPageModel(
    spiceRackResponse: SpiceRackResponse,
    isWebviewOverride: Boolean,
    forceFallbackForTest: Boolean,
    recSysResponse: WeaverResponse? = null,
    trendingResponse: WeaverResponse? = null,
    returnEarly: Boolean = false,
    username: String? = null,
    forceFallback: Boolean = false
  ): DetailPageModel {
    // This is nullable and declared outside the try so the catch block can tell a failure before
    // the model was built (the raw exception is rethrown) from one after it (wrapped with the
    // model).
    var detailModel: DetailPageModel? = null
    return try {
      val buzz = spiceRackResponse.toBuzzMetadata()
      // The first byline is taken as the author. An empty or null byline list throws before
      // detailModel exists, so that exception reaches the caller unwrapped.
      val author = spiceRackResponse.bylines!![0]
      val authorId = author.id!!
      val authorUsername = author.username!!
      val category = spiceRackResponse.category
      val description = spiceRackResponse.description!!
      val destinationName = spiceRackResponse.destination_name!!
      val edition = spiceRackResponse.all_classifications!!.editions!![0]!!
      val id = spiceRackResponse.id!!
      val addYoursTags = listOf(
        "add yours",
        "--primarykeyword-add yours",
        "--add-yours",
        "Video Add Yours",
        "--video-add-yours"
      )
      val imageUrl = spiceRackResponse.images!!.standard!!.withImageQuality()
      val isAd = spiceRackResponse.flags?.ad ?: false
      // The tag must equal one of the five listed strings exactly. A null tag list gives false
      // here, although tags!! below would then throw anyway.
      val isAddYours = spiceRackResponse.tags?.any { addYoursTags.contains(it) } ?: false
      val isCommentsEnabled = spiceRackResponse.flags?.comments_enabled ?: false
      val isReactionsEnabled = spiceRackResponse.flags?.reactions_enabled ?: false
      val section = spiceRackResponse.all_classifications!!.sections!!
      val shoppingSection = section.contains("Shopping")
      val tags = spiceRackResponse.tags!!
      val topics = spiceRackResponse.laser_tags?.bf_content_description?.topic?.mapNotNull { it.tag_name }
      // The title is rendered as markdown and then flattened with toString, so the model gets
      // plain text with the markdown syntax removed.
      val title = markdownParser.toMarkdown(spiceRackResponse.title!!).toString()
      // buildUpon().path replaces the base path with canonical_path and adds no query, which makes
      // this the plain shareable page URL.
      val shareUrl = SiteUrls.baseUri.buildUpon().path(spiceRackResponse.canonical_path!!).run {
        toString()
      }
      // This URL becomes fallbackUrl. It adds four fixed query parameters, and on STAGE a plain
      // substring replace moves the host to the staging domain.
      val headerUrl = SiteUrls.baseUri.buildUpon().path(spiceRackResponse.canonical_path!!).run {
        appendQueryParameter("s", "mobile_app")
        appendQueryParameter("os", "android")
        appendQueryParameter("app", "buzz")
        appendQueryParameter("header", "true")
        toString()
      }.let {
        if (environment == Environment.STAGE) {
          it.replace("newsportal", "stage.newsportal")
        } else {
          it
        }
      }
      val initialPageType = spiceRackResponse.format!!.page_type!!
      // This is only built when the tag list contains exactly "quizparty"; otherwise the model
      // gets null.
      val quizPartyUrl =
        if (tags.contains("quizparty")) {
          buildQuizPartyUrl(spiceRackResponse, username)
        } else {
          null
        }
      val primarySection = spiceRackResponse.classification?.section
      // The list is handed to the model by reference, so every cell appended below shows up in
      // detailModel without rebuilding it.
      val cellModelList = mutableListOf<Any>()
      detailModel = DetailPageModel(
        adLocation = buzz,
        authorId = authorId,
        authorUserName = authorUsername,
        category = category,
        cellModels = cellModelList,
        description = description,
        destinationName = destinationName,
        edition = edition,
        fallbackUrl = headerUrl,
        id = id,
        imageUrl = imageUrl,
        isAd = isAd,
        isAddYours = isAddYours,
        isCommentsEnabled = isCommentsEnabled,
        isQuiz = spiceRackResponse.is_quiz,
        isReactionsEnabled = isReactionsEnabled,
        isShopping = shoppingSection,
        pageType = initialPageType,
        primarySection = primarySection,
        sections = section.filterNotNull(),
        shareUrl = shareUrl,
        tags = tags,
        topics = topics?.let { ArrayList(it) },
        title = title,
        quizPartyUrl = quizPartyUrl
      )

      // Callers that need only metadata get a model with an empty cell list, and no subbuzz is
      // examined.
      if (returnEarly) {
        return detailModel
      }
      val subbuzzes = spiceRackResponse.sub_buzzes ?: emptyList()
      val contentGateSubbuzz = subbuzzes.any { it is ContentGateSubBuzz }
      // The tag forces fallback unless the caller overrides webview. Example: tag present, no
      // override, no content gate leads to a throw. With a content gate present, it throws only
      // when forceFallback is also true. The thrown exception is wrapped by the outer catch with
      // the model, whose cell list is still empty.
      val forceFallbackByTag = tags.contains("--fallback-android") && !isWebviewOverride
      if ((forceFallbackByTag || forceFallbackForTest) && (forceFallback || !contentGateSubbuzz)) {
        throw Exception("Force Fallback")
      }
      cellModelList.add(
        spiceRackResponse.mapHeader()
      )
      // Each subbuzz yields exactly one cell, in response order. The first one that fails aborts
      // the whole page.
      spiceRackResponse.sub_buzzes!!.forEach { subbuzz ->
        try {
          val cellModel = when (subbuzz) {
            is BFPSubBuzz -> {
              // An Android render block is used only when both its template and its version match
              // the DetailViewModel constants. Any mismatch, or a missing block, falls back to
              // dispatch on format_name.
              val renders = subbuzz.bfp_data?.renders?.android
              if (renders != null) {
                val renderedModel = when {
                  renders.template == "RelatedLinksModule" && renders.version == DetailViewModel.RELATED_LINKS_MODULE.version ->
                    mapRelatedLinks(subbuzz)
                  renders.template == "ClientEmbedModule" && renders.version == DetailViewModel.CLIENT_EMBED_MODULE.version ->
                    mapOembed(subbuzz)
                  else -> null
                }
                renderedModel ?: mapBfpFormat(subbuzz, id, forceFallback)
              } else {
                mapBfpFormat(subbuzz, id, forceFallback)
              }
            }

            is ConnatixSubBuzz -> mapConnatixVideo(subbuzz)
            is ContentGateSubBuzz -> mapContentGate(subbuzz)
            is CorrectionUpdateSubBuzz -> subbuzz.mapCorrectionUpdate()
            is ImageSubBuzz -> mapImage(subbuzz, spiceRackResponse, shoppingSection)
            is InstagramSubBuzz -> {
              ExtendedItem(
                subbuzz.attribution?.let { markdownParser.toMarkdown(it) },
                subbuzz.description?.let { markdownParser.toMarkdown(it) },
                subbuzz.buzzNumberedHeader(),
                subbuzz.id!!,
                subbuzz.url!!
              )
            }

            is LinkSubBuzz -> {
              subbuzz.mapLink()
            }
            is PhotoSetSubBuzz -> mapPhotoSet(subbuzz, spiceRackResponse, shoppingSection)
            is QuizSubBuzz -> {
              // Quiz cells need all three switches: the subbuzz's own eligibility, the constructor
              // webview flag and the quiz experiment flag.
              if (subbuzz.webview_eligible != true || !webviewEnabled || !quizWebviewEnabled) {
                throw Exception("subbuzz webview off")
              }
              val apiEnvironment = if (environment == Environment.STAGE) {
                ApiEnvironment.STAGING
              } else {
                ApiEnvironment.PRODUCTION
              }
              val subbuzzId = subbuzz.id!!
              // This value is not used; the assertion only makes a quiz without format_name fail,
              // as mapWebview also requires.
              subbuzz.format_name!!
              // The last argument is true for quizzes, while mapWebview passes false for the other
              // BFP webview formats.
              SelectionState(
                subbuzzId,
                apiEnvironment.getQuizUrl(id, subbuzzId),
                forceFallback,
                true
              )
            }
            is ProductSubBuzz -> {
              if (bfpProductEnabled) {
                ProductSubBuzzMapper(markdownParser, productEnabled).toCellModel(subbuzz)
              } else {
                throw Exception("bfp_product_subbuzz off")
              }
            }
            is TextSubBuzz -> {
              TextItem(
                subbuzz.id ?: subbuzz.parent_id!!,
                markdownParser.toMarkdown(subbuzz.description!!),
                subbuzz.buzzNumberedHeader()
              )
            }
            is YoutubeSubBuzz -> subbuzz.mapYoutube()
            is UnsupportedSubBuzz -> {
              throw Exception("${subbuzz.form}_${subbuzz.source}")
            }
            else -> {
              throw Exception("Subbuzz: ${subbuzz.form}")
            }
          }
          cellModelList.add(cellModel)
        } catch (e: Exception) {
          // The cause's message travels as the third argument. The outer catch rethrows this
          // unchanged because it is already a ServiceException.
          throw ServiceException(detailModel, "Unsupported Sub Buzz Type found for $id of Form ${subbuzz.form}", e.message)
        }
      }

      // Topics come after all subbuzz cells and are added only when the response has a topic list.
      spiceRackResponse.mapTopics()?.let {
        cellModelList.add(it)
      }

      // This checks the same flag as isCommentsEnabled and reserves a slot at this position, after
      // the topics cell.
      if (spiceRackResponse.flags?.comments_enabled == true) {
        cellModelList.add(
          Placeholder()
        )
      }

      // Recirculation is optional. A mapping error is logged and the page is still returned, and a
      // module whose items all failed or were filtered out is left out.
      if (recSysResponse != null && !recSysResponse.results.isNullOrEmpty()) {
        try {
          val recirc = recSysResponse.mapRecirc(
            "recirc-related-${spiceRackResponse.id}",
            R.string.more_like_this
          )
          if (!recirc.items.isNullOrEmpty()) {
            cellModelList.add(recirc)
          }
        } catch (e: Exception) {
          Logger.error(e, "Error mapping recsys response")
        }
      }

      // Trending uses a fixed id, unlike the related module whose id includes the buzz id, and it
      // is appended after the related module.
      if (trendingResponse != null && !trendingResponse.results.isNullOrEmpty()) {
        try {
          val recirc = trendingResponse.mapRecirc(
            "recirc-trending",
            R.string.trending
          )
          if (!recirc.items.isNullOrEmpty()) {
            cellModelList.add(recirc)
          }
        } catch (e: Exception) {
          Logger.error(e, "Error mapping recsys response")
        }
      }

      detailModel
    } catch (e: Exception) {
      when {
        // Plain exceptions thrown after the model exists are replaced by a ServiceException
        // holding it, with a generic message and no cause. Earlier exceptions, and
        // ServiceExceptions, pass through as they are.
        e !is ServiceException && detailModel != null -> throw ServiceException(detailModel, "Error parsing buzz for ${spiceRackResponse.id}", null)
        else -> throw e
      }
    }
  }

  /**
   * Only the canonical URL is percent-encoded into qurl. The literal "&device=android" and the
   * username therefore arrive as separate query parameters of the quizparty URL rather than inside
   * qurl. The username is encoded and is left out when null.
   */
  fun buildQuizPartyUrl(spiceRackResponse: SpiceRackResponse, username: String?): String {
    var query = URLEncoder.encode(spiceRackResponse.canonical_url, "utf-8") + "&device=android"
    if (username != null) {
      query += "&username=${URLEncoder.encode(username, "utf-8")}"
    }
    return if (environment == Environment.STAGE) {
      "https://stage.newsportal.example/quizparty?qurl=$query"
    } else {
      "https://www.newsportal.example/quizparty?qurl=$query"
    }
  }

  /**
   * Used by most subbuzz mappers for their header. When a subbuzz has neither a number nor a
   * header this yields null, and the cell gets no header.
   */
  private fun SubBuzz.buzzNumberedHeader(): MarkdownResult? {
    var buzzHeaderMd: String? = null

    if (this.number != null || this.header != null) {
      buzzHeaderMd = this.header
      if (this.number != null) {
        // A number "3" with header "Cats" gives "3&period; Cats". A number alone gives "3&period;
        // ", a header alone is used as is, and neither gives null. The entity renders as ".",
        // while a literal "3. " at the start would be read as an ordered-list marker.
        buzzHeaderMd = this.number + "&period; " + (buzzHeaderMd ?: "")
      }
    }

    return if (buzzHeaderMd != null) {
      markdownParser.toMarkdown(buzzHeaderMd)
    } else {
      null
    }
  }

  private fun SpiceRackResponse.mapHeader(): HeaderCellModel {
    val title = markdownParser.toMarkdown(title!!)
    val description = description?.let { markdownParser.toMarkdown(it) }
    // published holds seconds, hence the multiplication by 1000; for example 1000 becomes
    // 1,000,000 ms. The format uses the default locale with a medium date and a short time, and a
    // null published value fails the page.
    val published = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(published!!.toLong() * 1000))
    val updated = edit_updated?.let {
      DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(it.toLong() * 1000))
    }
    // Every byline is mapped, not only the first. Avatar and display name are required, the
    // display name is parsed as legacy-mode HTML, and a missing title becomes an empty string.
    val bylines = bylines!!.map {
      HeaderCellModel.Byline(
        it.avatar!!.withImageQuality(),
        HtmlCompat.fromHtml(it.display_name!!, HtmlCompat.FROM_HTML_MODE_LEGACY),
        it.title.orEmpty()
      )
    }

    return HeaderCellModel(
      title = title,
      description = description,
      published = published,
      updated = updated,
      bylines = ArrayList(bylines),
      category = category
    )
  }

  @Suppress("LongParameterList")
  private fun mapImage(
    subbuzz: ImageSubBuzz,
    spiceRackResponse: SpiceRackResponse,
    isShoppingSection: Boolean
  ): ImageCellModel {
    // An animated preview is preferred whenever one exists. The width, height and URL below all
    // come from whichever image was chosen, so they stay consistent.
    val image = with(subbuzz) {
      when {
        images?.gif_preview != null -> images!!.gif_preview!!
        else -> images!!.standard!!
      }
    }

    // mp4Url is read separately and may be null even when a gif preview was chosen. A shopping
    // model is computed only for articles in the Shopping section.
    return ImageCellModel(
      attribution = subbuzz.attribution?.let { markdownParser.toMarkdown(it) },
      blurredOverlay = subbuzz.blurred_overlay,
      description = subbuzz.description?.let { markdownParser.toMarkdown(it) },
      header = subbuzz.buzzNumberedHeader(),
      id = subbuzz.id!!,
      imageHeight = image.height!!.toInt(),
      imageWidth = image.width!!.toInt(),
      imageUrl = image.url!!.withImageQuality(),
      mp4Url = subbuzz.images!!.mp4?.url,
      pageType = spiceRackResponse.format!!.page_type!!,
      shoppingModel = if (isShoppingSection) subbuzz.mapHeaderLinks() else null
    )
  }

  /**
   * Builds a shopping button from the first link in the header markdown. It returns null when
   * there is no header or no link, or when the only link is the gift guide page.
   */
  private fun SubBuzz.mapHeaderLinks(): ShoppingCellModel? {
    if (header != null) {
      header?.let {
        val resultMd = markdownParser.toMarkdown(it)
        val spannable = SpannableString(resultMd)
        val linkIds = mutableListOf<Int>()

        if (this.link_ids != null) {
          linkIds.addAll(this.link_ids!!)
        }

        // static buffer ids should start at 1
        if (linkIds.contains(0)) {
          // remove on a list of Int removes the first element equal to 0, not the element at index
          // 0, so only one 0 is dropped.
          linkIds.remove(0)
        }

        // Only URLSpans created by the markdown renderer are found. A header without link syntax
        // has none and ends at the final return null.
        val urlSpan = spannable.getSpans(0, spannable.length - 1, URLSpan::class.java)
        if (urlSpan != null && urlSpan.isNotEmpty()) {
          // a lone gift guide link is not treated as a shopping cell
          if (urlSpan.size == 1 && urlSpan[0].url == "https://www.newsportal.example/giftguide") {
            return null
          }

          val url = urlSpan[0].url
          val buttonText = spannable.subSequence(spannable.getSpanStart(urlSpan[0]), spannable.getSpanEnd(urlSpan[0])).toString()
          // Two substring checks on the URL set the flag; no host parsing is involved.
          val isAmazonUrl = url!!.contains("amazon") || url.contains("amzn")
          return ShoppingCellModel(url, buttonText, isAmazonUrl, productEnabled, linkIds, false)
        }
      }
    }

    return null
  }

  /**
   * The provider name is lowercased before being compared with the three supported names. A
   * missing provider is null, matches none of them and throws with the format and provider in the
   * message.
   */
  fun mapOembed(subbuzz: BFPSubBuzz) : TaggedItem {
    val supportedProviders = listOf("tiktok", "tiktok_v2", "twitter")
    val providerName = subbuzz.bfp_data?.data?.oembed_data?.provider_name?.lowercase()
    if (providerName !in supportedProviders) {
      throw Exception("bfp_${subbuzz.format_name} $providerName")
    }
    return TaggedItem(
      subbuzz.id!!,
      providerName!!,
      subbuzz.bfp_data?.data?.oembed_data?.html!!,
      subbuzz.bfp_data?.data?.description?.let { markdownParser.toMarkdown(it) },
      subbuzz.bfp_data?.data?.heading?.let { markdownParser.toMarkdown(it) }
    )
  }

  /**
   * The date is formatted like the header dates, from published_unix in seconds.
   */
  private fun CorrectionUpdateSubBuzz.mapCorrectionUpdate(): LinkItem {
    return LinkItem(
      id!!,
      markdownParser.toMarkdown(description!!),
      buzzNumberedHeader(),
      DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(published_unix!!.toLong() * 1000))
    )
  }

  private fun LinkSubBuzz.mapLink(): ActionItem {
    val linkHost = link.extractHost()
    val headerMd = if (linkHost != null) {
      val linkUrl = link!!
      val headerMarkdown = if (TextUtils.isEmpty(header)) {
        "[${linkUrl.extractHost()}]($linkUrl)"
      } else {
        "[$header]($linkUrl)"
      }
      markdownParser.toMarkdown(headerMarkdown)
    } else {
      markdownParser.toMarkdown(header!!)
    }
    return ActionItem(
      id!!,
      description?.let {
        markdownParser.toMarkdown(it)
      },
      headerMd,
      linkHost
    )
  }

  /**
   * Only WeaverPost results are mapped. A post that fails, for example with no usable thumbnail,
   * is logged and skipped. Inside buildList, size counts the items added so far, so the loop stops
   * after four successful posts. Example: six posts with the second failing gives posts 1, 3, 4
   * and 5.
   */
  private fun WeaverResponse.mapRecirc(dataSource: String, title: Int): TrackedItem = TrackedItem(
    id = dataSource,
    title = app.getString(title),
    items = ArrayList(buildList {
      for (item in this@mapRecirc.results!!) {
        // only WeaverPost items are mapped
        if (item is WeaverPost) {
          try {
            add(
              RelatedContentCellModel(
                id = item.id!!,
                title = item.name!!,
                imageUrl = ThumbnailPicker.pick(item.thumbnails!!)!!.withImageQuality(),
                dataSourceName = item.data_source_name,
                dataSourceAlgorithm = item.data_source_algorithm,
                dataSourceAlgorithmVersion = item.data_source_algorithm_version,
                itemType = CellItemType.STANDARD
              )
            )
          } catch (e: Exception) {
            Logger.warn("Error mapping Recsys item, skipping item ${item.id}")
          }
        }
        // only use the top 4 items
        if (size == 4) {
          break
        }
      }
    }),
    enabled = recirculationEnabled
  )

  @Suppress("MagicNumber")
  private fun mapPhotoSet(subbuzz: PhotoSetSubBuzz, spiceRackResponse: SpiceRackResponse, isShoppingSection: Boolean): PhotoSetCellModel {
    // Fewer than two photos, or a null collection, fails this subbuzz and with it the whole page.
    if (subbuzz.photo_set_collection!!.size < 2) {
      throw Exception("Photoset must have 2 or more")
    }

    return PhotoSetCellModel(
      attribution = subbuzz.photo_set_collection!![0].attribution?.let { markdownParser.render(markdownParser.parse(it)) },
      description = subbuzz.description?.let { markdownParser.toMarkdown(it) },
      header = subbuzz.buzzNumberedHeader(),
      id = subbuzz.id!!,
      pageType = spiceRackResponse.format!!.page_type!!,
      photoSet = subbuzz.photo_set_collection!!.map {
        // The photo's description is stored in the size field and is required. The credit defaults
        // to an empty string.
        PhotoSetCellModel.PhotoItem(
          credit = it.attribution.orEmpty(),
          size = it.description!!,
          url = it.images!!.original!!.url!!.withImageQuality()
        )
      },
      shoppingModel = if (isShoppingSection) subbuzz.mapHeaderLinks() else null
    )
  }

  private fun SpiceRackResponse.mapTopics(): RelatedTopicsCellModel? {
    // A missing topic list gives no cell. Topics without an id or with a blank display name or tag
    // name are dropped, and if all are dropped the cell still appears with an empty list.
    val topics = this.laser_tags?.bf_content_description?.topic ?: return null

    return RelatedTopicsCellModel(
      topics = ArrayList(topics.filter {
        it.id != null && it.tag_display_name.isNotNullOrBlank() && it.tag_name.isNotNullOrBlank()
      }.map { topic ->
        RelatedTopicsCellModel.Topic(
          id = topic.id!!,
          name = topic.tag_display_name!!,
          canonical_id = topic.canonical_id,
          count = topic.count,
          createdAt = topic.created_at,
          namespaceName = topic.namespace_name,
          objectId = topic.object_id,
          originId = topic.origin_id,
          originName = topic.origin_name,
          platformId = topic.platform_id,
          platformName = topic.platform_name,
          tagDisplayName = topic.tag_display_name!!,
          tagExternallyCreated = topic.tag_externally_created,
          tagId = topic.tag_id,
          tagName = topic.tag_name!!,
          tagTypeName = topic.tag_type_name
        )
      })
    )
  }

  /**
   * Unlike the quiz path, this does not check the quiz experiment flag. The requireNotNull
   * failures are ordinary exceptions, so they are wrapped into the page-level ServiceException
   * too.
   */
  private fun mapWebview(subbuzz: BFPSubBuzz, id: String, forceFallback: Boolean): SelectionState {
    if (subbuzz.webview_eligible != true || !webviewEnabled) {
      throw RuntimeException("subbuzz webview not eligible")
    }
    val apiEnvironment = if (environment == Environment.STAGE) {
      ApiEnvironment.STAGING
    } else {
      ApiEnvironment.PRODUCTION
    }
    val subbuzzId = requireNotNull(subbuzz.id) { "SubBuzz id is null" }
    requireNotNull(subbuzz.format_name) { "SubBuzz format_name is null" }
    return SelectionState(
      subbuzzId,
      apiEnvironment.getQuizUrl(id, subbuzzId),
      forceFallback,
      false
    )
  }

  private fun YoutubeSubBuzz.mapYoutube(): ImageItem {
    return ImageItem(
      id!!,
      source_id!!,
      "\\d.jpg".toRegex().replace(thumb!!, "0.jpg"),
      description?.let {
        markdownParser.toMarkdown(it)
      },
      buzzNumberedHeader()
    )
  }

  /**
   * Checks run in order on format_name. newsletter_signup is accepted only when its experiment
   * flag is on, and every other name is logged and then fails the page.
   */
  private fun mapBfpFormat(subbuzz: BFPSubBuzz, id: String, forceFallback: Boolean): Any {
    return when {
      subbuzz.format_name == "related_links" -> mapRelatedLinks(subbuzz)
      subbuzz.format_name == "client_embed" -> mapOembed(subbuzz)
      subbuzz.format_name == "faceoff_bracket" -> mapWebview(subbuzz, id, forceFallback)
      subbuzz.format_name == "ai_generator" -> mapWebview(subbuzz, id, forceFallback)
      subbuzz.format_name == "newsletter_signup" && newsletterEnabled -> mapWebview(subbuzz, id, forceFallback)
      else -> {
        Logger.info("Unsupported BFP Format Name: ${subbuzz.format_name}")
        throw Exception("bfp_${subbuzz.format_name}")
      }
    }
  }

  /**
   * Only the video id is required. A missing thumbnail or title becomes an empty string.
   */
  private fun mapConnatixVideo(subbuzz: ConnatixSubBuzz): ConnatixVideoCellModel {
    return ConnatixVideoCellModel(
      id = subbuzz.bfp_data?.data?.video?.id!!,
      thumbnailUrl = subbuzz.bfp_data?.data?.video?.thumbnailUrl ?: "",
      videoTitle = subbuzz.bfp_data?.data?.video?.videoTitle ?: "",
    )
  }

  /**
   * The gate id is required, while the title and button text default to empty strings and the
   * description may stay null.
   */
  private fun mapContentGate(subbuzz: ContentGateSubBuzz): ContentGateCellModel {
    return ContentGateCellModel(
      id = subbuzz.bfp_data?.id!!,
      title = subbuzz.bfp_data?.data?.title ?: "",
      btnText = subbuzz.bfp_data?.data?.btnText ?: "",
      descriptionMarkdown = subbuzz.bfp_data?.data?.description_markdown?.let {
        markdownParser.toMarkdown(it)
      },
    )
  }

  /**
   * The heading is required and null links throw. An empty links list still yields a module with
   * no articles.
   */
  private fun mapRelatedLinks(subbuzz: BFPSubBuzz): ArticleListModel {
    return ArticleListModel(
      heading = subbuzz.bfp_data!!.data!!.title!!,
      articles = subbuzz.bfp_data!!.data!!.links?.map {
        ArticleListModel.ArticleSummary(
          author = it.author,
          id = it.id,
          timestamp = it.published,
          title = it.title,
          articleUrl = it.articleUrl
        )
      }?.let { ArrayList(it) } ?: throw Exception("No links for other articles!!")
    )
  }

  companion object {
    fun String?.extractHost(): String? {
      if (this == null) {
        return null
      }
      var host = Uri.parse(this).host
      if (host != null && host.startsWith("www.")) {
        host = host.substring(4)
      }
      return host
    }

    /**
     * This runs first in toDetailPageModel, so a null required field here throws before any model
     * exists. Category is passed in two positions, and targeting cluster ids are comma-joined or
     * null when absent.
     */
    private fun SpiceRackResponse.toBuzzMetadata(): AdPlacement.BuzzAd {
      return AdPlacement.BuzzAd(
        category.orEmpty(),
        flags?.brand_safe ?: false,
        id!!,
        canonical_url!!,
        sub_buzzes!!.any { it is BFPSubBuzz },
        flags?.nsfw ?: false,
        category.orEmpty(),
        all_classifications!!.sections!!.filterNotNull(),
        tags!!.filterNotNull(),
        username!!,
        context_ad_targeting?.map { it.cluster_id }?.joinToString(","),
        flags?.ad ?: false
      )
    }
  }
}
