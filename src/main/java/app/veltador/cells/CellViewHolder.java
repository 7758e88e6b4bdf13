/*
 * A view holder that adds nothing to RelatedContentTextHolder; it only passes the item view to
 * that class's constructor.
 */
package app.veltador.cells;

import android.view.View;
import androidx.compose.runtime.internal.StabilityInferred;
import com.velvera.android.detail.cells.RelatedContentTextHolder;

@StabilityInferred(parameters = 1)
public final class CellViewHolder extends RelatedContentTextHolder {

    public CellViewHolder(final View view) {
        super(view);
    }
}
