/*
 * Holds ready-made references to the views of one CoordinatorLayout screen: app bar, toolbar,
 * title, two images, a Group, a fragment container, and the error and shimmer views. Callers use
 * these instead of repeated lookups. Values enter only through the constructor, where each final
 * field is set exactly once, and getRoot hands back the stored root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.velvera.android.detail.common.view.BuzzFeedErrorView;
import com.velvera.android.home.feed.FeedShimmerLoadingView;
import com.google.android.material.appbar.AppBarLayout;

public final class AppBarHeaderBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BuzzFeedErrorView errorView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final Group group;

  @NonNull
  public final FeedShimmerLoadingView shimmerLoading;

  @NonNull
  public final ImageView secondImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Arguments are positional, and shimmerLoading comes before group, unlike the field order.
   * firstImage and secondImage share a type, so passing them swapped still compiles.
   */
  public AppBarHeaderBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull BuzzFeedErrorView errorView, @NonNull FragmentContainerView fragmentContainer,
      @NonNull ImageView firstImage, @NonNull FeedShimmerLoadingView shimmerLoading,
      @NonNull Group group, @NonNull ImageView secondImage,
      @NonNull TextView titleText, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.errorView = errorView;
    this.fragmentContainer = fragmentContainer;
    this.firstImage = firstImage;
    this.shimmerLoading = shimmerLoading;
    this.group = group;
    this.secondImage = secondImage;
    this.titleText = titleText;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
