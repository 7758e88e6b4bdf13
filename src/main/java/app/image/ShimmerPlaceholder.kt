package app.image

import com.velvera.common.ui.R
import i1.i_2
import r1.g

// Applies request options built from the skeleton shimmer color and the i_2 transformation.
inline fun <T> applyShimmerPlaceholder(e: GlideRequestBuilder<T>) : GlideRequestBuilder<T> {
    // New option objects are built on every call.
    return com.velvera.common.ui.R(g().r(R.color.color_skeleton_shimmer).D(i_2()))
}
