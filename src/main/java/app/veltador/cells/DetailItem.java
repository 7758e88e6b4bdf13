package app.veltador.cells;

import android.text.Spanned;
import androidx.compose.runtime.internal.StabilityInferred;
import holder.Identifiable;
import app.markdown.MarkdownResult;

@StabilityInferred(parameters = 0)
public abstract class DetailItem implements Identifiable {

    public final MarkdownResult.Text title;
    public final MarkdownResult.Text subtitle;
    public final String itemId;

    public DetailItem(
        final String itemId,
        final MarkdownResult.Text title,
        final MarkdownResult.Text subtitle
    ) {
        super();
        this.itemId = itemId;
        this.title = title;
        this.subtitle = subtitle;
    }

    /**
     * The Text values are returned as Spanned, which compiles only because MarkdownResult.Text is
     * a Spanned type. getId returns itemId.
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
