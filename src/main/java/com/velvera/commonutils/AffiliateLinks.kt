/*
 * Rewrites shopping links so they carry tracking ids. addShoppingData parses the link with OkHttp
 * and fills in default Amazon query parameters. For links that pass isAmazonSubtagLink or
 * isRedirectingatLink, it then calls appendLinkIds to extend the ascsubtag or xcust value with the
 * list card id, sharedId and two referral ids. findLinkId reads the card id back from the position
 * appendLinkIds puts it in. sharedId is the only shared state and is read by each rewrite.
 */
package com.velvera.commonutils

import android.net.Uri
import logging.Logger
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

object AffiliateLinks {
  private const val SUBLABEL_KEY = "ascsubtag"
  private const val AMAZON_PARTNER_TAG = "tag"

  /**
   * Read on every rewrite; while it is empty its slot in the joined value is an empty field.
   */
  var sharedId: String = ""

  fun addShoppingData(link: String, listCardId: String? = null, referralUrl: String? = null): String {
    var url = link.toHttpUrlOrNull() ?: run {
      Logger.i("Cannot add shopping data to link (url failed to parse)")
      return link
    }
    // Amazon links get a default partner tag and sublabel when they lack them
    if (url.host.contains("www.amazon")) {
      val hasPartnerTag = url.queryParameterNames.contains(AMAZON_PARTNER_TAG)
      val hasSublabel = url.queryParameterNames.contains(SUBLABEL_KEY)
      if (!hasPartnerTag || !hasSublabel) {
        val builder = url.newBuilder()
        if (!hasPartnerTag) {
          builder.setQueryParameter(AMAZON_PARTNER_TAG, "YOUR_ASSOCIATE_TAG")
        }
        if (!hasSublabel) {
          builder.setQueryParameter(SUBLABEL_KEY, "0,0,0,andr,0,0")
        }
        url = builder.build()
      }
    }
    // With the default ascsubtag "0,0,0,andr,0,0", listCardId "42", sharedId "s1" and no referral,
    // the value becomes "0,0,0,andr,0,0,42,s1,0,0", which puts the card id at index 6.
    if (url.isAmazonSubtagLink()) {
      return appendLinkIds(
        url = url,
        param = SUBLABEL_KEY,
        listOf(listCardId ?: "0", sharedId),
        ",",
        referralUrl
      )
    }
    // Here sharedId comes before the card id: xcust "abc" becomes "abc|s1|42|0|0", with the card
    // id at index 2.
    if (url.isRedirectingatLink()) {
      return appendLinkIds(
        url = url,
        param = "xcust",
        listOf(sharedId, listCardId ?: "0"),
        "|",
        referralUrl
      )
    }

    // Returns the input string rather than url, so Amazon defaults added above are dropped when an
    // existing ascsubtag has fewer than six comma fields.
    return link
  }

  fun appendLinkIds(
    url: HttpUrl,
    param: String,
    rightIds: List<String>,
    splitter: String,
    referralUrl: String?
  ): String {
    // If the parameter is absent, the URL comes back with no ids added.
    val queryParameter = url.queryParameter(param) ?: return url.toString()
    val mapValues = mapOf (
            "apps" to "andr",
            "mobile_web" to "andr",
            "MOBILEAPP" to "andr"
    )
    var queryString = queryParameter
    for ((k, v) in mapValues) {
      // Replacement is by substring, so a key embedded in a longer field is rewritten too.
      if (queryString.contains(k)) {
        queryString = queryString.replace(k, v)
      }
    }
    val values = rightIds.toMutableList()
    // The existing value goes first, then rightIds, then the two referral ids.
    values.add(0, queryString)

    // The referral ids stay "0" unless the referral url carries them
    val referralIds = mutableListOf("0", "0")
    if (!referralUrl.isNullOrBlank()) {
      // The HttpUrl lookup is only a fallback; when Uri.parse returns a Uri, its getQueryParameter
      // replaces it.
      var updateInfo: ((String) -> String?)? = referralUrl.toHttpUrlOrNull()?.let { httpUrl -> httpUrl::queryParameter }
      val uri: Uri? = Uri.parse(referralUrl)
      if (uri != null) {
        updateInfo = uri::getQueryParameter
      }

      if (updateInfo != null) {
        referralIds.clear()

        // A missing d_id or p_id still fills its slot with "0", so the count of appended fields
        // stays fixed.
        referralIds.add(updateInfo.invoke("d_id") ?: "0")
        referralIds.add(updateInfo.invoke("p_id") ?: "0")
      }
    }
    values.addAll(referralIds)

    // setQueryParameter replaces every existing value of param with the single joined one.
    return url.newBuilder()
      .setQueryParameter(param, values.joinToString(splitter))
      .build()
      .toString()
  }

  /**
   * An unparsable url yields the first path segment, and exactly one path segment wins over
   * anything in the query.
   */
  fun findLinkId(url: String, pathSegments: List<Int>?): String? {
    val urlObject = url.toHttpUrlOrNull()
      ?: return pathSegments?.firstOrNull()?.toString()
    if (!pathSegments.isNullOrEmpty() &&
      pathSegments.size == 1) {
      return pathSegments.first().toString()
    }

    return try {
      when {
        urlObject.isAmazonSubtagLink() -> {
          val subtag = urlObject.queryParameter(SUBLABEL_KEY)
          // Index 6 exists only after appendLinkIds has run, because isAmazonSubtagLink guarantees
          // just six fields; a shorter list throws, and the catch returns null.
          subtag?.split(",")?.get(6)
        }
        urlObject.isRedirectingatLink() -> {
          val xcust = urlObject.queryParameter("xcust")?.split("|")?.get(2)
          // A card id of "0", which is the default when none was given, becomes null.
          xcust.takeIf { it != "0" }
        }
        else -> {
          null
        }
      }
    } catch (e: Exception) {
      Logger.error("Error finding linkId $e")
      null
    }
  }

  fun HttpUrl.isAmazonSubtagLink(): Boolean {
    if (host.contains("www.amazon") && queryParameterNames.contains(AMAZON_PARTNER_TAG) && queryParameterNames.contains(
      SUBLABEL_KEY
    )) {
      val queryParameter = queryParameter(SUBLABEL_KEY)
      val splitQuery = queryParameter?.split(",") ?: listOf()
      // Requires both tag and ascsubtag, plus at least six comma-separated fields.
      return splitQuery.size >= 6
    }
    return false
  }

  fun HttpUrl.isRedirectingatLink(): Boolean {
    // Needs id, site or sref, xs, url and xcust on that host, and at least two pipe-separated
    // xcust fields.
    if (host.contains("go.redirectingat.com")
    && queryParameterNames.contains("id") &&
      ( (queryParameterNames.contains("site")
              || queryParameterNames.contains("sref")) )
      && queryParameterNames.contains("xs") &&
      queryParameterNames.contains("url") &&
      queryParameterNames.contains("xcust")) {
      val queryParameter = queryParameter("xcust")!!
      val splitQuery = queryParameter.split("|")
      return splitQuery.size >= 2
    }
    return false
  }

  /** The host of [url], or [fallback] when it doesn't parse. */
  fun getHostname(url: String, fallback: String?): String? = url.toHttpUrlOrNull()?.host ?: fallback
}
