/*
 * Loads a URL into a Drawable with Coil, suspending until the request finishes. It uses the view
 * model's application context, so the load is not tied to any screen.
 */
package dalsarex

import android.app.Application
import android.graphics.drawable.Drawable
import coil.Coil
import coil.request.ImageRequest
import com.velvera.android.home.shopping.categories.ShoppingCategoryHostFeedViewModel

suspend fun getDrawable(viewModel: ShoppingCategoryHostFeedViewModel, url: String): Drawable? {
    val application = viewModel.getApplication<Application>()
    val imageRequest = ImageRequest.Builder(application)
        .data(url)
        .allowHardware(false) // Disable hardware bitmaps.
        .build()
    val loader = Coil.imageLoader(application)
    val result = loader.execute(imageRequest)
    // Null when the request produced no drawable.
    return result.drawable
}
