/*
 * Shows one feed's FlowList as a staggered RecyclerView grid inside a pull-to-refresh layout, and
 * turns each FlowItem into a card whose type depends on the item and the display mode. The host
 * activity is the GridFragmentParent callback: it supplies the list, the page number, the selected
 * index, the auto-scroll flags and the action bar color, and it loads more pages. The grandparent
 * fragment (BuzzFeedGridFragmentParent) keeps a scroll position for each pager slot and is told of
 * scrolls. updateDisplayMode reads the global feed tag, and the result drives the column count,
 * the cell types and which empty view appears. updateUI and refreshBuzzGridAdapter sync the inner
 * adapter with the list, and the scroll listener handles paging, action bar fading and tracking of
 * the furthest cell seen.
 */
package com.velvera.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvera.android.R;
import com.velvera.android.activity.Main;
import com.velvera.android.controller.BFBookmarkManager;
import com.velvera.android.data.AppData;
import com.velvera.android.data.BreakingNewsBar;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzState;
import com.velvera.android.data.FlowItem;
import com.velvera.android.data.FlowList;
import com.velvera.android.data.InlineAd;
import com.velvera.android.data.NewsBanner;
import com.velvera.android.util.AdTracker;
import com.velvera.android.util.BuzzFeedTracker;
import com.velvera.android.util.BuzzUtils;
import com.velvera.android.util.ViewUtils;
import com.velvera.toolkit.util.UIUtil;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Stack;

import org.lucasr.twowayview.TwoWayLayoutManager;
import org.lucasr.twowayview.widget.StaggeredGridLayoutManager;

/**
 * The grid based fragment about showing the grid adapter view.
 *
 * Data is held in the FlowList presented as FlowItems. This Fragment uses the content representation of
 * each FlowItem and displays it in the grid according to its type.
 */

public class BuzzFeedGridFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, GridFragment {
    public static final String SAVE_TAG_ACTIONBAR_SCROLL = "actionbarScroll";
    /**
     * Bundle key that saves mLastCellUserViewed in onSaveInstanceState; onCreateView restores it,
     * so the furthest cell reached survives the fragment being recreated.
     */
    private static final String LAST_VISIBLE_CELL_TRACK_INDEX = "last_visible_cell_index";
    private static final String TAG = BuzzFeedGridFragment.class.getSimpleName();
    private RecyclerView buzzGridView;
    private ViewGroup wrapperView;
    /**
     * The refresh layout is told which RecyclerView to watch through setGridView;
     * resetRecyclerView replaces buzzGridView, so it must point the layout at the new view again.
     */
    private RecyclerSwipeRefreshLayout swipeRefreshLayout;
    /**
     * Progress footer for paging; showFooter and hideFooter change its visibility and isPaginating
     * together.
     */
    private View footerView;
    private BuzzFeedTracker tracker;
    /**
     * Host activity set in newInstance and again in onAttach, then cleared in onDetach; each
     * private accessor below goes through it and returns a default while it is null.
     */
    private GridFragmentParent callback;
    /**
     * Grandparent fragment found in onCreate and then called with no null check from
     * updateActionBar, updateUI and the scroll listener, so this fragment must be nested two
     * levels under a BuzzFeedGridFragmentParent.
     */
    private BuzzFeedGridFragmentParent fragmentParent;

    /**
     * Alpha on a 0 to 1 scale that SplashGridCell applies to the chevron image.
     */
    private static final float SPLASH_CHEVRON_TRANS = .28f;

    /**
     * Picked by updateDisplayMode from the feed tag; it selects column counts, cell types, empty
     * views and whether pull-to-refresh is enabled.
     */
    public enum DisplayMode {
        Normal,
        Bookmarks,
        Search,
        Trending;
    };

    private BuzzGridAdapter buzzGridAdapter;
    /**
     * Set once in onCreate as tablet and not portrait; in that case the adapter highlights the
     * selected position and resetUI arms auto-scroll even on a full reset.
     */
    private boolean isTabLand = false;
    /**
     * Set once in onCreate; it adds the nav bar margin on phones in landscape and makes splash
     * cells use wide images.
     */
    private boolean isLandscape = false;
    /**
     * Stops onRefresh from starting a second page-1 load while one is pending; cancelPullToRefresh
     * clears it.
     */
    private boolean isRefreshing = false;
    /**
     * True while the footer is shown for a next-page load, so further scroll events do not request
     * the same page again; hideFooter in updateUI clears it once data arrives.
     */
    private boolean isPaginating;
    /**
     * Key for the parent's stored scroll position of this pager slot.
     */
    private int viewPagerPosition;
    private DisplayMode displayMode = DisplayMode.Normal;
    private Animation fadeOutGrid;
    private Animation fadeInGrid;
    /**
     * One-shot flag for the fade-in in the split tablet layout: updateUI clears it after it starts
     * fadeInGrid and sets it again when the host reports the initial tablet landscape state.
     */
    private boolean shouldFade = true;
    /**
     * Starts at 100 px and is replaced by the theme's actionBarSize in
     * setBuzzGridViewOnScrollListener when the theme defines one.
     */
    private int actionBarHeight = 100;
    /**
     * Pixel distance the grid has scrolled while the parent reports position 0; Integer.MAX_VALUE
     * means scrolled past the first row, which fully saturates the action bar alpha.
     */
    private int gridViewScrollPos = 0;
    /**
     * Last tapped buzz cell; setSelectedCell marks it non-recyclable so its views stay valid for
     * the shared element map.
     */
    private BuzzGridAdapter.BaseBuzzGridCell selectedCell;
    /**
     * Highest position whose reveal animation has been considered; onBindViewHolder animates only
     * positions at or past it, so scrolling back replays nothing, and resetUI sets it back to 0.
     */
    private int lastSeenPosition = 0;
    /**
     * Adapter item count and page number recorded by the last refreshBuzzGridAdapter; comparing
     * them with the current values chooses a range insert or a full refresh.
     */
    private int mLastCount = 0;
    private int mLastPage = 0;
    /**
     * Minimum gap in milliseconds between two accepted card taps.
     */
    private static final int DOUBLE_CLICK_MIN = 1000;
    /**
     * elapsedRealtime of the last accepted tap; it starts at 0, so the first tap passes whenever
     * the device has been up for at least one second.
     */
    private long lastTapTimestamp = 0;
    private static final int TRACKING_CELL_INIT_VALUE = -1;
    /**
     * Ensures at most one global layout listener is registered by listenForRecyclerViewLayout at a
     * time.
     */
    private boolean listeningForRecyclerViewLayout = false;
    /**
     * Largest last-visible adapter position seen since it was last reported; -1 means there is
     * nothing to report.
     */
    private int mLastCellUserViewed = TRACKING_CELL_INIT_VALUE;
    /**
     * Built in onCreate from the application context; it is notified in onStart and records inline
     * ad clicks in AdBuzzGridCell.
     */
    private AdTracker adTracker;

    /**
     * Sets callback and viewPagerPosition straight on the instance rather than through an
     * arguments Bundle, so they exist only on this object; callback is assigned again from the
     * activity in onAttach.
     */
    public static BuzzFeedGridFragment newInstance(GridFragmentParent callBack, int viewPagerPosition) {
        String TAG = BuzzFeedGridFragment.class.getSimpleName() + ".newInstance";
        BuzzFeedGridFragment buzzFeedGridFragment = new BuzzFeedGridFragment();
        buzzFeedGridFragment.callback = callBack;
        buzzFeedGridFragment.viewPagerPosition = viewPagerPosition;
        AppData.logDebug(TAG, (buzzFeedGridFragment.getFeedTag() == null ? "null" : buzzFeedGridFragment.getFeedTag())
                + " (" + (buzzFeedGridFragment.getFeedTag() == null ? "null" : buzzFeedGridFragment.getFeedTag()) + ")");

        return buzzFeedGridFragment;
    }

