/*
 * Holds typed references to the detail page layout's root coordinator layout and its five child
 * views: comments button, content container, error view, loading view and toolbar. inflate()
 * inflates the layout and passes the root to bind(). bind() looks up each view by id and builds
 * the binding only when all five are found; the first missing one ends the lookup with an
 * exception naming its id.
 */
package com.velvera.android.detail.page.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.detail.common.view.BuzzFeedErrorView;
import com.velvera.android.detail.common.view.ShimmerLoadingView;
import com.velvera.android.detail.page.R;
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;

/** View binding of res/layout/activity_detail.xml, in the form the view-binding generator writes. */
public final class ActivityDetailBinding implements ViewBinding {
  @NonNull private final CoordinatorLayout rootView;
  @NonNull public final ExtendedFloatingActionButton commentsFab;
  @NonNull public final FrameLayout detailContainer;
  @NonNull public final BuzzFeedErrorView error;
  @NonNull public final ShimmerLoadingView loading;
  @NonNull public final Toolbar toolbar;

  private ActivityDetailBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ExtendedFloatingActionButton commentsFab, @NonNull FrameLayout detailContainer,
      @NonNull BuzzFeedErrorView error, @NonNull ShimmerLoadingView loading, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.commentsFab = commentsFab;
    this.detailContainer = detailContainer;
    this.error = error;
    this.loading = loading;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout params; attaching is left to addView below so
    // attachToParent decides it, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDetailBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so after a break the id still names the view that
    // was not found.
    missingId: {
      id = R.id.comments_fab;
      ExtendedFloatingActionButton commentsFab = ViewBindings.findChildViewById(rootView, id);
      if (commentsFab == null) {
        break missingId;
      }
      id = R.id.detail_container;
      FrameLayout detailContainer = ViewBindings.findChildViewById(rootView, id);
      if (detailContainer == null) {
        break missingId;
      }
      id = R.id.error;
      BuzzFeedErrorView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }
      id = R.id.loading;
      ShimmerLoadingView loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The cast holds only while the layout's root is a CoordinatorLayout.
      return new ActivityDetailBinding((CoordinatorLayout) rootView, commentsFab, detailContainer,
          error, loading, toolbar);
    }
    // Reached only through a break; for a layout lacking the toolbar, the message carries the full
    // resource name of R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
