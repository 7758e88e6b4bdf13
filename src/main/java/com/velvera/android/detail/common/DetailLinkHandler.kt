/*
 * Turns links tapped on a detail page into one-shot events and opens videos. Article links become
 * an intent for a new detail page, and mailto links become a view intent. Any other link is
 * rewritten through AffiliateLinks using baseUrl and pathPrefix, then posted as a view intent on
 * shopping pages or as a raw URL otherwise. openVideo launches the embedded YouTubeActivity when
 * the device and API check allow it, and otherwise falls back to YouTubeActivity.start.
 */
package com.velvera.android.detail.common

import android.app.Application
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import com.velvera.android.AppContainer as AppModule
import com.velvera.android.video.YouTubeActivity
import com.velvera.commonutils.AffiliateLinks
import com.velvera.commonutils.DeviceUtils
import com.velvera.commonutils.SingleLiveEvent
import com.velvera.commonutils.UrlUtils
import app.detail2.DetailPageModel
import logging.Logger
import youtube.YouTubeApiChecker

class DetailLinkHandler(val detailRouter: AppModule.DetailRouter) {

    /**
     * Both are read on every external click, so set them before handleUrlClick runs if shopping
     * data should be added; they stay null until a caller assigns them.
     */
    var baseUrl: String? = null
    var pathPrefix: String? = null

    /**
     * intentEvents carries intents for the observer to launch, while urlEvents carries rewritten
     * external URLs that the observer opens itself.
     */
    val intentEvents = SingleLiveEvent<Intent>()
    val urlEvents = SingleLiveEvent<String>()

    fun handleUrlClick(app: Application, detailPage: DetailPageModel, url: String) {
        // Blank-frame loads post nothing at all.
        if (url == "about:blank") return
        val isArticleUrl = UrlUtils.isArticleUrl(url)
        intentEvents.apply {
            // The article check comes first, so an article URL is never affiliate-rewritten; a
            // mailto link is also left untouched.
            if (isArticleUrl) {
                Logger.debug("Internal URL Click: $url")
                val builder = DetailPageActivity.DetailPageBuilder().apply { this.url = url }
                postValue(builder.createIntent(app))
            } else if (url.startsWith("mailto:")) {
                Logger.debug("External Email URL Click: $url")
                postValue(Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply { putExtra(Browser.EXTRA_APPLICATION_ID, app.packageName) })
            } else {
                val affiliateUrl = AffiliateLinks.addShoppingData(url, baseUrl, pathPrefix)
                when {
                    // On a shopping page the rewritten URL is launched directly; on other pages it
                    // is handed to urlEvents.
                    detailPage.isShopping -> postValue(Intent(Intent.ACTION_VIEW, Uri.parse(affiliateUrl)))
                    else -> urlEvents.postValue(affiliateUrl)
                }
            }
        }
    }

    fun openVideo(activity: ContextWrapper, sourceId: String) {
        detailRouter.apply {
            when {
                // The embedded player is used only when embedding is not disabled and the
                // checker's status name is SUCCESS or NETWORK_ERROR; any other status falls
                // through to YouTubeActivity.start.
                !DeviceUtils.youTubeEmbedDisabled && YouTubeApiChecker.check(activity).let { it.name == "SUCCESS" || it.name == "NETWORK_ERROR" } -> {
                    activity.startActivity(Logger.debug("Starting embedded YouTube intent. sourceId=$sourceId").run {
                        val intent = Intent(activity, YouTubeActivity::class.java)
                        intent.putExtra("video_id", sourceId)
                        intent.flags = 0x10000000
                        intent
                    })
                }
                else -> YouTubeActivity.start(activity, sourceId)
            }
        }
    }
}
