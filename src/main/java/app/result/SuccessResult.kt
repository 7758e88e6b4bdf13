/*
 * Successful image-load result carrying the drawable, its request and its metadata.
 */
package app.result

import android.graphics.drawable.Drawable

data class SuccessResult(
    override val drawable: Drawable,
    override val request: ImageRequest,
    val metadata: ImageResult.Metadata
) : ImageResult()
