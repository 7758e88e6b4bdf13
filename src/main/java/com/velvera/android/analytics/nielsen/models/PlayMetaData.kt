package com.velvera.android.analytics.nielsen.models

import androidx.annotation.Keep

/**
 * Metadata about videos being played and analyzed by Nielsen for business metrics. These values are
 * provided to Nielsen to denote different video type, show, and content.
 */
@Keep
class PlayMetaData(private val assetid: String,
                   private val program: String,
                   private val title: String,
                   private val length: String,
                   private val segC: String) {

  /**
   * Fixed for every video; ScreenViewMetaData sets "static" for screens that are not video.
   */
  private val type = "content" /* set to 'static' for non video content */
  private val isfullepisode = "n"
  private val segB = "mobile" /* mobile or web */
  /**
   * Every video reports this same fixed airdate; it does not depend on assetid or any other
   * argument.
   */
  private val airdate = "20170101 01:01:01"
  private val adloadtype = "2" /* video content loaded from: 2 indicates dynamicly loaded content */
  private val hasAds = "0" /* 0 indicates no ads in this video */

  companion object {
    const val DEFAULT_PROGRAM = "Sample Video"
  }
}
