package app.veltador.cells;

import androidx.compose.runtime.internal.StabilityInferred;
import app.markdown.MarkdownResult;

@StabilityInferred(parameters = 1)
public final class TextItem extends DetailItem {

    public TextItem(
        final String itemId,
        final MarkdownResult.Text title,
        final MarkdownResult.Text subtitle
    ) {
        super(itemId, title, subtitle);
    }
}
