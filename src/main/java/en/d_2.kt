package en

import android.widget.ImageView
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.viewinterop.AndroidView
import bn.n_2
import com.bumptech.glide.Glide

/** Image loading for Compose screens: the image of [model] loaded by Glide. */
object d_2 {
    /**
     * Shows the image that [model] names (a URL or a drawable name), loaded with Glide and drawn as
     * [options] say; [placeholder] shows until it is loaded. The unnamed arguments are the callers'
     * defaults (none given).
     */
    @Composable
    @JvmStatic
    fun a(
        model: () -> Any?,
        modifier: Modifier,
        requestBuilder: Any?,
        requestOptions: Any?,
        requestListener: Any?,
        component: Any?,
        options: n_2,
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
}
