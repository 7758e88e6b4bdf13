/*
 * Sets list item offsets: small left padding on every item and no right padding, small top padding
 * on the first item and large bottom padding on the last, using the spacing sizes from
 * CommentSpacingDecoration.
 */
package comments3;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.recyclerview.widget.RecyclerView;

@StabilityInferred(parameters = 1)
public final class ItemSpacingDecoration extends CommentSpacingDecoration {
    @Override 
    public final void applyItemOffsets(Rect outRect, RecyclerView.ViewHolder holder, RecyclerView parent, View child, RecyclerView.State state) {
        outRect.left = itemSpacingSmall;
        // RecyclerView returns NO_POSITION (-1) for a child it no longer tracks, and then neither
        // edge branch matches.
        int position = parent.getChildLayoutPosition(child);
        if (position == 0) {
            outRect.top = itemSpacingSmall;
        }
        if (position == state.getItemCount() - 1) {
            outRect.bottom = itemSpacingLarge;
        }
    }

    public ItemSpacingDecoration(Context context) {
        super(context);
    }
}
