package com.velvera.android.detail.slideshow

/** Where in a post a share was started. */
enum class ShareOrigin {
    buzz_gallery_share,
}
