/*
 * Keeps final references to a CoordinatorLayout screen with an app bar, toolbar, title, tab strip,
 * and error and shimmer views. It holds both a ViewPager and a ViewPager2, all supplied by the
 * caller through the constructor. Because both pager types are present, calling code can pick
 * either one from the same binding. getRoot returns the stored root.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.velvera.android.detail.common.view.BuzzFeedErrorView;
import com.velvera.android.home.feed.FeedShimmerLoadingView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class AppBarTabsBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final BuzzFeedErrorView errorView;

  @NonNull
  public final FeedShimmerLoadingView shimmerLoading;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ViewPager viewPager;

  @NonNull
  public final ViewPager2 viewPager2;

  /**
   * Arguments interleave differently from the fields: titleText comes third and viewPager fifth.
   * Positional callers must follow this list, not the field declarations.
   */
  public AppBarTabsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull TextView titleText, @NonNull BuzzFeedErrorView errorView,
      @NonNull ViewPager viewPager, @NonNull FeedShimmerLoadingView shimmerLoading,
      @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar, @NonNull ViewPager2 viewPager2) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.titleText = titleText;
    this.errorView = errorView;
    this.viewPager = viewPager;
    this.shimmerLoading = shimmerLoading;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.viewPager2 = viewPager2;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
