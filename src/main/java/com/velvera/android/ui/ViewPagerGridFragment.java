/*
 * Hosts a paged grid in which a ViewPager has just two LoadingFragment holders (index 0 is the
 * left holder, every higher index is the right one), and a single BuzzFeedGridFragment moves
 * between them as the selected tab changes. The attached activity must implement
 * ViewPagerGridParent, which supplies page count, titles, tags and the current tag.
 * setFragmentType reads these and either locks paging to one page or enables tabs and selects the
 * tab for the current tag. placeGridFragmentPosition clears the old holder, builds a grid for the
 * new index and adds it to that index's holder. Per-page scroll positions and the current index
 * survive state restore, and most PagerGridFragment calls are forwarded to the current grid.
 */
package com.velvera.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvera.android.R;
import com.velvera.android.activity.Main;
import com.velvera.android.data.AppData;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ViewPagerGridFragment extends Fragment implements PagerGridFragment, BuzzFeedGridFragment.BuzzFeedGridFragmentParent {

    private static final String TAG = ViewPagerGridFragment.class.getSimpleName();

    /**
     * Bundle keys for saved state; LEFT_TAG and RIGHT_TAG store the holder fragment references
     * through the child fragment manager.
     */
    private static final String INDEX = "index";
    private static final String SCROLL_POSITIONS = "scroll_position";
    private static final String LEFT_TAG = "left_loading";
    private static final String RIGHT_TAG = "right_loading";

    private LoadingFragment leftLoadingFragment;
    private LoadingFragment rightLoadingFragment;
    private BuzzFeedGridFragment gridFragment;

    private ViewPagerPager statePager;
    private BuzzViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private String[] pageTitles, pageTags;

    private ViewPagerGridParent parent;

    /**
     * Page index whose holder currently contains gridFragment; it also picks the holder through
     * getLoadingFragment.
     */
    private int currentIndex;
    /**
     * Page count reported by the adapter: 1 when locked to a single page, otherwise the parent's
     * page count.
     */
    private int count;

    /**
     * When true, paging is disabled and tabs are hidden; the constructor sets it until
     * onCreateView reads the page count.
     */
    private boolean isSingle;
    /**
     * Set once onLoaded has placed the grid into the current holder; nothing resets it, so that
     * setup happens once per instance.
     */
    private boolean isInitialized = false;
    /**
     * One scroll position per page index, sized from the page titles.
     */
    private int[] scrollPositions;

    public interface ViewPagerGridParent extends GridFragmentParent {
        public String[] getPageTags();
        public String getCurrentTag();
        public int getPageCount();
        public String[] getPageTitles();

        public void switchSubfeed(String tag, boolean isTap);
        public void initSubfeeds();
        public boolean isTabLandSplit();
    }

    public class ViewPagerPager extends FragmentPagerAdapter {

        public ViewPagerPager(FragmentManager fm)  {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Only two holders exist, so position 0 gets the left one and every higher position
            // gets the right one; the grid is moved rather than each page owning one.
            return position == 0 ? leftLoadingFragment : rightLoadingFragment;
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from pageTitles as set by setFragmentType or onCreateView; position must
            // be below its length.
            return pageTitles[position];
        }
    }

    /**
     * The grid is created for page 0 here, but onCreateView replaces it when a restored holder
     * already contains a grid.
     */
    public static PagerGridFragment newInstance(GridFragmentParent callback) {
        ViewPagerGridFragment f = new ViewPagerGridFragment();
        f.gridFragment = BuzzFeedGridFragment.newInstance(callback, 0);
        f.currentIndex = 0;
        f.count = 1;

        return f;
    }

    public ViewPagerGridFragment() {
        isSingle = true;
    }

    /**
     * Zero-fills in place, so the array length and page mapping are kept.
     */
    private void resetScrollPositions() {
        for (int i = 0; i < scrollPositions.length; i ++) {
            scrollPositions[i] = 0;
        }
    }

    /**
     * Locks to one page: count becomes 1, then resetViewPager notifies the adapter, disables
     * paging and moves the pager to currentIndex.
     */
    private void setSingleFragLock() {
        isSingle = true;
        count = 1;

        resetViewPager(true);
    }

    @Override
    public void setFragmentType(boolean resetScrollPosition) {
        String TAG = ViewPagerGridFragment.TAG + ".setFragmentType";

        // Read before the switch so the tab for the previously current tag can be reselected.
        String oldTag = parent.getCurrentTag();

        boolean isSinglePage = parent.getPageCount() == 1;
        count = parent.getPageCount();
        pageTitles = parent.getPageTitles();
        pageTags = parent.getPageTags();

        AppData.logVerbose(TAG, "isSinglePage: " + isSinglePage + " currentTag: " + oldTag);

        setFragmentTypeInternal(isSinglePage, oldTag);

        if (resetScrollPosition) {
            resetScrollPositions();
        }
        updateActionBar();
    }

    private void setFragmentTypeInternal(boolean isSinglePage, String oldTag) {
        // The grid is moved back to page 0 before locking, so the locked pager jumps to the left
        // holder that contains it.
        if(isSinglePage) {
            resetGridFragmentToFirstPosition();
            setSingleFragLock();
        } else {
            setSingleFragUnlock(oldTag);

            parent.initSubfeeds();
        }
        // The left holder's progress bar shows only when there are several pages.
        leftLoadingFragment.setProgressBarVisibility(!isSinglePage);
    }

    private void resetGridFragmentToFirstPosition() {
        if (currentIndex > 0) {
            placeGridFragmentPosition(0);
        }
    }

    private void setSingleFragUnlock(String currentTag) {
        isSingle = false;
        // The array is reallocated, losing positions, only when the page count changes; for
        // example, 3 stored positions and 4 titles give a new zeroed array of 4.
        if(scrollPositions.length != pageTitles.length) {
            scrollPositions = new int[pageTitles.length];
        }

        // The adapter is notified before setCurrentItem so the pager already knows the new count.
        resetViewPager(true);

        int tab = 0;

        if (currentTag != null) {
            // Starts at 1 because tab 0 is the default; if several tags match ignoring case, the
            // last wins. Tags {"a","b","c"} with current "B" give tab 1.
            for (int i = 1; i < pageTags.length; i++) {
                if (pageTags[i].equalsIgnoreCase(currentTag)) {
                    tab = i;
                }
            }
        }

        // update viewpager position
        viewPager.setCurrentItem(tab, false);

        // if indices/positions don't match up, update them so they match
        if(tab != currentIndex) {
            placeGridFragmentPosition(tab);
        }
    }

    /**
     * Shared refresh: optionally notify the adapter, apply the paging lock, rebind tabs and update
     * tab visibility; each view is skipped while it is still null.
     */
    private void resetViewPager(boolean notifyDataset) {
        if (statePager != null && notifyDataset) {
            statePager.notifyDataSetChanged();
        }

        if(viewPager != null) {
            viewPager.setPagingEnabled(!isSingle);

            // When locked, the pager is forced back onto the page whose holder has the grid.
            if (isSingle) {
                viewPager.setCurrentItem(currentIndex);
            }
        }
        updateViewPager();

        setTabVisibility();
    }

    private void updateViewPager() {
        if (tabLayout != null && viewPager != null)
            tabLayout.setViewPager(viewPager);
    }

    private void setTabVisibility() {
        if (tabLayout != null) {
            // Tabs show only with several pages and when the parent is not in its tablet landscape
            // split mode; isTabLandSplit returns false while detached.
            tabLayout.setVisibility(!isSingle && !isTabLandSplit() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        String TAG = ViewPagerGridFragment.TAG + ".onAttach";
        super.onAttach(activity);
        // Throws ClassCastException if the activity does not implement ViewPagerGridParent; parent
        // stays null from onDetach until the next attach.
        parent = (ViewPagerGridParent) activity;
        AppData.logVerbose(TAG, "onAttach called");
    }

    @Override
    public void onDetach() {
        String TAG = ViewPagerGridFragment.TAG + ".onDetach";
        super.onDetach();
        AppData.logVerbose(TAG, "onDetach called");
        parent = null;

        // Clear the nested fragment manager through reflection so it is recreated on the next attach
        try {
            // Reflects on the private support Fragment field by name; either exception is printed
            // and ignored, leaving the manager as it was.
            Field childFragmentManager =
                    Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle icicle) {
        super.onSaveInstanceState(icicle);
        // Only added holders are stored; for one not stored, the restore in onCreateView yields
        // null and a fresh holder is made.
        if(leftLoadingFragment.isAdded())
            getChildFragmentManager().putFragment(icicle, LEFT_TAG, leftLoadingFragment);
        if(rightLoadingFragment.isAdded())
            getChildFragmentManager().putFragment(icicle, RIGHT_TAG, rightLoadingFragment);

        icicle.putInt(INDEX, currentIndex);
        icicle.putIntArray(SCROLL_POSITIONS, scrollPositions);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String TAG = ViewPagerGridFragment.TAG + ".onCreateView";

        AppData.logVerbose(TAG, "savedInstanceState is non-null " + (savedInstanceState != null));

        // On restore, holders, index and scroll positions come back from the bundle, and
        // auto-scroll is triggered only on this path.
        if (savedInstanceState != null) {
            leftLoadingFragment = (LoadingFragment) getChildFragmentManager().getFragment(savedInstanceState, LEFT_TAG);
            rightLoadingFragment = (LoadingFragment) getChildFragmentManager().getFragment(savedInstanceState, RIGHT_TAG);

            currentIndex = savedInstanceState.getInt(INDEX, 0);
            scrollPositions = savedInstanceState.getIntArray(SCROLL_POSITIONS);

            parent.triggerAutoScroll();
        }

        isSingle = parent.getPageCount() == 1;
        pageTitles = parent.getPageTitles();

        // Covers fresh creation as well as a restore that had no stored array.
        if (scrollPositions == null) {
            scrollPositions = new int[pageTitles.length];
        }
        if(leftLoadingFragment == null)
            leftLoadingFragment = LoadingFragment.newInstance(0);
        if(rightLoadingFragment == null)
            rightLoadingFragment = LoadingFragment.newInstance(1);

        // A grid already inside a restored holder is reused so its state is kept; the left holder
        // is checked first.
        if (leftLoadingFragment.getFragment() != null) {
            gridFragment = (BuzzFeedGridFragment) leftLoadingFragment.getFragment();
            AppData.logVerbose(TAG, "leftLoadingFragment contained BFGrid");
        } else if (rightLoadingFragment.getFragment() != null) {
            gridFragment = (BuzzFeedGridFragment) rightLoadingFragment.getFragment();
            AppData.logVerbose(TAG, "rightLoadingFragment contained BFGrid");
        }

        View v = inflater.inflate(R.layout.view_pager_grid_fragment, container, false);

        // The adapter uses the child fragment manager, so both holders are nested inside this
        // fragment.
        statePager = new ViewPagerPager(getChildFragmentManager());

        viewPager = (BuzzViewPager) v.findViewById(R.id.view_pager_grid_fragment_pager);
        viewPager.setAdapter(statePager);

        tabLayout = (SlidingTabLayout) v.findViewById(R.id.sliding_tabs);
        tabLayout.setOnPageChangeListener(new SlidingTabLayout.OnViewPagerPageChangedListener() {
            @Override
            public void pageChanged(int position, boolean isTap) {
                // Page changes are ignored in single mode, after detach, or before the current
                // holder is added; otherwise the grid moves and the parent switches to the subfeed
                // tagged for that position.
                if (!isSingle && isAdded() && getLoadingFragment(currentIndex).isAdded()) {
                    AppData.logVerbose(TAG, "pageChanged. Switching to index: " + position);

                    placeGridFragmentPosition(position);
                    parent.switchSubfeed(parent.getPageTags()[position], isTap);
                    updateViewPager();
                }
            }
        });

        tabLayout.setDistributeEvenly(false);
        tabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {
            @Override
            public int getIndicatorColor(int position) {
                // The indicator is the same white for every position.
                return getActivity().getResources().getColor(R.color.white);
            }
        });
        tabLayout.setViewPager(viewPager);

        // Scroll positions are reset only on fresh creation; after a restore the saved ones are
        // kept.
        setFragmentType(savedInstanceState != null ? false : true);

        View actionbarView = v.findViewById(R.id.actionbar_bg);
        View statusBarView = v.findViewById(R.id.statusbar_bg);
        View actionbarGradient = v.findViewById(R.id.actionbar_gradient);

        // Before Lollipop the action bar background, status bar background and gradient are
        // hidden; from Lollipop on, the action bar view gets the shared height and a transparent
        // color from the parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionbarView.getLayoutParams().height = Main.ACTIONBAR_HEIGHT;
            setActionBarColorView(actionbarView);
            setActionBarColor(getResources().getColor(R.color.actionbar_bg_transparent));
        } else {
            actionbarView.setVisibility(View.GONE);
            statusBarView.setVisibility(View.GONE);
            actionbarGradient.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onScrolled(int pagerIndex, int scrollPos) {
        // pagerIndex is used directly as an array index, so it must be below the page count.
        scrollPositions[pagerIndex] = scrollPos;
    }
    @Override
    public int getScrollPosition(int pagerIndex) {
        return scrollPositions[pagerIndex];
    }
    @Override
    public void setScrollItem(String tag, int position) {
        // Every tag matching ignoring case gets the position; an unknown tag, or a call before
        // pageTags is set, changes nothing.
        if (pageTags != null) {
            for (int i = 0; i < pageTags.length; i++) {
                if (pageTags[i].equalsIgnoreCase(tag)) {
                    scrollPositions[i] = position;
                }
            }
        }
    }

    @Override
    public void updateActionBar() {
        // Needs the view, parent and grid; otherwise it does nothing, so calling it before
        // onCreateView has no effect.
        if (getView() != null && parent != null && gridFragment != null) {
            View actionbarView = getView().findViewById(R.id.actionbar_bg);
            View actionbarPaddingView = getView().findViewById(R.id.actionbar_padding);
            View actionbarGradient = getView().findViewById(R.id.actionbar_gradient);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                actionbarPaddingView.getLayoutParams().height = Main.ACTIONBAR_HEIGHT;
                actionbarGradient.getLayoutParams().height = Main.ACTIONBAR_HEIGHT;

                // The overlay action bar shows only when not split, the grid is in Normal mode and
                // the first flow item has type "splash"; otherwise padding pushes content below a
                // hidden bar.
                if (!parent.isTabLandSplit() && gridFragment.getDisplayMode() == BuzzFeedGridFragment.DisplayMode.Normal
                        && parent.getFlowList() != null && parent.getFlowList().size() != 0 && parent.getFlowList().get(0).getType().equals("splash")) {
                    actionbarPaddingView.setVisibility(View.GONE);

                    actionbarView.setVisibility(View.VISIBLE);
                    actionbarGradient.setVisibility(View.VISIBLE);
                } else {
                    actionbarPaddingView.setVisibility(View.VISIBLE);
                    actionbarView.setVisibility(View.GONE);

                    actionbarGradient.setVisibility(View.GONE);
                }
            } else {
                actionbarPaddingView.setVisibility(View.GONE);
                actionbarView.setVisibility(View.GONE);
                actionbarGradient.setVisibility(View.GONE);
            }
        }
    }

    private void placeGridFragmentPosition(int position) {
        String TAG = ViewPagerGridFragment.TAG + ".placeGridFragmentPosition";
        // Skipped when the activity is gone or the fragment is not added; the grid and
        // currentIndex then stay as they were.
        if(getActivity() != null && !getActivity().isFinishing() && this.isAdded()) {
            // The old holder is cleared before currentIndex changes, because afterwards
            // getLoadingFragment(currentIndex) returns the new holder. Moving from 0 to 2 clears
            // the left holder and adds a grid for 2 to the right holder.
            getLoadingFragment(currentIndex).removeFragment();

            gridFragment = null;
            gridFragment = BuzzFeedGridFragment.newInstance(parent, position);
            currentIndex = position;
            updateViewPager();
            parent.triggerAutoScroll();
            getLoadingFragment(currentIndex).addFragment(gridFragment);
            AppData.logVerbose(TAG, "placing BFGrid at position: " + position + " id: " + gridFragment.toString());
        } else {
            AppData.logVerbose(TAG, "cannot place grid fragment position: " + position + " id: " + gridFragment.toString());
        }
    }

    private boolean isTabLandSplit() {
        return parent != null ? parent.isTabLandSplit() : false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setActionBarColorView(View view) {
        if (parent != null)
            parent.setActionBarColorView(view);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setActionBarColor(int color) {
        if (parent != null)
            parent.setActionBarColor(color);
    }

    public void onRefreshComplete() {
        gridFragment.onRefreshComplete();
    }

    @Override
    public RecyclerView getBuzzGridView() {
        return gridFragment.getBuzzGridView();
    }

    @Override
    public BuzzFeedGridFragment.DisplayMode getDisplayMode() {
        return gridFragment.getDisplayMode();
    }

    @Override
    public RecyclerSwipeRefreshLayout getRecyclerSwipeRefreshLayout() {
        return gridFragment.getRecyclerSwipeRefreshLayout();
    }

    @Override
    public void updateItemAtPosition(int position) {
        gridFragment.updateItemAtPosition(position);
    }

    @Override
    public void resetUI(boolean forceUpdate) {
        gridFragment.resetUI(forceUpdate);
    }

    @Override
    public void updateUI() {
        gridFragment.updateUI();
        setTabVisibility();
        // Hides the current holder's progress bar once the grid has updated.
        getLoadingFragment(currentIndex).setProgressBarVisibility(false);
    }

    @Override
    public void updateDisplayMode() {
        gridFragment.updateDisplayMode();
    }

    /**
     * The forwarding methods dereference gridFragment directly, so callers can check this first.
     */
    @Override
    public boolean isFragmentValid() {
        return gridFragment != null;
    }

    @Override
    public HashMap getSharedElementMap() {
        return gridFragment.getSharedElementMap();
    }

    /**
     * Called when the holder for pagerIndex has loaded. Indices 1 and 3 both map to the right
     * holder, so they count as the current one and nothing is removed.
     */
    public void onLoaded(int pagerIndex) {
        String TAG = ViewPagerGridFragment.TAG + ".onLoaded";
        AppData.logVerbose(TAG, "onLoaded called. pagerIndex: " + pagerIndex);

        if(getLoadingFragment(pagerIndex) != getLoadingFragment(currentIndex) && getLoadingFragment(pagerIndex).getFragment() != null) {
            AppData.logVerbose(TAG, "pagerIndex is not currentIndex. Removing existing fragment");
            getLoadingFragment(pagerIndex).removeFragment();
        }
        // The first time the current holder is added, any grid inside it is reused, or a new one
        // is created for currentIndex, and it is added if not already added.
        if(!isInitialized && getLoadingFragment(currentIndex).isAdded()){
            AppData.logVerbose(TAG, "loading BFGrid fragment from child");
            Fragment fragment = getLoadingFragment(currentIndex).getFragment();
            if(fragment != null) {
                gridFragment = (BuzzFeedGridFragment) fragment;
            } else {
                gridFragment = BuzzFeedGridFragment.newInstance(parent, currentIndex);
            }
            isInitialized = true;
            if(gridFragment != null && !gridFragment.isAdded()) {
                getLoadingFragment(currentIndex).addFragment(gridFragment);
            }
        }
    }

    /**
     * Same index-to-holder mapping as the adapter's getItem, so placement and paging agree.
     */
    private LoadingFragment getLoadingFragment(int position) {
        return position == 0 ? leftLoadingFragment : rightLoadingFragment;
    }
}
