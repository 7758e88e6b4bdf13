/*
 * A click listener that opens the promotion cell's URL through an ACTION_VIEW intent started from
 * the fragment, so the system picks the app that handles it.
 */
package com.velvera.android.detail.buzz

import android.content.Intent
import android.net.Uri
import android.view.View
import app.promotion.PromotionCellModel

class PromotionClickListener(
    private val fragment: VeltaDorFragment,
    private val promotionCellModel: PromotionCellModel
) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(promotionCellModel.url)))
    }
}
