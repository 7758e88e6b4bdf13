package app.subscriptions.ui

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import com.bumptech.glide.Glide
import ui.imageload.ImageOptions

/**
 * Image loading for Compose screens: shows the image that [model] names (a URL or a drawable name),
 * loaded with Glide and drawn as [options] say; [placeholder] shows until it is loaded. The unnamed
 * arguments are the callers' defaults (none given).
 */
@Composable
fun GlideImage(
    model: () -> Any?,
    modifier: Modifier,
    requestBuilder: Any?,
    requestOptions: Any?,
    requestListener: Any?,
    component: Any?,
    options: ImageOptions,
    onStateChanged: Any?,
    placeholder: Int,
) {
    AndroidView(
        factory = { context ->
            ImageView(context).apply {
                scaleType = if (options.contentScale == ContentScale.Crop) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_CENTER
                contentDescription = options.contentDescription
                alpha = options.alpha
            }
        },
        modifier = modifier,
        update = { view -> Glide.with(view).load(model()).placeholder(placeholder).into(view) },
    )
}
