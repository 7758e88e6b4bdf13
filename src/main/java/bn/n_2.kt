package bn

import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.IntSize

/**
 * How an image loaded by [en.d_2.a] is drawn: its alignment, description, scale, colour filter and
 * alpha; [requestSize] (-1 x -1: the view's size) and [testTag] as the callers give them.
 */
class n_2(
    val alignment: Alignment,
    val contentDescription: String?,
    val contentScale: ContentScale,
    val colorFilter: ColorFilter?,
    val alpha: Float,
    val requestSize: IntSize,
    val testTag: String,
)
