package com.velvera.android.analytics.nielsen.models

import androidx.annotation.Keep

/**
 * Nielsen metadata for a screen that is not video, so type is always "static".
 */
@Keep
class ScreenViewMetaData(private val assetid: String,
                         private val section: String?,
                         /* section value for post */
                         private val segA: String /* vertical teams value for post */) {

  private val type = "static"
}
