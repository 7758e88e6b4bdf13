/*
 * Shows a promotion image in a ConstraintLayout inflated from view_promotion. Assigning a non-null
 * model loads its imageUrl through Glide, with applyShimmerPlaceholder, into the image view.
 */
package com.velvera.advertisement.internalpromotion

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.promotion.PromotionCellModel

import com.bumptech.glide.Glide
import com.velvera.advertisement.R

class InternalPromotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private val imageView: ImageView

    init {
        inflate(context, R.layout.view_promotion, this)
        imageView = findViewById(R.id.image)
    }

    var model: PromotionCellModel? = null
        set(value) {
            // A null assignment is ignored, so the previous model and its loaded image stay in
            // place.
            if (value == null) {
                return
            }
            field = value

            (Glide.with(context) as GlideRequestManager).loadString(value.imageUrl)
                .applyShimmerPlaceholder()
                .into(imageView)
        }
}
