/*
 * Load states: Empty before any load, Loading, Success with data and its DataSource, and Failure
 * with an optional drawable and cause.
 */
package ui.imageload

import android.graphics.drawable.Drawable
import androidx.compose.runtime.Immutable
import coil.decode.DataSource

@Immutable
sealed class ImageLoadState {
    @Immutable object Loading: ImageLoadState()
    
    @Immutable object Empty: ImageLoadState()
    
    @Immutable data class Success(val data: Any?, val dataSource: DataSource): ImageLoadState()
    
    @Immutable data class Failure(val data: Drawable?, val reason: Throwable?): ImageLoadState()
}
