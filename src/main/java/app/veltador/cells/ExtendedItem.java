package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import app.markdown.MarkdownResult;

@StabilityInferred(parameters = 0)
public final class ExtendedItem extends DetailItem {
    public final MarkdownResult.Text icon;
    public final String badge;

    /**
     * The arguments are ordered icon, title, subtitle, id, badge, unlike DetailItem, which takes
     * the id first.
     */
    public ExtendedItem(
        final MarkdownResult.Text icon,
        final MarkdownResult.Text title,
        final MarkdownResult.Text subtitle,
        final String itemId,
        final String badge
    ) {
        super(itemId, title, subtitle);
        this.icon = icon;
        this.badge = badge;
    }
}
