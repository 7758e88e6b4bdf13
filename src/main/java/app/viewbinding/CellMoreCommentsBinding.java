/*
 * Holds the more-comments cell's root, a circular progress indicator and the view-more text, all
 * passed to the constructor. The class only stores them and hands the root back as the binding's
 * root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

/** Views of the "more comments" cell (layout cell_more_comments), bound by MoreCommentsDelegate. */
public final class CellMoreCommentsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CircularProgressIndicator loadingIndicator;

  @NonNull
  public final TextView viewMoreComments;

  /**
   * All three views are declared non-null; the constructor stores them as given, without any
   * checks.
   */
  public CellMoreCommentsBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircularProgressIndicator loadingIndicator, @NonNull TextView viewMoreComments) {
    this.rootView = rootView;
    this.loadingIndicator = loadingIndicator;
    this.viewMoreComments = viewMoreComments;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
