package com.velvera.android.detail.cells

import app.image.GlideRequestManager
import app.image.applyShimmerPlaceholder
import app.veltador.cells.ImageCellModel

/**
 * Loads an image cell's picture into its holder. The image cell posts it from bind, so the load
 * starts once the image view has its new aspect ratio laid out.
 */
class ImageLoadRunnable(
    private val glide: GlideRequestManager,
    private val model: ImageCellModel,
    private val holder: ImageCellHolder
) : Runnable {
    override fun run() {
        glide.load(model.imageUrl)
            .applyShimmerPlaceholder()
            .into(holder.imageView)
    }
}
