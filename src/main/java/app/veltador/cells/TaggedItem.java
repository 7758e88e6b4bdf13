/*
 * A detail item that adds a tag and a caption string. Like ImageItem, its constructor takes the id
 * and both strings before title and subtitle.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import android.text.Spanned;

@StabilityInferred(parameters = 1)
public final class TaggedItem extends DetailItem {
    public final String tag;
    public final String caption;

    public TaggedItem(
        final String itemId,
        final String tag,
        final String caption,
        final Spanned title,
        final Spanned subtitle
    ) {
        super(itemId, title, subtitle);
        this.tag = tag;
        this.caption = caption;
    }
}
