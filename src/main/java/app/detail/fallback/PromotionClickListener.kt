/*
 * Makes a click open the promotion cell's URL by starting an ACTION_VIEW intent from the fragment.
 */
package app.detail.fallback

import android.content.Intent
import android.net.Uri
import android.view.View
import app.promotion.PromotionCellModel
import com.velvera.android.detail.fallback.FallbackDetailFragment

class PromotionClickListener(
    private val fragment: FallbackDetailFragment,
    private val promotionCell: PromotionCellModel
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The system picks the activity that views this URI.
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(promotionCell.url)))
    }
}
