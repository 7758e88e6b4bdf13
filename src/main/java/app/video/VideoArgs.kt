/*
 * Gives typed access to a Bundle of video screen arguments, with each property delegated to the
 * bundle so reads and writes go through it.
 */
package app.video

import android.os.Bundle
import app.bundle.BundleProperty
import com.velvera.common.analytics.subscriptions.PageContent
import com.velvera.common.analytics.subscriptions.ScreenInfo

open class VideoArgs(
    bundle: Bundle,
) : BundleProperty(bundle) {
    /**
     * The no-argument form starts from an empty Bundle, to be filled through the properties before
     * it is passed on.
     */
    constructor() : this(Bundle())

    var id: String? by bundle
    var videoId: String? by bundle
    var title: String? by bundle
    var coverImageUrl: String? by bundle
    var aspectRatio: String? by bundle
    var videoUrl: String? by bundle
    var screenInfo: ScreenInfo? by bundle
    var pageContent: PageContent? by bundle
    var allowShare: Boolean? by bundle
}