    public BuzzFeedGridFragment() {
        super();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentActivity activity = getActivity();

        String TAG =  BuzzFeedGridFragment.class.getSimpleName() + ".onCreate";
        // Both flags are read from the current configuration once per onCreate and are not updated
        // later in this class.
        isTabLand = (BuzzUtils.isTablet() && !BuzzUtils.isPortrait(getActivity()));
        isLandscape = !BuzzUtils.isPortrait(getActivity());


        AppData.logVerbose(TAG, "Fragment:, feedTag=" + (getFeedTag() == null ? "null" : getFeedTag())
                + ", frgmentId: " + getId() + ", fragmentTag: " + getTag());

        BuzzFeedApplication application = (BuzzFeedApplication) activity.getApplication();
        tracker = BuzzFeedApplication.getBuzzFeedTracker();

        // The application context is used, so the ad tracker does not hold the activity.
        adTracker = new AdTracker(activity.getApplicationContext());

        // Throws if the fragment has no parent with a parent, or if that fragment does not
        // implement BuzzFeedGridFragmentParent.
        fragmentParent = (BuzzFeedGridFragmentParent)getParentFragment().getParentFragment();

        // Must run before onViewCreated, because getColumnCount reads displayMode when the layout
        // manager is built.
        updateDisplayMode();

        // fadeOutGrid plays in handleInternalClick before a page opens in the initial tablet
        // landscape state; fadeInGrid plays from updateUI in the split layout.
        fadeOutGrid = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_out);
        fadeInGrid = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow_delayed);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        String TAG =  BuzzFeedGridFragment.class.getSimpleName() + ".onCreateView";

        AppData.logVerbose(TAG, "Feed tag: " + (getFeedTag() == null ? "null" : getFeedTag()));
        // Inflated with the container only to get matching layout params, not attached; the
        // fragment manager adds the view.
        View rootView = inflater.inflate(R.layout.buzzfeed_grid, container, false);
        TextView bookmarkBannerText = (TextView) rootView.findViewById(R.id.bookmark_banner_textview);
        if (bookmarkBannerText != null) {
            BuzzFeedApplication.setTypeface(bookmarkBannerText, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
        }
        Button syncBookmarksButton = (Button) rootView.findViewById(R.id.sync_bookmarks_button);
        if(syncBookmarksButton != null) {
            BuzzFeedApplication.setTypeface(syncBookmarksButton, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
        }
        // These views get the regular typeface, and the sign-in body text is also given half the
        // bookmark image height, for example 100 px when bm_image_height is 200 px.
        final int[] bmTextViewIds = {
                R.id.bm_empty_body_text,
                R.id.bm_signin_body_text,
                R.id.bm_add_message,
                R.id.bookmark_signin_button,
        };
        final int bmTextHeight = getResources().getDimensionPixelSize(R.dimen.bm_image_height) / 2;
        for (int id : bmTextViewIds) {
            TextView textView = (TextView) rootView.findViewById(id);
            if(textView != null) {
                BuzzFeedApplication.setTypeface(textView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
                if (id == R.id.bm_signin_body_text) {
                    // The params object is changed in place before the view's first layout, so no
                    // setLayoutParams call follows.
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    params.height = bmTextHeight;
                }
            }
        }

        // Adjust for NavBar insets, only when there is a NavBar, and when a phone is in landscape
        if (BuzzUtils.hasLollipop() && BuzzUtils.hasNavBar(getActivity()) && isLandscape && !BuzzUtils.isTablet()) {
            // The cast needs the root's params, made from the container, to be MarginLayoutParams;
            // the right margin grows by Main.NAVBAR_WIDTH so content clears a side nav bar on a
            // landscape phone.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            params.rightMargin += Main.NAVBAR_WIDTH;
        }

        // Restores the furthest-viewed index, or keeps -1 when the key is missing.
        if(savedInstanceState != null) {
            mLastCellUserViewed = savedInstanceState.getInt(LAST_VISIBLE_CELL_TRACK_INDEX, TRACKING_CELL_INIT_VALUE);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String TAG =  BuzzFeedGridFragment.class.getSimpleName() + ".onViewCreated";
        AppData.logVerbose(TAG, "Feed tag: " + (getFeedTag() == null ? "null" : getFeedTag()));
        updateDisplayMode();
        swipeRefreshLayout = (RecyclerSwipeRefreshLayout) view.findViewById(R.id.srl_layout);
        swipeRefreshLayout.setColorSchemeResources(R.color.buzzfeed_blue);
        swipeRefreshLayout.setOnRefreshListener(this);

        buzzGridView = (RecyclerView) view.findViewById(R.id.grid_view);

        wrapperView = (ViewGroup) view.findViewById(R.id.grid_content);

        // Must be called again whenever buzzGridView is replaced, which resetRecyclerView does.
        swipeRefreshLayout.setGridView(buzzGridView);

        // The column count comes from displayMode, so a trending feed gets its own column
        // resources from the first layout.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getActivity());
        layoutManager.setNumColumns(getColumnCount());
        buzzGridView.setLayoutManager(layoutManager);
        // Also resolves the action bar height and sets the first action bar color.
        setBuzzGridViewOnScrollListener();

        footerView = view.findViewById(R.id.grid_footer_progress);
        Button refreshButton = (Button) view.findViewById(R.id.buzzfeed_refresh_button);
        // Drops the adapter and view state first, then asks the host for page 1 with the refresh
        // flag set.
        refreshButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetUI(false);
                if (callback != null) {
                    callback.loadFlowList(true, 1);
                }
            }
        });
        setHasOptionsMenu(true);

        // The sync bar starts hidden; the sync button hides it again before handing off to the
        // host.
        final View bookmarkBar = view.findViewById(R.id.bookmark_sync_bar);
        bookmarkBar.setVisibility(View.GONE);
        View syncButton = view.findViewById(R.id.sync_bookmarks_button);
        syncButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    bookmarkBar.setVisibility(View.GONE);
                    callback.onBookmarkSyncButtonClicked();
                }
            }
        });

        // The sign-in button in the empty bookmarks view starts the same host action as the sync
        // button.
        view.findViewById(R.id.bookmark_signin_button)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onBookmarkSyncButtonClicked();
                        }
                    }
                });

        // Passing false skips the empty-list check, so no "cannot connect" toast or empty view
        // appears before the first load.
        updateUI(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LAST_VISIBLE_CELL_TRACK_INDEX, mLastCellUserViewed);
    }

    @Override public void onStart() {
        super.onStart();
        String TAG = BuzzFeedGridFragment.class.getSimpleName() + ".onStart";
        AppData.logDebug(TAG, "id: " + toString() + (getFeedTag() == null ? "null" : getFeedTag()));
        // refreshBuzzGridAdapter creates and attaches the adapter here when the host already has a
        // list, so the grid refills after the fragment returns to the foreground.
        adTracker.notifyOnStart();
        refreshBuzzGridAdapter();
    }

    @Override public void onStop() {
        super.onStop();
        String TAG = BuzzFeedGridFragment.class.getSimpleName() + ".onStop";
        AppData.logDebug(TAG, "id: " + toString() + (getFeedTag() == null ? "null" : getFeedTag()));
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the furthest cell reached and resets it to -1, so each visit is reported once.
        trackLastViewedCell();
    }

    @Override public void onDestroy() {
        super.onDestroy();
        String TAG = BuzzFeedGridFragment.class.getSimpleName() + ".onDestroy";
        AppData.logDebug(TAG, "id: " + toString() + (getFeedTag() == null ? "null" : getFeedTag()));
    }

    /**
     * Non-trending modes use column_count; trending uses a separate count for the split tablet
     * layout and for all other cases, each from configuration-specific resources.
     */
    private int getColumnCount() {
        int cols;
        if (displayMode != DisplayMode.Trending) {
            cols = getResources().getInteger(R.integer.column_count);
        } else {
            if (isTabLandSplit()) {
                cols = getResources().getInteger(R.integer.trending_column_split_count);
            } else {
                cols = getResources().getInteger(R.integer.trending_column_count);
            }
        }

        return cols;
    }

    /**
     * Public entry point that also checks for an empty list, unlike the first call from
     * onViewCreated.
     */
    public void updateUI() {
        updateUI(true);
    }

    private void updateUI(boolean checkEmptyView) {
        // Does nothing when the fragment is not added, because every step needs resources, views
        // or the activity.
        if(isAdded()) {
            BuzzFeedApplication application = (BuzzFeedApplication) BuzzFeedApplication.getContext();
            boolean bookmarkSyncing = BuzzFeedApplication.getBookmarkManager().isSyncing();
            // Hide the footer and progress bar, except while the bookmarks
            // are still syncing in bookmark mode.
            if (!(displayMode == DisplayMode.Bookmarks && bookmarkSyncing)) {
                hideFooter();
                hideProgress();
            }

            // if the state of shouldFade is such that this fragment should be faded in and
            // fadeInGrid is non null then start the animation and set shouldFade to false
            if (isTabLandSplit() && shouldFade && fadeInGrid != null) {
                buzzGridView.startAnimation(fadeInGrid);
                shouldFade = false;
            } else {
                // Sets the fade-in flag again so the next split layout fades the grid in.
                if (isInitialTabLand()) {
                    shouldFade = true;
                }
            }

            // selectedPos starts as the host's selected index, and -1 is treated as 0; 0 is then
            // replaced by the parent's stored position for this pager slot, for example -1, then
            // 0, then 12.
            if (getFlowList() != null) {
                boolean didAddMore = refreshBuzzGridAdapter();
                int selectedPos = (getSelectedBuzzIndex() == -1) ? 0 : getSelectedBuzzIndex();
                if (selectedPos == 0) {
                    selectedPos = fragmentParent.getScrollPosition(viewPagerPosition);
                    // After a page append (didAddMore) auto-scroll is not armed here, so loading
                    // more rows does not move the user; otherwise the grid jumps to the restored
                    // position.
                    if(!didAddMore) {
                        triggerAutoScroll();
                    }
                }
                if (isAutoScroll() && buzzGridView != null) {
                    final int finalSelectedPos = selectedPos;
                    // Posted so the scroll runs after the adapter change is laid out; the runnable
                    // checks isAdded again because the fragment may be gone by then, and
                    // resetAutoScroll makes the jump happen once.
                    buzzGridView.post(new Runnable() {
                        @Override
                        public void run() {
                            if(isAdded() && getActivity() != null) {
                                buzzGridView.getLayoutManager().scrollToPosition(finalSelectedPos);
                                resetAutoScroll();

                                if(buzzGridAdapter != null && buzzGridAdapter.getItemCount() > 0) {
                                    // Rebinds the first item after the jump, when at least one
                                    // item exists.
                                    buzzGridAdapter.notifyItemChanged(0);
                                }
                            }
                        }
                    });
                }
            }

            // Only Normal and Trending feeds show the connection toast; Bookmarks and Search rely
            // only on their own empty views from showEmptyView.
            if (checkEmptyView && (getFlowList() == null || getFlowList().size() == 0)) {
                if (displayMode == DisplayMode.Normal || displayMode == DisplayMode.Trending) {
                    BuzzUtils.showToastNotification(getActivity(), getString(R.string.toast_can_not_connect), Toast.LENGTH_SHORT);
                }
                showEmptyView();
            } else {
                hideEmptyView();
            }

            // Bookmark views are refreshed only once syncing has finished; during a sync, or in
            // any other mode, the sync banner stays hidden.
            if (displayMode == DisplayMode.Bookmarks && !bookmarkSyncing) {
                updateBookmarkUI();
            } else {
                showBookmarkBanner(false);
            }

            updateActionBar();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the activity implements GridFragmentParent.
        callback = (GridFragmentParent) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // From here until the next attach, the accessors return their defaults: no list, page 1,
        // index -1 and false flags.
        callback = null;
    }

    private void updateActionBar() {
        fragmentParent.updateActionBar();
        updateActionBarColor();
    }

    /**
     * Signed in: background style 1, the empty view shown only when the list is empty, and sign-in
     * hidden. Signed out: style 2, sign-in shown only when the list is empty, and the empty view
     * hidden. The layout must contain bm_bookmark_bg because bg is used without a check.
     */
    private void updateBookmarkUI() {
        View view = getView();
        if(view != null) {
            BFBookmarkBackground bg = (BFBookmarkBackground) view.findViewById(R.id.bm_bookmark_bg);
            View emptyView = view.findViewById(R.id.bm_empty_layout);
            View signinView = view.findViewById(R.id.bm_signin_layout);
            if (BuzzFeedApplication.getBuzzUser().isLogin()) {
                showBookmarkBanner(false);
                bg.setStyle(1);
                if (emptyView != null) {
                    if(getFlowList() != null && getFlowList().size() > 0) {
                        emptyView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                if (signinView != null) {
                    signinView.setVisibility(View.GONE);
                }
            } else {
                bg.setStyle(2);
                if(getFlowList() != null && getFlowList().size() > 0) {
                    if (signinView != null) {
                        signinView.setVisibility(View.GONE);
                    }
                } else {
                    if (signinView != null) {
                        signinView.setVisibility(View.VISIBLE);
                    }
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * With shouldOnlyRelayout true, the adapter and tracking state are kept and only the grid is
     * hidden and auto-scroll armed; with false, the last cell is reported, the adapter and
     * RecyclerView are replaced, and the page counters are cleared.
     */
    public void resetUI(boolean shouldOnlyRelayout) {
        String TAG =  BuzzFeedGridFragment.class.getSimpleName() + ".resetUI";

        AppData.logDebug(TAG, "Called for id: " + toString());

        if(isAdded() && getView() != null) {
            AppData.logVerbose(TAG, "Reset ui called for id: " + toString());

            // Hides the grid until updateUI calls hideProgress after new data is bound.
            showProgress();
            updateDisplayMode();
            lastSeenPosition = 0;

            if (buzzGridAdapter != null && !shouldOnlyRelayout) {
                trackLastViewedCell();

                buzzGridAdapter = null;
                // Stops any fling before the adapter is removed from the view.
                buzzGridView.stopScroll();
                buzzGridView.setAdapter(null);
                // A fresh RecyclerView replaces the old one, so the layout manager is rebuilt with
                // the column count for the current display mode.
                resetRecyclerView();
                // With both counters at 0, the next refresh on page 1 or later sees a higher page
                // and a larger count, for example an insert of 0 to 20, and returns didAddMore
                // true.
                mLastCount = 0;
                mLastPage = 0;
            }
            if (shouldOnlyRelayout || isTabLand) {
                triggerAutoScroll();
            }

            if(!shouldOnlyRelayout) {
                // A full reset starts tracking again from -1, after trackLastViewedCell has
                // already reported the old value.
                mLastCellUserViewed = TRACKING_CELL_INIT_VALUE;
            }

            triggerAutoScroll();
            hideEmptyView();
        }
    }

    /*
       Determine and set the grid's current display mode.
     */
    public void updateDisplayMode() {
        // Defaults to Normal, including when no feed is set. Trending also turns pull-to-refresh
        // off when the layout exists, although hideEmptyView later enables it for every mode
        // except Bookmarks.
        displayMode = DisplayMode.Normal;

        if(getFeedTag() != null) {
            if (isTrendingDisplayMode(getFeedTag())) {
                displayMode = DisplayMode.Trending;
                if(swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(false);
                }
            } else if (getFeedTag().equals("bookmark")) {
                displayMode = DisplayMode.Bookmarks;
            } else if (getFeedTag().equals("search")) {
                displayMode = DisplayMode.Search;
            }
        }
    }

    /**
     * Five exact tags count as trending, plus any tag that starts with "loultimo".
     */
    private boolean isTrendingDisplayMode(String feedTag) {
        return feedTag.equals("trending")
                || feedTag.equals("trendingnow")
                || feedTag.equals("topposts")
                || feedTag.equals("bombando")
                || feedTag.startsWith("loultimo")
                ? true : false;
    }

    /**
     * Keeps the child index so the new RecyclerView takes the old view's place in wrapperView and
     * in the layout order.
     */
    private void resetRecyclerView() {
        int index = wrapperView.indexOfChild(buzzGridView);
        wrapperView.removeView(buzzGridView);
        buzzGridView = new RecyclerView(getActivity());
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(getActivity());
        layoutManager.setNumColumns(getColumnCount());
        buzzGridView.setLayoutManager(layoutManager);
        setBuzzGridViewOnScrollListener();
        wrapperView.addView(buzzGridView, index);
        // The old holders belonged to the removed view, so the selected cell is dropped.
        selectedCell = null;
        swipeRefreshLayout.setGridView(buzzGridView);
        updateActionBarColor();
    }

    /**
     * resolveAttribute returns true only when the theme defines actionBarSize;
     * complexToDimensionPixelSize then converts it for the current display metrics.
     */
    private void setBuzzGridViewOnScrollListener() {
        TypedValue tv = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true))
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data,
                    getResources().getDisplayMetrics());
        updateActionBarColor();

        // Each scroll reports the first visible position to the parent, extends the
        // furthest-viewed index, recomputes the action bar alpha, and may request the next page.
        buzzGridView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                StaggeredGridLayoutManager layoutManager =
                        (StaggeredGridLayoutManager) buzzGridView.getLayoutManager();

                fragmentParent.onScrolled(viewPagerPosition, layoutManager.getFirstVisiblePosition());
                updateLastVisibleCell();
                updateActionBarColor();


                // Loads more only when scrolling down, when the host has more and when no page is
                // already pending. For example, with 50 items, first visible 35 and 6 children, 41
                // >= 40 asks for getBuzzPage() + 1 and shows the footer.
                if (dy > 0 && hasMore() && !isPaginating) {
                    if (layoutManager.getFirstVisiblePosition()
                            + recyclerView.getChildCount() >= getFlowList().size() - 10) {
                        showFooter();
                        if (callback != null) {
                            callback.loadFlowList(false, getBuzzPage() + 1);
                        }
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int scrollState) {
            }
        });
    }

    /**
     * When the parent reports position 0, the first child's top is used, for example a top of -120
     * gives 120; any other position gives Integer.MAX_VALUE. The value is left unchanged when the
     * view, layout manager or parent is missing.
     */
    private void updateGridViewScrollPosition() {
        int pos = 0;
        if(buzzGridView != null && buzzGridView.getLayoutManager() != null && fragmentParent != null) {
            StaggeredGridLayoutManager layoutManager =
                    (StaggeredGridLayoutManager) buzzGridView.getLayoutManager();

            int index = fragmentParent.getScrollPosition(viewPagerPosition);
            if (index == 0) {
                View v = layoutManager.getChildAt(0);
                pos = v != null ? v.getTop() : 0;
                gridViewScrollPos = Math.abs(pos);
            } else {
                gridViewScrollPos = Integer.MAX_VALUE;
            }
        }
    }

    /**
     * API 21 and up only. The fade distance defaults to half the fragment view's height and
     * becomes the first child's height once it has been laid out. With no child yet, the work
     * waits for the next global layout.
     */
    @TargetApi(21)
    private void updateActionBarColor() {
        updateGridViewScrollPosition();
        if (Build.VERSION.SDK_INT >= 21 && getView() != null) {
            int actionHeight = getView().getHeight()/2;
            if(buzzGridView != null) {
                if (buzzGridView.getChildAt(0) == null) {
                    listenForRecyclerViewLayout();
                    return;
                }
                if (buzzGridView.getChildAt(0).getHeight() > 0) {
                    actionHeight = buzzGridView.getChildAt(0).getHeight();
                }
            }

            if (actionHeight <= 0) {
                return;
            }
            int actionBarColor = getActionBarColor();
            if(gridViewScrollPos < 0) {
                gridViewScrollPos = 0;
            }
            // The comparison comes first so Integer.MAX_VALUE is never multiplied by 255. For
            // example, a scroll of 100 over a 400 px fade distance gives 100*255/400 = 63 in
            // integer math.
            int newAlpha = gridViewScrollPos >= actionHeight ? 255 : gridViewScrollPos * 255 / actionHeight;
            if(isTabLandSplit()) {
                // The split tablet layout always keeps the action bar fully transparent.
                newAlpha = 0;
            }
            int newColor = Color.argb(newAlpha, Color.red(actionBarColor), Color.green(actionBarColor), Color.blue(actionBarColor));
            setActionBarColor(newColor);
        }
    }

    @TargetApi(16)
    private void listenForRecyclerViewLayout() {
        if (!listeningForRecyclerViewLayout && buzzGridView != null) {
            listeningForRecyclerViewLayout = true;

            buzzGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    updateActionBarColor();

                    if (buzzGridView != null && buzzGridView.getViewTreeObserver() != null) {
                        buzzGridView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }

                    listeningForRecyclerViewLayout = false;
                }
            });
        }
    }

    /**
     * In the initial tablet landscape state the grid fades out first, and only when the animation
     * ends is the UI reset, auto-scroll armed, the grid hidden and the page opened. The shared
     * animation gets a new listener on each click, which replaces the previous one.
     */
    private void handleInternalClick(final int position) {
        if (isInitialTabLand()) {
            if (fadeOutGrid != null) {
                fadeOutGrid.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        resetUI(false);
                        triggerAutoScroll();
                        buzzGridView.setVisibility(View.GONE);
                        displayBuzzPage(position);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                buzzGridView.startAnimation(fadeOutGrid);
            }
        } else {
            displayBuzzPage(position);
        }
    }

    /**
     * Ignored once the fragment is detached.
     */
    private void displayBuzzPage(int pos) {
        if (callback != null) {
            callback.displayBuzzPage(pos);
        }
    }

    /**
     * A null link is ignored; any other link is opened with ACTION_VIEW, and startActivity throws
     * ActivityNotFoundException if no app can handle the URI.
     */
    private void handleExternalClick(String link) {
        if (link != null) {
            Uri impressionUri = Uri.parse(link);
            Intent i = new Intent(Intent.ACTION_VIEW, impressionUri);
            startActivity(i);
        }
    }

    @Override
    public void onRefreshComplete() {
        // Stops the spinner and clears isRefreshing so a new pull can start a load.
        cancelPullToRefresh();
    }

    private void cancelPullToRefresh() {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
            isRefreshing = false;
        }
    }

    /**
     * Pull gesture: asks for page 1 with the refresh flag and logs an event labelled with the feed
     * tag. isRefreshing blocks repeat pulls until cancelPullToRefresh runs from
     * refreshBuzzGridAdapter or onRefreshComplete.
     */
    public void onRefresh() {
        if (!isRefreshing && callback != null) {
            callback.loadFlowList(true, 1);
            if(getFeedTag() != null) {
                tracker.trackEvent(getString(R.string.ga_category_feed), getString(R.string.ga_action_pulltoreferesh), getFeedTag(), 0);
            }
            isRefreshing = true;
        }
    }

    /**
     * The mode-specific empty views are shown only when the search text, bookmark background and
     * refresh button are all in the layout; the grid is hidden whenever the fragment has a view.
     * Bookmarks shows its background, Search shows bold no-results text, and all other modes show
     * the generic text and an enabled refresh button.
     */
    private void showEmptyView(){
        View v = getView();
        if(v != null){
            View emptybit = v.findViewById(R.id.no_search_text);
            View emptyBM = v.findViewById(R.id.bookmark_background);
            Button refreshButton = (Button) v.findViewById(R.id.buzzfeed_refresh_button);
            View otherEmptyViews = v.findViewById(R.id.buzzfeed_empty_text);
            if(emptybit != null && emptyBM != null && refreshButton != null){
                if(displayMode == DisplayMode.Bookmarks){
                    emptyBM.setVisibility(View.VISIBLE);
                } else if(displayMode == DisplayMode.Search){
                    TextView emptyText = (TextView) emptybit.findViewById(R.id.no_search_text);
                    BuzzFeedApplication.setTypeface(emptyText, BuzzFeedApplication.FONT_PROXIMANOVA_XBOLD);
                    emptybit.setVisibility(View.VISIBLE);
                } else {
                    otherEmptyViews.setVisibility(View.VISIBLE);
                    refreshButton.setVisibility(View.VISIBLE);
                    refreshButton.setEnabled(true);
                }
            }
            buzzGridView.setVisibility(View.GONE);
        }
    }

    private void showBookmarkBanner(boolean show) {
        View v = getView();
        if(v != null) {
            View bookmarkBanner = v.findViewById(R.id.bookmark_sync_bar);
            if (bookmarkBanner != null) {
                bookmarkBanner.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Hides every empty view and sets pull-to-refresh enabled for every mode except Bookmarks, but
     * only when the same three views exist.
     */
    private void hideEmptyView(){
        View v = getView();
        if(v != null) {
            View emptybit = v.findViewById(R.id.no_search_text);
            View emptyBM = v.findViewById(R.id.bookmark_background);
            Button refreshButton = (Button) v.findViewById(R.id.buzzfeed_refresh_button);
            View emptyView = v.findViewById(R.id.buzzfeed_empty_text);
            if (emptybit != null && emptyBM != null && refreshButton != null) {
                ViewUtils.setVisibility(View.GONE, emptybit, emptyBM, emptyView, refreshButton);

                swipeRefreshLayout.setEnabled(displayMode == DisplayMode.Bookmarks ? false : true);
            }
        }
    }

    /**
     * In this class "progress" just means the grid is hidden; hideProgress shows it again.
     */
    private void showProgress(){
        buzzGridView.setVisibility(View.GONE);
    }

    private void hideProgress() {
        buzzGridView.setVisibility(View.VISIBLE);
    }

    private void showFooter() {
        isPaginating = true;
        footerView.setVisibility(View.VISIBLE);
    }

    private void hideFooter() {
        isPaginating = false;
        footerView.setVisibility(View.GONE);
    }

    /**
     * Creates and attaches the adapter the first time there is a list, refreshes the highlighted
     * position in tablet landscape, and then notifies. For example, page 1 with 20 items followed
     * by page 2 with 40 gives an insert of 20 to 40 and returns true. The same page, or a higher
     * page with no more items, leads to a full notifyDataSetChanged.
     */
    private synchronized boolean refreshBuzzGridAdapter(){
        String methodTag = BuzzFeedGridFragment.TAG + ".refreshBuzzGridAdapter";
        int pos = getSelectedBuzzIndex();
        int page = 0;
        int count = 0;
        boolean didAddMore = false;
        if(getFlowList() != null) {
            if (buzzGridAdapter == null) {
                buzzGridAdapter = new BuzzGridAdapter();
                if(isTabLand) {
                    buzzGridAdapter.setSelectedPosition(pos);
                }
                buzzGridView.setAdapter(buzzGridAdapter);
            } else {
                if(isTabLand) {
                    buzzGridAdapter.setSelectedPosition(pos);
                }
            }
            // Counts come from the adapter, so in Trending they include the extra congrats cell.
            count = buzzGridAdapter.getItemCount();
            page = getBuzzPage();

            if (mLastPage < page) {
                if(mLastCount < count) {
                    buzzGridAdapter.notifyItemRangeInserted(mLastCount, count - mLastCount);
                    didAddMore = true;
                } else {
                    buzzGridAdapter.notifyDataSetChanged();
                }
            } else {
                buzzGridAdapter.notifyDataSetChanged();
            }

            mLastCount = count;
            mLastPage = page;
        }
        // Runs even when there is no list, so a pull-to-refresh spinner always stops here.
        cancelPullToRefresh();

        return didAddMore;
    }

    /**
     * Returns true if the first item of the flow list is a splash.
     */
    private boolean isFirstBuzzSplash() {
        if (getFlowList() != null && getFlowList().get(0) != null) {
            FlowItem flowItem = getFlowList().get(0);
            return "splash".equals(flowItem.getType());
        } else {
            return false;
        }
    }

    @Override
    public void updateItemAtPosition(int position) {
        if(buzzGridAdapter != null) {
            buzzGridAdapter.notifyItemChanged(position);
        }
    }

    /**
     * The previous cell becomes recyclable again and the new one is pinned. On Lollipop and later,
     * fixed transition names replace the per-buzz names set in populateFrom until the cell is
     * bound again, and these match the keys in getSharedElementMap.
     */
    private void setSelectedCell(BuzzGridAdapter.BaseBuzzGridCell cell){
        if(selectedCell != null) {
            selectedCell.setIsRecyclable(true);
        }
        selectedCell = cell;
        if(selectedCell != null ) {
            selectedCell.setIsRecyclable(false);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                selectedCell.thumbnailImageView.setTransitionName("main:header:image");
                selectedCell.getTitleTransitionTextView().setTransitionName("main:header:text");
            }
        }
    }

    @Override
    public HashMap getSharedElementMap() {
        HashMap transitionViews = null;
        if(selectedCell == null) {
            transitionViews = null;
        } else {
            transitionViews = new HashMap();
            transitionViews.put("main:header:image", selectedCell.thumbnailImageView);
            transitionViews.put("main:header:text", selectedCell.getTitleTransitionTextView());
        }

        return transitionViews;
    }

    @Override
    public DisplayMode getDisplayMode() {
        return displayMode;
    }

    /**
     * Works only with a TwoWayLayoutManager; any other manager gives false. The range runs from
     * the first visible position to first plus child count inclusive, for example 10 to 16 with 6
     * children.
     */
    private boolean isPositionVisible(int position) {
        boolean isVisible = false;
        if(buzzGridView != null
                && buzzGridView.getLayoutManager() != null
                && (buzzGridView.getLayoutManager() instanceof TwoWayLayoutManager)) {
            int firstVisible = ((TwoWayLayoutManager) buzzGridView.getLayoutManager()).getFirstVisiblePosition();
            int lastVisible = firstVisible + buzzGridView.getChildCount();
            isVisible = (position >= firstVisible && position <= lastVisible);
        }

        return isVisible;
    }

    /**
     * Rejects a tap within 1000 ms of the last accepted one, and a rejected tap does not move the
     * window. For example, taps at 5000, 5600 and 6000 ms are accepted, rejected and accepted.
     */
    private boolean allowBuzzSelection() {
        String TAG = BuzzFeedGridFragment.class.getSimpleName() + ".allowBuzzSelection";
        long timeMilSinceBoot = SystemClock.elapsedRealtime();
        AppData.logDebug(TAG, "Got a click at: " + timeMilSinceBoot + " last was at: " + lastTapTimestamp);
        boolean allowed = false;
        long delta = timeMilSinceBoot - lastTapTimestamp;
        if(delta < DOUBLE_CLICK_MIN) {
            AppData.logDebug(TAG, "Preventing double tap");
            allowed = false;
        } else {
            lastTapTimestamp = SystemClock.elapsedRealtime();
            allowed = true;
        }

        return allowed;
    }
    private int getCardSpacing() {
        // The float dimension is cut to whole pixels; getCardSpacingHalved then halves it with
        // integer division, so 9 px gives 4.
        int margin = (int) getResources().getDimension(R.dimen.card_spacing);
        return margin;
    }
    private int getCardSpacingHalved() {
        return getCardSpacing()/2;
    }

    /**
     * Implemented by the grandparent fragment, which keeps a scroll position for each pager slot
     * and owns the action bar.
     */
    public interface BuzzFeedGridFragmentParent {
        public int getScrollPosition(int position);
        public void onScrolled(int pagerPosition, int pos);
        public void updateActionBar();
    }

    private FlowList getFlowList() {
        return callback != null ? callback.getFlowList() : null;
    }

    private int getBuzzPage() {
        return callback != null ? callback.getBuzzPage() : 1;
    }

    private boolean hasMore() {
        return callback != null ? callback.hasMoreBuzz() : false;
    }

    private int getSelectedBuzzIndex() {
        return callback != null ? callback.getSelectedBuzzIndex() : -1;
    }

    /**
     * Reads the application-wide state rather than anything stored in the fragment, so every grid
     * fragment sees the same current feed tag, or null when no state or feed is set.
     */
    private String getFeedTag() {
        BuzzState state = BuzzFeedApplication.getState();
        return state == null || state.getFeed() == null ? null : state.getFeed().getTag();
    }

    /**
     * The auto-scroll flag lives in the host: triggerAutoScroll sets it, and the runnable posted
     * by updateUI checks it and clears it with resetAutoScroll.
     */
    private boolean isAutoScroll() {
        return callback != null ? callback.isAutoScroll() : false;
    }

    private void triggerAutoScroll() {
        if (callback != null) {
            callback.triggerAutoScroll();
        }
    }

    private void resetAutoScroll() {
        if (callback != null) {
            callback.resetAutoScroll();
        }
    }

    @TargetApi(21)
    private int getActionBarColor() {
        // With no host the color is 0, so updateActionBarColor applies its alpha to black.
        return callback != null ? callback.getActionBarColor() : 0;
    }

    @TargetApi(21)
    private void setActionBarColor(int color) {
        if (callback != null) {
            callback.setActionBarColor(color);
        }
    }

    private void bookmarkButtonClicked(Buzz buzz, boolean trendingPage) {
        if (callback != null) {
            callback.bookmarkButtonClicked(buzz, trendingPage);
        }
    }

    /**
     * Casts the item's content to Buzz; only the share button on trending cells calls this.
     */
    private void share(FlowItem flowitem) {
        if(callback != null) {
            Buzz buzzitem = (Buzz) flowitem.getContent();
            // track and share
            callback.onShareSelected((Buzz) buzzitem
                    , getString(R.string.ga_category_share)
                    , getString(R.string.ga_action_trending_card_share));
        }
    }

    /**
     * Keeps track of the last item the user viewed.
     */
    private synchronized void updateLastVisibleCell() {
        if(buzzGridView != null) {
            int visibleIndex = ((StaggeredGridLayoutManager) buzzGridView.getLayoutManager()).getLastVisiblePosition();
            if (visibleIndex > mLastCellUserViewed) {
                mLastCellUserViewed = visibleIndex;
            }
        }
    }

    /**
     * Sends the index as a string label, then resets to -1 so the same value is not sent twice;
     * nothing is sent while the value is -1.
     */
    private synchronized void trackLastViewedCell() {
        String TAG = BuzzFeedGridFragment.class.getSimpleName() + ".trackLastViewedCell";

        if(mLastCellUserViewed >= 0) {
            AppData.logInfo(TAG, "tracking last viewed cell of: " + mLastCellUserViewed);
            tracker.trackEvent(getString(R.string.ga_category_feed), getString(R.string.ga_action_scroll), Integer.toString(mLastCellUserViewed), 0);
            mLastCellUserViewed = TRACKING_CELL_INIT_VALUE;
        }
    }

    /**
     * Both tablet layout states come from the host and are false while detached.
     */
    private boolean isInitialTabLand() {
        return callback != null ? callback.isInitialTabLand() : false;
    }

    private boolean isTabLandSplit() {
        return callback != null ? callback.isTabLandSplit() : false;
    }

    @Override
    public RecyclerSwipeRefreshLayout getRecyclerSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    public RecyclerView getBuzzGridView() {
        return buzzGridView;
    }

    /**
     * Keeps no copy of the data and reads the fragment's current FlowList on every call, so the
     * notify calls in refreshBuzzGridAdapter must keep the RecyclerView in step with the host's
     * list.
     */
    public class BuzzGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * View type codes returned by getItemViewType and switched on when holders are created and
         * bound.
         */
        public static final int GRID_TYPE_REGULAR = 0;
        public static final int GRID_TYPE_SPLASH = 1;
        public static final int GRID_TYPE_BIG = 2;
        public static final int GRID_TYPE_TRENDING = 3;
        public static final int GRID_TYPE_AD = 4;
        public static final int GRID_TYPE_TRENDING_CONGRATS = 5;
        public static final int GRID_TYPE_BREAK_NEWS = 6;
        public static final int GRID_TYPE_NEWS_BANNER = 7;

        /**
         * -1 means no highlighted card; it is set only in tablet landscape.
         */
        protected int selectedPosition = -1;

        BuzzGridAdapter() {
        }

        @Override
        public int getItemCount() {
            if (getFlowList() == null) {
                return 0;
            }

            // Trending adds one trailing congrats cell: a list of 10 gives 11 items, and position
            // 10 is the congrats card.
            return displayMode == DisplayMode.Trending ? getFlowList().size() + 1 : getFlowList().size();
        }

        @Override
        public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
            super.onViewDetachedFromWindow(holder);

            // Stops a reveal animation still running and unpins the holder that animate() or
            // setSelectedCell held, so it can be recycled again.
            if (holder != null && holder.itemView != null) {
                holder.itemView.clearAnimation();
                holder.setIsRecyclable(true);
            }
        }

        @Override
        public void onViewRecycled(final RecyclerView.ViewHolder holder) {
            super.onViewRecycled(holder);
            // Buzz cells unload their own thumbnail here, because their image view is set to leave
            // unloading to this code.
            if (holder instanceof BaseBuzzGridCell) {
                final BaseBuzzGridCell cell = (BaseBuzzGridCell)holder;
                cell.clearImage();
            }
        }

        /**
         * The checks run in order: the extra trending slot, breaking news bar, news banner, any
         * other trending item, splash in Normal mode, ad, then every seventh non-zero position in
         * Normal mode as big (7, 14, 21 and so on). Anything else, including a missing item, is
         * regular.
         */
        @Override
        public int getItemViewType(int position) {
            String TAG = BuzzFeedGridFragment.class.getSimpleName() + ".getItemViewType";
            AppData.logVerbose(TAG, "fragment id: " + toString() + " position: " + position + " displayMode: " + displayMode.toString());

            int type = GRID_TYPE_REGULAR;

            FlowItem flowItem = null;

            if ((getFlowList() != null)
                    && (displayMode == DisplayMode.Trending)
                    && (position >= getFlowList().size())) {
                return GRID_TYPE_TRENDING_CONGRATS;
            }

            if (getFlowList() != null && (position >= 0 && position < getFlowList().size())) {
                flowItem = getFlowList().get(position);
            }

            if (flowItem != null) {
                if (flowItem.getType().equals("breakingBar")) {
                    type = GRID_TYPE_BREAK_NEWS;
                } else if (flowItem.getType().equals("newsBanner")) {
                    type = GRID_TYPE_NEWS_BANNER;
                } else if (displayMode == DisplayMode.Trending) {
                    type = GRID_TYPE_TRENDING;
                } else if (flowItem.getType().equals("splash") && displayMode == DisplayMode.Normal) {
                    type = GRID_TYPE_SPLASH;
                } else if (flowItem.getType().equals("ad")) {
                    // As a side effect, a dirty inline ad is loaded when its position is visible
                    // and not above the parent's stored scroll position.
                    if (callback != null && callback.isInlineAdDirty(position)) {
                        if (isPositionVisible(position)
                                && (position >= fragmentParent.getScrollPosition(viewPagerPosition))) {
                            callback.loadInlineAd(position);
                        }
                    }

                    type = GRID_TYPE_AD;
                } else if (position != 0 && position % 7 == 0 && displayMode == DisplayMode.Normal) {
                    type = GRID_TYPE_BIG;
                }
            }

            return type;
        }

        /**
         * Only a phone in landscape uses the wide trending layout, and only for trending items;
         * every other type without its own layout uses the generic card.
         */
        private int getCardLayoutResourceId(int viewType) {
            int resId;

            if (viewType == GRID_TYPE_TRENDING_CONGRATS) {
                resId = R.layout.trending_congrats_card;
            } else if (viewType == GRID_TYPE_BREAK_NEWS) {
                resId = R.layout.buzzfeed_card_breakingnews;
            } else if (viewType == GRID_TYPE_NEWS_BANNER) {
                resId = R.layout.buzzfeed_card_news_banner;
            } else if (BuzzUtils.isTablet() || BuzzUtils.isPortrait(getActivity()) || viewType != GRID_TYPE_TRENDING) {
                resId = R.layout.buzzfeed_card;
            } else {
                resId = R.layout.buzzfeed_card_trending_landscape;
            }

            return resId;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent so the item gets the layout manager's params, which
            // onBindViewHolder later casts.
            View view = LayoutInflater.from(getActivity()).inflate(getCardLayoutResourceId(viewType), parent, false);

            RecyclerView.ViewHolder vh;

            switch (viewType) {
                case GRID_TYPE_SPLASH:
                    vh = new SplashGridCell(view);
                    break;

                case GRID_TYPE_TRENDING:
                    vh = new TrendingGridCell(view);
                    break;

                case GRID_TYPE_TRENDING_CONGRATS:
                    vh = new TrendingCongratsGridCell(view);
                    break;

                case GRID_TYPE_AD:
                    vh = new AdBuzzGridCell(view);
                    break;

                case GRID_TYPE_BREAK_NEWS:
                    vh = new BreakingNewsGridCell(view);
                    break;

                case GRID_TYPE_NEWS_BANNER:
                    vh = new NewsBannerCell(view);
                    break;

                case GRID_TYPE_BIG:
                    vh = new BigGridCell(view);
                    break;

                default:
                    // Covers GRID_TYPE_REGULAR and any code not listed above.
                    vh = new RegularGridCell(view);
                    break;
            }

            return vh;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String TAG = BuzzFeedGridFragment.class.getSimpleName() + ".onBindViewHolder";
            AppData.logVerbose(TAG, "fragment id: " + toString() + " position: " + position + " displayMode: " + displayMode.toString());

            if(holder != null){
                if(holder.itemView != null){
                    StaggeredGridLayoutManager.LayoutParams params =
                            (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
                    boolean shouldAnimateLoad = true;

                    switch (holder.getItemViewType()) {
                        case GRID_TYPE_BIG:
                            if(isTabLandSplit()){
                                params.span = getResources().getInteger(R.integer.column_count);
                            } else {
                                params.span = getResources().getInteger(R.integer.big_card_span);
                            }
                            break;
                        case GRID_TYPE_TRENDING:
                            if(isTabLandSplit()){
                                params.span = getResources().getInteger(R.integer.trending_column_count);
                            } else {
                                params.span = getResources().getInteger(R.integer.trending_card_span);
                            }
                            shouldAnimateLoad = false;
                            break;
                        case GRID_TYPE_TRENDING_CONGRATS:
                            params.span = getResources().getInteger(R.integer.trending_column_count);
                            break;
                        case GRID_TYPE_SPLASH:
                            if(isTabLandSplit()){
                                params.span = getResources().getInteger(R.integer.column_count);
                            } else {
                                params.span = getResources().getInteger(R.integer.splash_card_span);
                            }
                            shouldAnimateLoad = false;
                            break;
                        case GRID_TYPE_NEWS_BANNER:
                            params.span = getResources().getInteger(R.integer.column_count);
                            break;
                        case GRID_TYPE_BREAK_NEWS:
                            if (isTabLandSplit()) {
                                params.span = getResources().getInteger(R.integer.column_count);
                            } else {
                                params.span = getResources().getInteger(R.integer.splash_card_span);
                            }
                            break;
                        default:
                            if(isTabLandSplit()){
                                params.span = getResources().getInteger(R.integer.column_count) / 2;
                            } else {
                                params.span = getResources().getInteger(R.integer.card_span);
                            }
                            break;
                    }

                    // Assigned again so a span changed on a recycled holder takes effect.
                    holder.itemView.setLayoutParams(params);

                    // The congrats holder is not a BaseGridCell, so it gets only its span; every
                    // other type maps to a real list position below the list size.
                    if(holder instanceof BaseGridCell) {
                        BaseGridCell cell = (BaseGridCell)holder;
                        cell.populateFrom(getFlowList().get(position));

                        if(holder instanceof BaseBuzzGridCell){
                            ((BaseBuzzGridCell)cell).setSelected(position==selectedPosition);
                        }

                        // Only positions at or past the highest one seen so far animate; in the
                        // split layout the marker still moves but no animation plays.
                        if(position >= lastSeenPosition && shouldAnimateLoad){
                            lastSeenPosition = position;
                            if(!isTabLandSplit()) {
                                cell.animate();
                            }
                        }
                    }
                }
            }
        }

        public void setSelectedPosition(int position){
            selectedPosition = position;
        }

        /**
         * Every layout used by a BaseGridCell must contain card_view. applyCardMargins is called
         * from this constructor, before a subclass's own field initialisers run, so overrides may
         * use only the fragment's methods.
         */
        protected abstract class BaseGridCell extends RecyclerView.ViewHolder {
            protected CardView cardView;
            protected Animation revealAnimation;

            public BaseGridCell(View view) {
                super(view);

                cardView = (CardView) view.findViewById(R.id.card_view);
                int elevationDp = (int) getResources().getDimension(R.dimen.cardview_elevation);
                cardView.setCardElevation(elevationDp);

                revealAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.scale_reveal);
                applyCardMargins();
            }

            /**
             * The cast requires the card's layout params to be the staggered grid's type; the
             * params are assigned again so the margins apply.
             */
            protected void setCardMargins(int left, int top, int right, int bottom) {
                StaggeredGridLayoutManager.LayoutParams params =
                    (StaggeredGridLayoutManager.LayoutParams) cardView.getLayoutParams();
                //margins for the card
                params.setMargins(left, top, right, bottom);
                cardView.setLayoutParams(params);
            }

            protected void populateFrom(FlowItem flowItem) {
            }

            /**
             * The holder stays non-recyclable while the reveal plays, so the animating view is not
             * handed to another position.
             */
            public void animate() {
                revealAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        setIsRecyclable(false);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setIsRecyclable(true);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                cardView.startAnimation(revealAnimation);
            }

            protected abstract void applyCardMargins();
        }

        /**
         * Breaking news card. Its text is HTML with a link movement method so links in it can be
         * tapped, and its follow button opens a fixed follow-intent URL built from a screen name
         * and a numeric user id.
         */
        protected class BreakingNewsGridCell extends BaseGridCell {
            protected View twitterButton;
            protected TextView contentTextView;

            public BreakingNewsGridCell(View itemView) {
                super(itemView);

                contentTextView = (TextView)itemView.findViewById(R.id.breakingNewsContentTextView);
                contentTextView.setMovementMethod(BuzzLinkMovementMethod.getInstance());
                BuzzFeedApplication.setTypeface(contentTextView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);

                TextView titleTextView = (TextView)itemView.findViewById(R.id.breakingNewsTitleTextView);
                if (titleTextView != null) {
                    BuzzFeedApplication.setTypeface(titleTextView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
                }

                TextView followTextView = (TextView)itemView.findViewById(R.id.breakingNewsFollowTextView);
                if (followTextView != null) {
                    BuzzFeedApplication.setTypeface(followTextView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
                }

                twitterButton = itemView.findViewById(R.id.twitterButton);
                if (twitterButton != null) {
                    twitterButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Uri.Builder builder = Uri.parse("https://twitter.com/intent/follow").buildUpon();
                            builder.appendQueryParameter("screen_name", "@BuzzFeedNews");
                            builder.appendQueryParameter("user_id", String.valueOf(1020058453L));
                            Uri uri = builder.build();
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(uri);
                            // Started from the clicked view's context, not through the fragment.
                            v.getContext().startActivity(intent);
                        }
                    });
                }
            }

            @Override
            protected void applyCardMargins() {
                setCardMargins(getCardSpacingHalved(),
                    getCardSpacingHalved(),
                    getCardSpacingHalved(),
                    getCardSpacingHalved());
            }

            @Override
            protected void populateFrom(FlowItem flowItem) {
                BreakingNewsBar item = (BreakingNewsBar) flowItem.getContent();
                String content = item.getContent();
                if(content != null) {
                    contentTextView.setText(Html.fromHtml(content));
                }
            }
        }

        /**
         * App promo banner. The style picks a dark card for the two Black styles and a light card
         * for all others, with a red button for the two Red styles and blue otherwise. A tap opens
         * the market page for a fixed package; each bind and each tap also logs two tracker
         * events, one labelled with the style name.
         */
        protected class NewsBannerCell extends BaseGridCell {
            private ImageView mLogoImageView;
            private TextView mPromoTextView;
            private Button mGetAppButton;

            public NewsBannerCell(View itemView) {
                super(itemView);
                mLogoImageView = UIUtil.findView(itemView, R.id.logo);
                mPromoTextView = UIUtil.findView(itemView, R.id.promo_text);
                mGetAppButton = UIUtil.findView(itemView, R.id.get_app);
            }

            @Override
            protected void populateFrom(FlowItem flowItem) {
                NewsBanner newsBanner = (NewsBanner)flowItem.getContent();
                NewsBanner.Style style = newsBanner.getStyle();

                if (style != NewsBanner.Style.BlackBlue && style != NewsBanner.Style.BlackRed) {
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.white));
                    mLogoImageView.setImageResource(R.drawable.logo_buzzfeed_newscolor);
                    mPromoTextView.setTextColor(getResources().getColor(R.color.font_color_md));
                }
                else {
                    cardView.setCardBackgroundColor(getResources().getColor(R.color.black));
                    mLogoImageView.setImageResource(R.drawable.logo_buzzfeed_newswhite);
                    mPromoTextView.setTextColor(getResources().getColor(R.color.white));
                }

                BuzzFeedApplication.setTypeface(mPromoTextView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);

                if (style == NewsBanner.Style.WhiteRed || style == NewsBanner.Style.BlackRed) {
                    mGetAppButton.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.red_button));
                }
                else {
                    mGetAppButton.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.blue_button));
                }

                Context c = itemView.getContext();
                int horizontalPadding = (int)BuzzUtils.convertDpToPx(c, 8f);
                int verticalPadding = (int)BuzzUtils.convertDpToPx(c, 12f);
                // Padding is set after the background because setting a background drawable
                // applies that drawable's padding to the view.
                mGetAppButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BuzzUtils.launchMarketForPackage(getActivity(), "com.velvera.news");

                        Context c = itemView.getContext();

                        tracker.trackEvent(c.getString(R.string.ga_category_ab), c.getString(R.string.ga_action_click_news_promo), null, 0);
                        tracker.trackEvent(c.getString(R.string.ga_category_ab), c.getString(R.string.ga_action_ab_click_news_promo), style.toString(), 0);
                    }
                };

                mGetAppButton.setOnClickListener(clickListener);
                cardView.setOnClickListener(clickListener);

                tracker.trackEvent(c.getString(R.string.ga_category_ab), c.getString(R.string.ga_action_view_news_promo), null, 0);
                tracker.trackEvent(c.getString(R.string.ga_category_ab), c.getString(R.string.ga_action_ab_view_news_promo), style.toString(), 0);
            }

            @Override
            protected void applyCardMargins() {
                setCardMargins(getCardSpacingHalved(),
                    getCardSpacingHalved(),
                    getCardSpacingHalved(),
                    getCardSpacingHalved());
            }
        }

        /**
         * Base for cards that show a Buzz. Subclasses fill imageStack, aspectRatio, titleFontSize
         * and titleFontTypeFace, then call populateFrom here, which uses those values. The
         * thumbnail leaves unloading to this code, which onViewRecycled does through clearImage.
         */
        protected class BaseBuzzGridCell extends BaseGridCell {
            protected VolleyNetworkImageView thumbnailImageView;
            protected TextView titleTextView;
            protected Stack<String> imageStack;
            protected float aspectRatio;
            protected float titleFontSize;
            protected String titleFontTypeFace;
            protected ViewGroup adContainer;
            protected VolleyNetworkImageView sponsorImageView;
            protected TextView sponsorTextView;
            protected TextView sponsor_display_name_prefix;
            protected ImageView videoIconView;
            protected View trendingGrayBar;

            public BaseBuzzGridCell(View view) {
                super(view);
                thumbnailImageView = (VolleyNetworkImageView) view.findViewById(R.id.thumbnail);
                initTitleTextview(view);
                cardView = (CardView) view.findViewById(R.id.card_view);
                int elevationDp = (int) getResources().getDimension(R.dimen.cardview_elevation);
                adContainer = (ViewGroup) view.findViewById(R.id.ad_container);
                cardView.setCardElevation(elevationDp);

                adContainer = (ViewGroup) view.findViewById(R.id.ad_container);
                sponsorImageView = (VolleyNetworkImageView) view.findViewById(R.id.sponsor_user_image);
                sponsorTextView = (TextView) view.findViewById(R.id.sponsor_name);
                sponsor_display_name_prefix = (TextView) view.findViewById(R.id.sponsor_name_prefix);
                videoIconView = (ImageView) view.findViewById(R.id.video_icon);

                thumbnailImageView.setClientWillHandleUnload(true);
            }

            public void clearImage() {
                thumbnailImageView.clearImage();
            }

            @Override
            protected void applyCardMargins() {
                setCardMargins(getCardSpacingHalved(),
                    getCardSpacingHalved(),
                    getCardSpacingHalved(),
                    getCardSpacingHalved());
            }

            protected void initTitleTextview(View view) {
                titleTextView = (TextView) view.findViewById(R.id.title);
            }

            public View getTitleTransitionTextView() {
                return titleTextView;
            }

            @Override
            protected void populateFrom(final FlowItem flowItem) {
                final Buzz buzz = (Buzz) flowItem.getContent();

                cardView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        if (allowBuzzSelection()) {
                            setSelectedCell(BaseBuzzGridCell.this);
                            if (buzz.isInternal()) {
                                handleInternalClick(getPosition());
                            } else {
                                handleExternalClick(buzz.getLink());
                            }
                        }
                    }
                });

                // On Lollipop and later a touch listener moves the ripple hotspot; on older
                // versions no listener is set.
                View.OnTouchListener listener = createCardViewRippleListener();
                if (listener != null) {
                    cardView.setOnTouchListener(listener);
                }

                // With no image stack the thumbnail is left as it is.
                if (imageStack != null) {
                    // Images are not animated in the split tablet layout.
                    if (!isTabLandSplit()) {
                        thumbnailImageView.setAnimateImageLoad(true);
                    }

                    thumbnailImageView.setImageUrl(imageStack, AppData.getVolleyImageLoader());

                    // Only a ForceAspectNetworkImageView takes the aspect ratio the subclass
                    // chose.
                    if (thumbnailImageView instanceof ForceAspectNetworkImageView) {
                        ((ForceAspectNetworkImageView) thumbnailImageView).setAspectRatio(aspectRatio);
                    }

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        thumbnailImageView.setTransitionName("thumbnail-" + buzz.getId());
                    }
                }

                String name = buzz.getName();
                // An empty or null name leaves the previous title, size and typeface in place.
                if (name != null && name.length() > 0) {
                    titleTextView.setText(Html.fromHtml(name));
                    titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleFontSize);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        getTitleTransitionTextView().setTransitionName("buzz-name-" + buzz.getId());
                    }
                    BuzzFeedApplication.setTypeface(titleTextView, titleFontTypeFace);
                }

                // check if we need to display the video icon on this card.
                if (buzz.getForm() != null && buzz.getForm().contains("video")) {
                    videoIconView.setVisibility(View.VISIBLE);
                } else {
                    videoIconView.setVisibility(View.GONE);
                }

                // Ads show the sponsor block. An InlineAd limits the title to 3 lines and styles
                // the prefix by sponsor type only when a sponsor name exists; any other ad gets
                // the advertiser prefix on the promoted background.
                if (buzz.isAd()) {
                    resetSponsorTextSize();
                    String sponsorDisplayName = buzz.getSponsorDisplayName();
                    final boolean hasSponsorDisplayName = !TextUtils.isEmpty(sponsorDisplayName);

                    String sponsorDisplayUrl = buzz.getSponsorUserImageUrl();
                    if (!TextUtils.isEmpty(sponsorDisplayUrl)) {
                        sponsorImageView.setImageUrl(sponsorDisplayUrl, AppData.getVolleyImageLoader());
                        sponsorImageView.setVisibility(View.VISIBLE);
                    } else {
                        sponsorImageView.setVisibility(View.GONE);
                    }

                    if (hasSponsorDisplayName) {
                        sponsorTextView.setText(Html.fromHtml(sponsorDisplayName));
                        sponsorTextView.setVisibility(View.VISIBLE);
                    } else {
                        sponsorTextView.setVisibility(View.GONE);
                    }

                    ViewUtils.setVisibility(View.VISIBLE, adContainer, sponsor_display_name_prefix);

                    String sponsorDisplayPrefixName = buzz.getBylinePrefix();

                    if (buzz instanceof InlineAd) {
                        InlineAd buzzAd = (InlineAd) buzz;

                        titleTextView.setMaxLines(3);

                        if (hasSponsorDisplayName) {
                            BuzzFeedApplication.setTypeface(sponsorTextView, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
                            BuzzFeedApplication.setTypeface(sponsor_display_name_prefix, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);

                            // Ad and Partner use the item's byline prefix when it is not empty and
                            // fall back to a default string; Staff always uses its default string.
                            switch (buzzAd.getSponsorType()) {
                                case Ad:
                                    sponsor_display_name_prefix.setText(TextUtils.isEmpty(sponsorDisplayPrefixName) ? getResources().getString(R.string.buzzfeed_row_sponsor_display_name_prefix_ad) : sponsorDisplayPrefixName);
                                    sponsor_display_name_prefix.setBackgroundColor(getResources().getColor(R.color.buzzfeed_promoted_bg));
                                    sponsor_display_name_prefix.setTextColor(getResources().getColor(R.color.white));
                                    break;
                                case Partner:
                                    sponsor_display_name_prefix.setText(TextUtils.isEmpty(sponsorDisplayPrefixName) ? getResources().getString(R.string.buzzfeed_row_sponsor_display_name_prefix_partner) : sponsorDisplayPrefixName);
                                    sponsor_display_name_prefix.setBackgroundColor(getResources().getColor(R.color.white));
                                    sponsor_display_name_prefix.setTextColor(getResources().getColor(R.color.font_color_md));
                                    break;
                                case Staff:
                                    sponsor_display_name_prefix.setText(getResources().getString(R.string.buzzfeed_row_sponsor_display_name_prefix_staff));
                                    sponsor_display_name_prefix.setBackgroundColor(getResources().getColor(R.color.white));
                                    sponsor_display_name_prefix.setTextColor(getResources().getColor(R.color.font_color_md));
                                    break;
                            }
                        }
                    } else {
                        sponsor_display_name_prefix.setText(TextUtils.isEmpty(sponsorDisplayPrefixName) ? getResources().getString(R.string.buzzfeed_row_sponsor_display_name_prefix_advertiser) : sponsorDisplayPrefixName);
                        sponsor_display_name_prefix.setBackgroundColor(getResources().getColor(R.color.buzzfeed_promoted_bg));
                        sponsor_display_name_prefix.setTextColor(getResources().getColor(R.color.white));
                    }

                    // Both format calls post their work, so line counts are read after the text
                    // has been laid out.
                    formatSponsorDisplayName();
                    formatSponsorDisplayPrefixName();
                } else {
                    ViewUtils.setVisibility(View.GONE, adContainer, sponsorImageView, sponsor_display_name_prefix, sponsorTextView);
                }
            }

            /**
             * Restores the default sizes first, because a recycled holder may have been shrunk by
             * tryResizeTextView for an earlier ad.
             */
            private void resetSponsorTextSize(){
                sponsorTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ad_sponsor_name_textSize));
                sponsor_display_name_prefix.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.ad_sponsor_name_prefix_textSize));
            }

            /**
             * If the sponsor name wraps onto more than one line, both the name and the prefix drop
             * to the minimum size, and on Lollipop and later the name gets extra bottom padding.
             * The activity is checked because the runnable runs later.
             */
            public void formatSponsorDisplayName(){
                if(sponsorTextView != null && sponsor_display_name_prefix != null) {
                    sponsorTextView.post(new Runnable() {
                        public void run() {
                            if (getActivity() != null && sponsorTextView.getLineCount() > 1) {
                                tryResizeTextView(sponsorTextView);
                                tryResizeTextView(sponsor_display_name_prefix);
                                if (BuzzUtils.hasLollipop()) {
                                    int cutOffPadding = getResources().getDimensionPixelSize(R.dimen.ad_sponsor_resize_bottom_padding);
                                    sponsorTextView.setPadding(0, 0, 0, cutOffPadding);
                                }
                            }
                        }
                    });
                }
            }

            /**
             * Shrinks only the prefix when it alone wraps onto more than one line.
             */
            public void formatSponsorDisplayPrefixName(){
                if(sponsor_display_name_prefix != null){
                    sponsor_display_name_prefix.post(new Runnable() {
                        public void run() {
                            if (getActivity() != null && sponsor_display_name_prefix.getLineCount() > 1) {
                                tryResizeTextView(sponsor_display_name_prefix);
                            }
                        }
                    });
                }
            }

            /**
             * The dimension is used as a ceiling: text larger than it drops to it, for example 14
             * px becomes 12 px, and smaller text is left alone.
             */
            public void tryResizeTextView(TextView textView){
                final float maxSize = getResources().getDimension(R.dimen.ad_sponsor_minimum_textSize);
                if(textView != null && textView.getTextSize() > maxSize){
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, maxSize);
                }
            }

            /**
             * On ACTION_DOWN the card's foreground hotspot moves to the touch point. Returning
             * false lets the click listener still fire. Older versions get null.
             */
            @TargetApi(21)
            private View.OnTouchListener createCardViewRippleListener() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    return new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            final int action = event.getAction();

                            switch (action & MotionEvent.ACTION_MASK) {
                                case MotionEvent.ACTION_DOWN:
                                    Drawable foreground = cardView.getForeground();
                                    if (foreground != null) {
                                        foreground.setHotspot(event.getX(), event.getY());
                                    }
                                    break;
                            }

                            return false;
                        }
                    };
                }
                return null;
            }

            /**
             * Swaps the foreground between the active selector and the normal one, which also
             * gives the ripple its drawable.
             */
            public void setSelected(boolean selected) {
                if(selected){
                    final Drawable selectedDrawable = getResources().getDrawable(R.drawable.buzzfeed_selector_active);
                    cardView.setForeground(selectedDrawable);
                } else {
                    final Drawable noDrawable = getResources().getDrawable(R.drawable.buzzfeed_selector);
                    cardView.setForeground(noDrawable);
                }
            }
        }

        /**
         * Full-width style card with a bookmark button, wide images, aspect ratio 0.352 and a
         * large light title. Subclasses change the bookmark view, images and ratio through the
         * init hooks.
         */
        private class BigGridCell extends BaseBuzzGridCell {
            protected ImageView bookmarkButton;
            protected Animation bookmarkRevealAnimation;

            public BigGridCell(View view) {
                super(view);
                initBookmarkButton(view);
                bookmarkRevealAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_slow_delayed);
            }


            @Override
            protected void applyCardMargins() {
                setCardMargins(getCardSpacingHalved(),
                    getCardSpacingHalved(),
                    getCardSpacingHalved(),
                    getCardSpacingHalved());
            }

            protected void initBookmarkButton(View view) {
                // The null check lets a subclass assign its own button before calling super, as
                // TrendingGridCell does.
                if (bookmarkButton == null) {
                    bookmarkButton = (ImageView) view.findViewById(R.id.bookmarks_button);
                }

                bookmarkButton.setVisibility(View.VISIBLE);
            }

            protected void setBookmarkImage(Buzz buzz) {
                bookmarkButton.setImageResource(buzz.isBookmarked() ?
                        R.drawable.actionbar_bookmark :
                        R.drawable.actionbar_bookmark_outline);
            }

            protected void initAspectRatio() {
                aspectRatio = .352f;
            }

            protected void initBuzzStack(Buzz buzz) {
                imageStack = buzz.getWideStack();
            }

            @Override
            protected void populateFrom(FlowItem flowItem) {
                final Buzz buzz = (Buzz) flowItem.getContent();
                bookmarkButton.startAnimation(bookmarkRevealAnimation);
                BFBookmarkManager manager = BFBookmarkManager.getInstance(BuzzFeedApplication.getContext());
                manager.setIsBookmarked(buzz);
                setBookmarkImage(buzz);

                bookmarkButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        bookmarkButtonClicked(buzz, true);
                        setBookmarkImage(buzz);
                    }
                });

                initBuzzStack(buzz);
                initAspectRatio();

                titleFontSize = getResources().getDimension(R.dimen.font_size_card_title_big);
                titleFontTypeFace = BuzzFeedApplication.FONT_PROXIMANOVA_LIGHT;

                super.populateFrom(flowItem);
            }
        }

        /**
         * Numbered trending card with a view count and share button. It uses the trending image
         * stack, ratio 0.664 and a rounded card.
         */
        private class TrendingGridCell extends BigGridCell {
            private TextView cellNumberTextView;
            private TextView viewCountTextView;
            private ImageView shareImageView;

            public TrendingGridCell(View view) {
                super(view);
                cellNumberTextView = (TextView)view.findViewById(R.id.cell_number);
                viewCountTextView = (TextView)view.findViewById(R.id.trending_view_count);
                shareImageView = (ImageView)view.findViewById(R.id.trending_share_button);
                trendingGrayBar = view.findViewById(R.id.trending_gray_bar);
            }

            @Override
            protected void applyCardMargins() {
                int halvedSize = getCardSpacingHalved();
                setCardMargins(halvedSize, halvedSize, halvedSize, halvedSize);
            }

            @Override
            protected void initTitleTextview(View view) {
                titleTextView = (TextView) view.findViewById(R.id.trending_title);
            }

            @Override
            protected void setBookmarkImage(Buzz buzz) {
                bookmarkButton.setImageResource(buzz.isBookmarked() ?
                        R.drawable.bookmark_gray_filled :
                        R.drawable.bookmark_outline_gray);
            }

            @Override
            public void initBookmarkButton(View view) {
                // Finds the trending button first, so the base method's null check keeps it rather
                // than the default id.
                bookmarkButton = (ImageView) view.findViewById(R.id.trending_bookmarks_button);
                super.initBookmarkButton(view);
            }

            @Override
            protected void initBuzzStack(Buzz buzz) {
                imageStack = buzz.getTrendingStack();
            }

            @Override
            protected void initAspectRatio(){
                aspectRatio = .664f;
            }

            @Override
            protected void populateFrom(final FlowItem flowItem) {
                // Base binding runs first; the title typeface is then overridden with semibold.
                super.populateFrom(flowItem);

                float fontSize = getResources().getDimension(R.dimen.font_size_card_cell_number);
                int size = (int) getResources().getDimension(R.dimen.card_cell_number_box_size);

                shareImageView.startAnimation(bookmarkRevealAnimation);
                // Shows the 1-based rank, so position 0 shows "1".
                cellNumberTextView.setText(String.valueOf(getPosition() + 1));
                BuzzFeedApplication.setTypeface(cellNumberTextView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
                cellNumberTextView.setVisibility(View.VISIBLE);
                cellNumberTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                cellNumberTextView.setWidth(size);
                cellNumberTextView.setHeight(size);

                BuzzFeedApplication.setTypeface(titleTextView, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);

                ViewUtils.setVisibility(View.VISIBLE, titleTextView, trendingGrayBar, viewCountTextView, bookmarkButton, shareImageView);
                cardView.setRadius(getResources().getDimensionPixelSize(R.dimen.trending_card_radius));

                Buzz buzz = (Buzz)flowItem.getContent();
                // Impressions are grouped for the default locale before being placed in the
                // resource format string, for example 12345 becomes "12,345" in a US locale.
                String viewText = String.format(getResources().getString(R.string.trending_impressions), NumberFormat.getNumberInstance(Locale.getDefault()).format(buzz.getImpressions()));
                viewCountTextView.setText(viewText);

                BuzzFeedApplication.setTypeface(viewCountTextView, BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR);
                viewCountTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.trending_other_size));

                shareImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(flowItem);
                    }
                });
            }
        }

        /**
         * Fixed card after the last trending item; it binds no data.
         */
        private class TrendingCongratsGridCell extends RecyclerView.ViewHolder {
            public TrendingCongratsGridCell(View itemView) {
                super(itemView);
            }
        }

        /**
         * Binds like a regular card, then replaces the click listener. An InlineAd tap is recorded
         * by adTracker, and an external ad opens its ad URL; internal ads and other content open
         * the page at the holder's position.
         */
        private class AdBuzzGridCell extends RegularGridCell {
            public AdBuzzGridCell(View view) {
                super(view);
            }

            @Override
            protected void populateFrom(final FlowItem item){
                if(item != null) {
                    // inline ad
                    final Buzz buzz = (Buzz) item.getContent();
                    super.populateFrom(item);

                    cardView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if(allowBuzzSelection()) {
                                setSelectedCell(AdBuzzGridCell.this);

                                if (buzz instanceof InlineAd) {
                                    InlineAd ad = (InlineAd) buzz;
                                    adTracker.trackClicks(ad);

                                    if (!ad.isInternal()) {
                                        handleExternalClick(ad.getAdUrl());
                                        return;
                                    }
                                }

                                handleInternalClick(getPosition());
                            }
                        }
                    });
                }
            }
        }

        /**
         * Binds only items whose type is buzz, with the standard image stack, ratio 0.664 and
         * regular title font; any other item leaves the holder unchanged.
         */
        private class RegularGridCell extends BaseBuzzGridCell {
            public RegularGridCell(View view) {
                super(view);
            }

            @Override
            protected void populateFrom(FlowItem item) {
                if ((item.isTypeBuzz())) {
                    Buzz buzz = (Buzz) item.getContent();
                    imageStack = buzz.getImageStack();
                    aspectRatio = .664f;

                    titleFontSize = getResources().getDimension(R.dimen.font_size_card_title);
                    titleFontTypeFace = BuzzFeedApplication.FONT_PROXIMANOVA_REGULAR;

                    super.populateFrom(item);
                }
            }
        }

        /**
         * Full-width lead card. The standard title is hidden in favour of an overlay holding a
         * subtitle, title and chevron, whose colors follow the buzz's light-background and
         * semi-transparent flags.
         */
        private class SplashGridCell extends BaseBuzzGridCell {
            private LinearLayout mSplashContainer;
            private TextView mSubtitleTextView;
            private TextView mSplashTitleTextView;
            private ViewGroup mTitleContainer;
            private ImageView mSplashChevron;

            public SplashGridCell(View view) {
                super(view);

                mSubtitleTextView = (TextView)view.findViewById(R.id.splash_subtitle);
                mSplashContainer = (LinearLayout)view.findViewById(R.id.splash_container);
                mSplashTitleTextView = (TextView)view.findViewById(R.id.splash_title);
                mTitleContainer = (ViewGroup) view.findViewById(R.id.splash_title_container);
                mSplashChevron = (ImageView) view.findViewById(R.id.splash_chevron);
            }

            @Override
            protected void applyCardMargins() {
                // Pulls the card outward by one and a half spacings on each side, with none on top
                // and half a spacing below, for example -24, 0, -24, 8 with a 16 px spacing.
                int negativeMargin = -(getCardSpacing() + getCardSpacingHalved());
                int positiveMargin = getCardSpacingHalved();
                setCardMargins(negativeMargin, 0, negativeMargin, positiveMargin);
            }

            @Override
            public View getTitleTransitionTextView() {
                return mSplashTitleTextView;
            }

            @Override
            protected void populateFrom(FlowItem item) {
                Buzz buzz = (Buzz) item.getContent();

                // Landscape uses the wide stack at 0.352; portrait uses the standard stack at
                // 0.664.
                if (isLandscape) {
                    imageStack = buzz.getWideStack();
                    aspectRatio = 0.352f;
                } else {
                    imageStack = buzz.getImageStack();
                    aspectRatio = 0.664f;
                }

                titleFontSize = getResources().getDimension(R.dimen.font_size_card_title_splash);
                titleFontTypeFace = BuzzFeedApplication.FONT_PROXIMANOVA_LIGHT;

                super.populateFrom(item);

                // Outside the split layout the card has square corners and a bottom shadow padding
                // of one eighth of the spacing, for example 2 px for 16 px.
                if (!isTabLandSplit()) {
                    cardView.setRadius(0);
                    int cardSpacing = getCardSpacing();
                    cardView.setShadowPadding(0, 0, 0, cardSpacing / 8);
                }

                mSplashContainer.setVisibility(View.VISIBLE);
                titleTextView.setVisibility(View.GONE);

                String subtitle = buzz.getSubtitle();

                // An empty subtitle leaves the subtitle view's visibility and text as they were.
                if (!TextUtils.isEmpty(subtitle)) {
                    mSubtitleTextView.setVisibility(View.VISIBLE);
                    mSubtitleTextView.setText(Html.fromHtml(subtitle.toUpperCase(Locale.US)));
                    BuzzFeedApplication.setTypeface(mSubtitleTextView, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
                }

                String title = buzz.getTitle();

                if (!TextUtils.isEmpty(title)) {
                    mSplashTitleTextView.setText(title);
                    BuzzFeedApplication.setTypeface(mSplashTitleTextView, BuzzFeedApplication.FONT_PROXIMANOVA_SBOLD);
                }

                RelativeLayout.LayoutParams titleParms = (RelativeLayout.LayoutParams) mSplashContainer.getLayoutParams();
                // The vertical and horizontal placement of the overlay comes from the buzz through
                // BuzzUtils.addSplashPositionRules.
                BuzzUtils.addSplashPositionRules(buzz, titleParms);

                if (buzz.hasLightBackground()) {
                    mTitleContainer.setBackgroundResource(buzz.hasSplashSemiTransparentBackground() ?  R.color.splash_background_white_semi_transparent : R.color.white);
                } else {
                    mTitleContainer.setBackgroundResource(buzz.hasSplashSemiTransparentBackground() ?  R.color.splash_background_black_semi_transparent : R.color.black);
                }

                mSplashTitleTextView.setTextColor(buzz.hasLightBackground() ? getResources().getColor(R.color.black) : getResources().getColor(R.color.white));

                mSplashChevron.setImageResource(buzz.hasLightBackground() ? R.drawable.ic_chevron_right_black_24dp : R.drawable.ic_chevron_right_white_24dp);
                mSplashChevron.setAlpha(SPLASH_CHEVRON_TRANS);
            }
        }
    }
}
