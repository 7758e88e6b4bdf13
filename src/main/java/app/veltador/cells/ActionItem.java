/*
 * A detail list item that adds an action URL string to the id, title and subtitle that DetailItem
 * keeps.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import android.text.Spanned;

@StabilityInferred(parameters = 1)
public final class ActionItem extends DetailItem {
    public final String actionUrl;

    public ActionItem(
        final String itemId,
        final Spanned title,
        final Spanned subtitle,
        final String actionUrl
    ) {
        // Only actionUrl is stored here, as given and without a null check; the superclass keeps
        // the other three values.
        super(itemId, title, subtitle);
        this.actionUrl = actionUrl;
    }
}
