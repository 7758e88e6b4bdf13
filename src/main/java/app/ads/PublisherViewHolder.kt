package app.ads

import android.view.View
import android.widget.FrameLayout
import com.velvera.advertisement.R

/**
 * adContainer holds the AdManager view that is inserted at bind time.
 */
class PublisherViewHolder(view: View) : app.ads.AdViewHolder(view) {
    val adContainer: FrameLayout = view.findViewById(R.id.container)
}
