/*
 * Inflates the feed layout and binds its empty, error, shimmer, paging-loading, list and
 * swipe-refresh views into one object, so the feed screen can read them as fields. inflate
 * inflates without attaching and looks up each required child in a fixed order. It constructs the
 * binding only when all six are found. The constructor also accepts views found elsewhere, in
 * which case getRoot returns whatever root was passed.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.R;
import com.velvera.android.detail.common.view.BuzzFeedErrorView;
import com.velvera.android.detail.common.view.BuzzFeedLoadingView;
import com.velvera.android.home.feed.FeedShimmerLoadingView;
import com.velvera.android.sharedfeature.common.ui.BuzzFeedEmptyView;

public final class FeedFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final BuzzFeedEmptyView emptyView;

  @NonNull
  public final BuzzFeedErrorView errorView;

  @NonNull
  public final FeedShimmerLoadingView shimmerLoading;

  @NonNull
  public final BuzzFeedLoadingView loadingPaging;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  public FeedFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull BuzzFeedEmptyView emptyView, @NonNull BuzzFeedErrorView errorView,
      @NonNull FeedShimmerLoadingView shimmerLoading,
      @NonNull BuzzFeedLoadingView loadingPaging, @NonNull RecyclerView recyclerView,
      @NonNull SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.errorView = errorView;
    this.shimmerLoading = shimmerLoading;
    this.loadingPaging = loadingPaging;
    this.recyclerView = recyclerView;
    this.swipeRefresh = swipeRefresh;
  }

  /**
   * When parent is given, it only supplies layout parameters for the root; the view is not
   * attached to it. The caller must add getRoot to its container.
   */
  @NonNull
  public static FeedFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.fragment_feed, parent, false);
    // Each lookup records its id first, so the exception can name the missing view.
    int id;
    // The labeled block lets any failed lookup jump straight to the error path below. Its normal
    // exit is the return, so the code after it runs only after a break.
    missingId: {
      id = R.id.empty_view;
      BuzzFeedEmptyView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.error_view;
      BuzzFeedErrorView errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.feed_shimmer_loading;
      FeedShimmerLoadingView shimmerLoading = ViewBindings.findChildViewById(rootView, id);
      if (shimmerLoading == null) {
        break missingId;
      }

      id = R.id.loading_paging;
      BuzzFeedLoadingView loadingPaging = ViewBindings.findChildViewById(rootView, id);
      if (loadingPaging == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout whose top element is another type throws
      // ClassCastException here even when all children exist.
      return new FeedFragmentBinding((ConstraintLayout) rootView, emptyView, errorView,
          shimmerLoading, loadingPaging, recyclerView, swipeRefresh);
    }
    // id still holds the first lookup that failed. For example, if empty_view is found but
    // error_view is not, the message names error_view and the remaining four ids are never
    // checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
