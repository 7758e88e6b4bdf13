package ui.imageload

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize

/**
 * How an image loaded by [app.subscriptions.ui.GlideImage] or [ImageLoad] is drawn: its alignment,
 * description, scale, colour filter and alpha; [requestSize] (-1 x -1: the view's size) and
 * [testTag] as the callers give them.
 */
class ImageOptions(
    val alignment: Alignment,
    val contentDescription: String?,
    val contentScale: ContentScale,
    val colorFilter: ColorFilter?,
    val alpha: Float,
    val requestSize: IntSize,
    val testTag: String,
)
