package app.image

import com.velvera.common.ui.R
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions

// Applies request options built from the skeleton shimmer color and a center crop.
fun <T> GlideRequestBuilder<T>.applyShimmerPlaceholder() : GlideRequestBuilder<T> {
    // New option objects are built on every call.
    return apply(RequestOptions().placeholder(R.color.color_skeleton_shimmer).error(R.color.color_skeleton_shimmer).transform(CenterCrop()))
}
