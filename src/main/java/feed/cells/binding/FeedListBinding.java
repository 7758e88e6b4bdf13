/*
 * Holds typed references to a feed list layout's two divider images and its RecyclerView, resolved
 * once by bind so callers avoid repeated findViewById calls.
 */
package feed.cells.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.feed.cells.R;

public final class FeedListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView dividerBottom;

  @NonNull
  public final ImageView dividerTop;

  @NonNull
  public final RecyclerView recyclerView;

  public FeedListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dividerBottom,
      @NonNull ImageView dividerTop, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.dividerBottom = dividerBottom;
    this.dividerTop = dividerTop;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FeedListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order dividerBottom, dividerTop, recyclerView. If several views are
    // missing, only the first in this order is reported, because id is overwritten before each
    // lookup and the block is left right after a null.
    missingId: {
      id = R.id.dividerBottom;
      ImageView dividerBottom = ViewBindings.findChildViewById(rootView, id);
      if (dividerBottom == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      ImageView dividerTop = ViewBindings.findChildViewById(rootView, id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FeedListBinding((ConstraintLayout) rootView, dividerBottom, dividerTop,
          recyclerView);
    }
    // getResourceName turns the numeric id into "package:type/entry" form for a readable message.
    // The NullPointerException marks a layout that lacks a required child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
