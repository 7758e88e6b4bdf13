/*
 * A detail item that adds one url string; its constructor uses ActionItem's order: id, title,
 * subtitle, url.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import android.text.Spanned;

@StabilityInferred(parameters = 1)
public final class LinkItem extends DetailItem {
    public final String url;

    public LinkItem(
        final String itemId,
        final Spanned title,
        final Spanned subtitle,
        final String url
    ) {
        super(itemId, title, subtitle);
        this.url = url;
    }
}
