/*
 * Looks up the image, sponsor and title views that PostAdapter fills, once per inflated post cell.
 */
package app.ads

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.velvera.advertisement.R

class PostViewHolder(view: View) : app.ads.AdViewHolder(view) {
    val image: ImageView = view.findViewById(R.id.image)
    val sponsor: TextView = view.findViewById(R.id.sponsor)
    val title: TextView = view.findViewById(R.id.title)
}
