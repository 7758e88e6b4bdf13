/*
 * Inflates view_shimmer_comment as the children of this AbstractShimmerView on every constructor
 * path that @JvmOverloads generates.
 */
package com.velvera.android.comments

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.velvera.android.R
import com.velvera.android.detail.common.view.AbstractShimmerView

class ShimmerCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractShimmerView(context, attrs, defStyleAttr) {
    init {
        View.inflate(context, R.layout.view_shimmer_comment, this)
    }
}
