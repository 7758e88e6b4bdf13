/*
 * A detail item that carries an image URL and a caption string. Its constructor order is id, URL,
 * caption, then title and subtitle.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import android.text.Spanned;

@StabilityInferred(parameters = 1)
public final class ImageItem extends DetailItem {
    public final String imageUrl;
    public final String caption;

    public ImageItem(
        final String itemId,
        final String imageUrl,
        final String caption,
        final Spanned title,
        final Spanned subtitle
    ) {
        super(itemId, title, subtitle);
        this.imageUrl = imageUrl;
        this.caption = caption;
    }
}
