/*
 * A detail item that adds a Spanned icon and a string badge. Unlike the other items, its
 * constructor takes icon first and itemId fourth.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import android.text.Spanned;

@StabilityInferred(parameters = 0)
public final class ExtendedItem extends DetailItem {
    public final Spanned icon;
    public final String badge;

    public ExtendedItem(
        final Spanned icon,
        final Spanned title,
        final Spanned subtitle,
        final String itemId,
        final String badge
    ) {
        super(itemId, title, subtitle);
        this.icon = icon;
        this.badge = badge;
    }
}
