/*
 * Base class for every detail list item in this package. It holds a string id and a Spanned title
 * and subtitle, all final, and exposes the id through Identifiable.getId so list code can tell
 * items apart.
 */
package app.veltador.cells;

import android.text.Spanned;
import androidx.compose.runtime.internal.StabilityInferred;
import holder.Identifiable;

@StabilityInferred(parameters = 0)
public abstract class DetailItem implements Identifiable {

    /**
     * The fields are public and final, so reading a field directly gives the same value as its
     * getter.
     */
    public final Spanned title;
    public final Spanned subtitle;
    public final String itemId;

    public DetailItem(
        final String itemId,
        final Spanned title,
        final Spanned subtitle
    ) {
        super();
        this.itemId = itemId;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * The title and subtitle are the rendered markdown (Spanned). getId returns itemId.
     */
    public Spanned getTitle() {
        return title;
    }

    public Spanned getSubtitle() {
        return subtitle;
    }

    @Override
    public String getId() {
        return itemId;
    }
}
