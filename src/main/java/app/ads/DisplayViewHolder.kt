/*
 * Looks up the views DisplayAdapter fills, once per inflated display cell. mediaContainer receives
 * the video MediaView at bind time, while imageView shows image media and is the fallback when the
 * video has no content.
 */
package app.ads

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.velvera.advertisement.R

class DisplayViewHolder(view: View) : app.ads.AdViewHolder(view) {
    val ctaButton: TextView = view.findViewById(R.id.cta)
    val disclosure: TextView = view.findViewById(R.id.disclosure)
    val imageView: ImageView = view.findViewById(R.id.image)
    val sponsorImage: ImageView = view.findViewById(R.id.sponsor_image)
    val sponsorName: TextView = view.findViewById(R.id.sponsor_name)
    val title: TextView = view.findViewById(R.id.title)
    val mediaContainer: FrameLayout = view.findViewById(R.id.mediaContainer)
}
