/*
 * Looks up the views that AwarenessAdapter fills, once per inflated cell: the background view, the
 * main and sponsor images, the disclosure and the title.
 */
package app.ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvera.advertisement.R

class AwarenessViewHolder(view: View) : app.ads.AdViewHolder(view) {
    val background: View = view.findViewById(R.id.background)
    val image: ImageView = view.findViewById(R.id.image)
    val disclosure: TextView = view.findViewById(R.id.disclosure)
    val sponsorImage: ImageView = view.findViewById(R.id.sponsor_image)
    val title: TextView = view.findViewById(R.id.title)
}
