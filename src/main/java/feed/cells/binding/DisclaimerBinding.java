/*
 * Binds a layout rooted in a ConstraintLayout and exposes its results TextView, after bind has
 * checked that the required child views exist.
 */
package feed.cells.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.feed.cells.R;

public final class DisclaimerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView results;

  public DisclaimerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView results) {
    this.rootView = rootView;
    this.results = results;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DisclaimerBinding bind(@NonNull View rootView) {
    int id;
    // Children are looked up in order, and the first missing one breaks out while id still holds
    // its resource ID. The exception therefore names exactly that view, e.g.
    // "<package>:id/results".
    missingId: {
      id = R.id.disclaimer;
      TextView disclaimer = ViewBindings.findChildViewById(rootView, id);
      if (disclaimer == null) {
        break missingId;
      }

      id = R.id.results;
      TextView results = ViewBindings.findChildViewById(rootView, id);
      if (results == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other view type fails this cast with
      // ClassCastException.
      return new DisclaimerBinding((ConstraintLayout) rootView, results);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
