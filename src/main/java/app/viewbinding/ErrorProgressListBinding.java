/*
 * Gives callers a ConstraintLayout root together with an error view, a progress bar and a
 * RecyclerView. Each is stored once from the constructor in a final field, and getRoot returns
 * that root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.velvera.android.detail.common.view.BuzzFeedErrorView;

public final class ErrorProgressListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BuzzFeedErrorView errorView;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  public ErrorProgressListBinding(@NonNull ConstraintLayout rootView,
      @NonNull BuzzFeedErrorView errorView, @NonNull ProgressBar progressBar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.errorView = errorView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
  }

  /**
   * Returns the same root object passed in, typed as a plain View as the ViewBinding interface
   * requires.
   */
  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
