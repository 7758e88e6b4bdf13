/*
 * A loading placeholder whose showShimmer() only makes it visible through the base class's show();
 * hiding goes through hide().
 */
package com.velvera.android.detail.common.view

import android.content.Context
import android.util.AttributeSet

/**
 * The detail page's loading placeholder.
 */
class ShimmerLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AbstractShimmerView(context, attrs, defStyleAttr) {

    fun showShimmer() {
        show()
    }
}
