/*
 * Holds a CoordinatorLayout root with a TabLayout and a custom pager view, both given to the
 * constructor and kept in final fields. getRoot returns the stored root.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.velvera.common.ui.views.BuzzFeedViewPager;
import com.google.android.material.tabs.TabLayout;

public final class TabbedPagerBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final BuzzFeedViewPager viewPager;

  /**
   * Takes tabLayout before viewPager, the reverse of LinearTabPagerBinding's constructor.
   */
  public TabbedPagerBinding(@NonNull CoordinatorLayout rootView, @NonNull TabLayout tabLayout,
      @NonNull BuzzFeedViewPager viewPager) {
    this.rootView = rootView;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
