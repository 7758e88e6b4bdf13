/*
 * The simplest detail item: it adds no fields and passes its id, title and subtitle straight to
 * DetailItem.
 */
package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import android.text.Spanned;

@StabilityInferred(parameters = 1)
public final class TextItem extends DetailItem {

    public TextItem(
        final String itemId,
        final Spanned title,
        final Spanned subtitle
    ) {
        super(itemId, title, subtitle);
    }
}
