package com.velvera.android.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.SharedElementCallback;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.velvera.android.R;
import com.velvera.android.activity.BFFragmentActivity;
import com.velvera.android.data.AppData;
import com.velvera.android.data.Buzz;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.data.BuzzState;
import com.velvera.android.data.FlowItem;
import com.velvera.android.data.FlowList;
import com.velvera.android.util.BuzzUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Fragment containing ViewPager for displaying an BuzzPageFragment for each Buzz in a FlowList
 */
public class BFViewPagerFragment extends Fragment implements ViewPager.OnPageChangeListener, BuzzPageFragmentInterface {

    // For Debug Logs
    private static final String TAG = BFViewPagerFragment.class.getSimpleName();

    // Adapter for ViewPager
    private BuzzPagerAdapter mPagerAdapter;
    // ViewPager holding the buzz pages
    private BuzzViewPager mPager;
    // Animation for share button
    private Animation mShareReveal;
    // ImageButton share button
    private ImageButton mShareButton;

    // String keys for persisting data across configuration changes
    private static final String KEY_POSITION = "position";
    private static final String KEY_MODE = "mode";
    private static final String KEY_ADS_ENABLED = "adsEnabled";

    /**
     * NORMAL and TABLAND follow device type and orientation; SINGLE is set only by
     * setupSingleContent or a restored state.
     */
    public enum Mode {
        NORMAL, TABLAND, SINGLE
    }

    // Current mode, defaults to NORMAL
    private Mode mCurrentMode = Mode.NORMAL;

    // Handler object for scheduling runnables on the message queue
    private Handler mHandler = new Handler();

    // Flag for updating pages in single mode
    private boolean needUpdateForPage = false;

    // Keep track of last position that was set
    private int lastPosition = -1;

    // Let the parent activity implementing our interface deal with data/controls
    private FragmentParentInterface mFragmentParentInterFace;

    /**
     * Callback for when swipes to new buzz is finished
     */
    public interface BFViewPagerListener {
        /**
         * Callback for when we change a buzz page
         * @param buzz buzz we're switching to
         */
        public void onBuzzPageChanged(BFViewPagerFragment rollover, Buzz buzz, int positionChange);
    }

    // Listener for buzz page changes
    private BFViewPagerListener listener;

    /**
     * Static method for creating BFViewPagerFragment
     * @return BFViewPagerFragment
     */
    public static BFViewPagerFragment newInstance() {
        BFViewPagerFragment fragment = new BFViewPagerFragment();
        return fragment;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_viewpager, container, false);

        // Load share button animation
        mShareReveal = AnimationUtils.loadAnimation(getActivity(), R.anim.fab_scale);

        // Set pager
        mPager = (BuzzViewPager) rootView.findViewById(R.id.pager);
        mPager.setPagingEnabled(false);

        // Setup onclick for share FAB
        mShareButton = (ImageButton) rootView.findViewById(R.id.share_button);

        //If lollipop move up, otherwise it's under the nav bar
        if (mShareButton != null) {
            // On Lollipop with a navigation bar, the FAB is raised by the bar's height on tablets
            // and in portrait, where the bar sits at the bottom.
            if (BuzzUtils.hasLollipop() && BuzzUtils.hasNavBar(getActivity()) && (BuzzUtils.isTablet() || BuzzUtils.isPortrait(getActivity()))) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mShareButton.getLayoutParams();
                params.bottomMargin += BFFragmentActivity.NAVBAR_HEIGHT;
            }
            mShareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onShareSelected();
                }
            });
        }

        //If lollipop + landscape phone, move left, otherwise it's under the nav bar
        if (!BuzzUtils.isTablet() && !BuzzUtils.isPortrait(getActivity()) && BuzzUtils.hasLollipop() && BuzzUtils.hasNavBar(getActivity())) {
            // On a phone in landscape the bar is on the side, so the whole view is given a right
            // margin of the bar's width instead.
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            params.rightMargin += BFFragmentActivity.NAVBAR_WIDTH;
        }

        setupSharedTransition();
        updatePagerMode();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached only while resumed, so page callbacks never run while paused.
        mPager.setOnPageChangeListener(this);
        // With no buzz on the stack the pager is emptied; otherwise the adapter is rebuilt or
        // reattached as needed.
        if (getTopBuzzOnStack() == null) {
            resetUI();
        } else {
            updateUI();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mPager.setOnPageChangeListener(null);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof FragmentParentInterface) {
            mFragmentParentInterFace = (FragmentParentInterface) activity;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding always hides the FAB. When shown, it animates in only if no shared transition is
        // running, since that transition's end animates it, and only if not already visible, so it
        // is not replayed.
        if (isHidden()) {
            mShareButton.setVisibility(View.GONE);
        }
        // Let's check if we're doing a shared transition animation, or if the FAB should be visible
        else if (!isTransitioningToBuzzPage() && mShareButton.getVisibility() != View.VISIBLE) {
            // If this is the first time it is visible, let's animate the FAB on top of the view
            animateFAB();
        }
    }

    /**
     * Setup Shared Transition
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupSharedTransition() {
        if (BuzzUtils.hasLollipop()) {
            // Setup shared transitions
            TransitionSet tranSet = new TransitionSet()
                    .addTransition(new ChangeBounds())
                    .addTransition(new ChangeTransform())
                    .addTransition(new ChangeImageTransform());
            setEnterSharedElementCallback(new SharedElementCallback() {
                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public void onMapSharedElements(List<String> names, Map<String, View> sharedElements) {
                    // In tablet landscape no elements are mapped for the shared transition.
                    boolean isTabLand = !BuzzUtils.isPortrait(getActivity()) && BuzzUtils.isTablet();
                    BuzzPageFragment frag = getCurrentFragment();
                    if (frag != null && !isTabLand) {
                        prepareSharedElementAnimation(names, sharedElements);
                    }
                }
            });
            tranSet.addListener(new android.transition.Transition.TransitionListener() {
                @Override
                public void onTransitionStart(android.transition.Transition transition) {
                }

                @Override
                public void onTransitionEnd(android.transition.Transition transition) {
                    BuzzPageFragment frag = getCurrentFragment();
                    if (frag != null) {
                        frag.onFinishSharedElementAnimation();
                    }
                    // Cleared before showing the FAB, as onHiddenChanged checks this flag to
                    // decide whether to animate it.
                    setIsTransitioningToBuzzPage(false);

                    animateFAB();
                }

                @Override
                public void onTransitionCancel(android.transition.Transition transition) {
                }

                @Override
                public void onTransitionPause(android.transition.Transition transition) {
                }

                @Override
                public void onTransitionResume(android.transition.Transition transition) {
                }
            });
            setSharedElementEnterTransition(tranSet);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (mPager != null) {
            outState.putInt(KEY_POSITION, mPager.getCurrentItem());
        }
        outState.putSerializable(KEY_MODE, mCurrentMode);
        if (mPagerAdapter != null) {
            outState.putBoolean(KEY_ADS_ENABLED, mPagerAdapter.isAdsEnabled());
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            // setMode only adjusts ads on an existing adapter, so the saved ads flag, defaulting
            // to true, is applied explicitly after a new adapter is built.
            Mode mode = (Mode) savedInstanceState.getSerializable(KEY_MODE);
            setMode(mode);

            if (getTopBuzzOnStack() != null) {
                if (mCurrentMode == Mode.SINGLE) {
                    setupSingleContent(getTopBuzzOnStack());
                } else {
                    if (getFlowList() != null && !getFlowList().isEmpty()) {
                        setupAdapter(getFlowList());
                        mPagerAdapter.setAdsEnabled(savedInstanceState.getBoolean(KEY_ADS_ENABLED, true));
                        updatePagerMode();
                        // Position is set last, after ads and mode are settled, since both change
                        // which index holds the top buzz.
                        setPagerToCurrentBuzz();
                    }
                }
            }
        }
    }

    /**
     * Acts only when the mode changes. NORMAL turns ads off unless the top buzz is itself an ad;
     * TABLAND turns ads on.
     */
    private void setMode(Mode mode) {
        final String TAG = BFViewPagerFragment.TAG + ".setMode";

        if (mCurrentMode != mode) {
            this.mCurrentMode = mode;
            switch (mCurrentMode) {
                case NORMAL:
                    if (mPager != null) {
                        mPager.setPagingEnabled(false);
                    }

                    if (mPagerAdapter != null && mPagerAdapter.isAdsEnabled() && getTopBuzzOnStack() != null && !getTopBuzzOnStack().isAd()) {
                        mPagerAdapter.setAdsEnabled(false);
                    }
                    break;
                case TABLAND:
                    if (mPager != null) {
                        mPager.setPagingEnabled(false);
                    }
                    if (mPagerAdapter != null && !mPagerAdapter.isAdsEnabled()) {
                        mPagerAdapter.setAdsEnabled(true);
                    }
                    break;
                default:
                    AppData.logError(TAG, "Error could resolve mode for " + BFViewPagerFragment.class.getSimpleName());
                    break;
            }
        }
    }

    @Override
    public Mode getMode() {
        return mCurrentMode;
    }

    /**
     * Sets the mode of the pager to tabland or normal, unless it is in single mode.
     */
    private void updatePagerMode() {
        boolean isTabLand = BuzzUtils.isTablet() && !BuzzUtils.isPortrait(getActivity());
        // Single mode is kept; only the other two follow the screen.
        if (mCurrentMode != Mode.SINGLE) {
            if (isTabLand) {
                setMode(Mode.TABLAND);
            } else {
                setMode(Mode.NORMAL);
            }
        }
    }

    @Override
    public void refreshViewPagerAdapter() {
        if (mPagerAdapter == null) {
            // Single mode gets no adapter here; setupSingleContent builds its own.
            if (mCurrentMode != Mode.SINGLE && getFlowList() != null) {
                mPagerAdapter = new BuzzPagerAdapter(getFragmentManager(), getFlowList());
                if (mPager != null) {
                    mPager.setAdapter(mPagerAdapter);
                }
            }
        } else {
            mPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setupViewPager() {
        FlowList flowList = getFlowList();
        if (flowList != null) {
            if (mPager != null) {
                if (mPagerAdapter != null) {
                    mPagerAdapter.setFlowList(flowList);
                } else {
                    mPagerAdapter = new BuzzPagerAdapter(getFragmentManager(), flowList);
                }
                // Runs before the adapter is attached, so in normal mode with a non-ad top buzz
                // the pager starts with buzz-only indices.
                updateIsAdsEnabled();
                mPager.setAdapter(mPagerAdapter);
                setPagerToCurrentBuzz();
            } else {
                updateIsAdsEnabled();
            }
        } else {
            mPagerAdapter = null;
            if (mPager != null) {
                mPager.setAdapter(null);
            }
        }

        // Unlike updatePagerMode, this also replaces SINGLE, choosing TABLAND or NORMAL from
        // device type and orientation alone.
        boolean isTabLand = BuzzUtils.isTablet() && !BuzzUtils.isPortrait(getActivity());
        if (isTabLand) {
            setMode(Mode.TABLAND);
        } else {
            setMode(Mode.NORMAL);
        }
    }

    /**
     * Disables ads in the adapter when the top buzz is not an ad and the pager is in normal mode.
     */
    private void updateIsAdsEnabled() {
        if (mPagerAdapter != null && getTopBuzzOnStack() != null && !getTopBuzzOnStack().isAd() && mCurrentMode == Mode.NORMAL) {
            mPagerAdapter.setAdsEnabled(false);
        }
    }

    @Override
    public void setupViewPagerForWidgetIntent() {
        // The adapter is dropped here; updateUI or refreshViewPagerAdapter builds a new one later.
        mPagerAdapter = null;
        if (mPager != null) {
            mPager.setAdapter(null);
        }

        boolean isTabLand = BuzzUtils.isTablet() && !BuzzUtils.isPortrait(BuzzFeedApplication.getContext());
        if (isTabLand) {
            setMode(Mode.TABLAND);
        } else {
            setMode(Mode.NORMAL);
        }
    }

    @Override
    public void setupSingleContent(Buzz b) {
        // Assigned directly, not through setMode, so the ads setting is left untouched; the
        // adapter gets a one-item list, and the flag asks for one refresh once the pager reports a
        // scroll.
        mCurrentMode = Mode.SINGLE;
        FlowList list = new FlowList();
        list.add(new FlowItem(b));
        mPagerAdapter = new BuzzPagerAdapter(getFragmentManager(), list);
        if (mPager != null) {
            mPager.setAdapter(mPagerAdapter);
        }
        needUpdateForPage = true;
    }

    /**
     * Setup Adapter object with data and state
     *
     * @param flowList FlowList data to set Adapter
     */
    private void setupAdapter(FlowList flowList) {
        mPagerAdapter = new BuzzPagerAdapter(getFragmentManager(), flowList);
        mPager.setAdapter(mPagerAdapter);
    }

    @Override
    public void clear() {
        BuzzPageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.clear();
        }
    }

    @Override
    public void onRestart() {
        BuzzPageFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.onRestart();
        }
    }

    @Override
    public void resetUI() {
        // Reset last position
        lastPosition = -1;

        // remove the ViewPager's adapter
        if (mPager != null && mPagerAdapter != null) {
            mPager.setAdapter(null);
            mPagerAdapter = null;
        }
    }

    /**
     * Called from parent activity to update UI.
     */
    @Override
    public void updateUI() {
        if (mPager != null) {
            // An adapter dropped by resetUI or setupViewPagerForWidgetIntent is rebuilt here: a
            // one-item list in single mode, otherwise the flow list when there is one.
            if (mPagerAdapter == null) {
                if (mCurrentMode == Mode.SINGLE) {
                    // create an appropriate view pager adapter if needed and update to the current buzz
                    FlowList list = new FlowList();
                    list.add(new FlowItem(getTopBuzzOnStack()));
                    setupAdapter(list);
                } else {
                    if (getFlowList() != null) {
                        setupAdapter(getFlowList());
                    }
                }
            } else if (mPager.getAdapter() == null) {
                // A recreated view brings a pager with no adapter while this field keeps the old
                // one, so it is attached again.
                mPager.setAdapter(mPagerAdapter);
            }
        }
        if (mPagerAdapter != null) {
            setPagerToCurrentBuzz();

            // update the current page
            postUpdateOnCurrentFragment();
        }
    }

    /**
     * Runnable to update the fragment UI
     */
    private void postUpdateOnCurrentFragment() {
        // Posted so it runs after the current message, once the adapter and position changes made
        // in it are done; the fragment is looked up again when it runs and may be null by then.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if(getCurrentFragment() != null) {
                    getCurrentFragment().updateUI();
                }
            }
        });
    }

    /**
     * Show and animate the share FAB
     */
    private void animateFAB() {
        if (mShareReveal != null && mShareButton != null) {
            mShareButton.setVisibility(View.VISIBLE);
            mShareButton.startAnimation(mShareReveal);
        }
    }

    /**
     * Grabs the shared elements for the transition animation
     */
    public void prepareSharedElementAnimation(List<String> names, Map<String, View> sharedElements) {
        // Prepare fragments for shared element transition
        BuzzPageFragment fragment = mPagerAdapter.getFragment(mPager.getCurrentItem());
        if (fragment != null) {
            fragment.prepareSharedElementAnimation(names, sharedElements);
        }
    }

    @Override
    public void prepareSharedElementAnimation() {
        // Prepare fragments for shared element transition
        BuzzPageFragment fragment = mPagerAdapter.getFragment(mPager.getCurrentItem());
        if (fragment != null) {
            fragment.prepareSharedElementAnimation();
        }
    }

    /**
     * Run the compatibility animation and share button animation together. The animation is started
     * from a pre-draw listener, and the FAB is animated once the fragment reports completion.
     *
     * @param thumbnailLocations thumbnail location
     * @param titleLocations title location
     * @param thumbnailWidth thumbnail width
     * @param thumbnailHeight thumbnail height
     * @param titleWidth title width
     * @param titleHeight title height
     * @param cellType cell type
     */
    @Override
    public void prepareAnimation(final int[] thumbnailLocations, final int[] titleLocations, final int thumbnailWidth, final int thumbnailHeight, final int titleWidth, final int titleHeight, final int cellType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            // getView() must be non-null, so this is only valid while the view exists.
            final ViewTreeObserver observer = getView().getViewTreeObserver();
            observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first so the animation starts only once, on the first frame after
                    // this call. Returning true lets that frame draw.
                    observer.removeOnPreDrawListener(this);

                    // Make sure the fragment is still there
                    if (mPagerAdapter != null && mPager != null) {
                        final BuzzPageFragment fragment = mPagerAdapter.getFragment(mPager.getCurrentItem());
                        if (fragment != null) {
                            fragment.prepareSharedElementAnimation();
                            fragment.runCompatSharedElementAnimation(thumbnailLocations, titleLocations, thumbnailWidth, thumbnailHeight, titleWidth, titleHeight, cellType);

                            // Register listener so the FAB knows when to animate
                            fragment.setListener(new BuzzPageFragment.BuzzPageFragmentListener() {
                                @Override
                                public void onTransitionAnimationCompleted() {
                                    animateFAB();

                                    // We have completed this animation, so don't trigger any more events
                                    fragment.setListener(null);
                                }
                            });
                        }
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Set the view pager to the current Buzz
     */
    private void setPagerToCurrentBuzz() {
        final String TAG = BFViewPagerFragment.TAG + ".setPagerToCurrentBuzz";

        Buzz b = getTopBuzzOnStack();
        if (b != null && mPager != null && mPagerAdapter != null) {
            int pos = mPagerAdapter.getPositionForBuzz(b);
            if (pos < 0) {
                AppData.logError(TAG, "Error could not find buzz position, resetting ViewPager position to 0.");
                pos = 0;
            }
            // Jumps without smooth scrolling, and only when the index differs.
            if (pos != mPager.getCurrentItem()) {
                mPager.setCurrentItem(pos, false);
            }
        }
    }

    /**
     * Get BuzzPageFragment for current page in ViewPager
     *
     * @return current Buzz Fragment
     */
    public BuzzPageFragment getCurrentFragment() {
        return (mPager != null && mPagerAdapter != null) ? mPagerAdapter.getFragment(mPager.getCurrentItem()) : null;
    }

    @Override
    public void notifyJSofPoundShare() {
        if (getCurrentFragment() != null) {
            getCurrentFragment().notifyJSofPoundShare();
        }
    }

    /**
     * Clear the fragments next to the current page.
     */
    private void clearNeighboringFragments() {
        if (mPager != null && mPagerAdapter != null) {
            int currentItem = mPager.getCurrentItem();
            // getFragment returns null past either end, so the first and last pages need no
            // special case.
            BuzzPageFragment prevFragment = mPagerAdapter.getFragment(currentItem - 1);
            if (prevFragment != null) {
                prevFragment.clear();
            }
            BuzzPageFragment nextFragment = mPagerAdapter.getFragment(currentItem + 1);
            if (nextFragment != null) {
                nextFragment.clear();
            }
        }
    }

    /**************************************
     * ViewPager Callbacks
     *************************************/
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // In single mode the page is refreshed once, on the first scroll callback after
        // setupSingleContent raised the flag.
        if (mCurrentMode == Mode.SINGLE) {
            // update the current page
            if (needUpdateForPage) {
                if(getCurrentFragment() != null) {
                    getCurrentFragment().updateUI();
                }
                needUpdateForPage = false;
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        // -1 means no page recorded, set at start and by resetUI, so the first selection after
        // that is only remembered, not reported. Moving from index 3 to 5 reports a change of +2.
        if (lastPosition != -1) {
            int posChange = position - lastPosition;

            if (posChange != 0) {
                needUpdateForPage = true;
                Buzz b = mPagerAdapter.getBuzzAt(position);

                if (listener != null) {
                    listener.onBuzzPageChanged(this, b, posChange);
                }
            }
        }
        lastPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // On settling, outside single mode, the pages beside the current one are cleared. The
        // first settle with ads on turns them off; since that shifts indices, the pager is moved
        // back onto the top buzz and the page refreshed. Otherwise the page is refreshed only if a
        // page change flagged it.
        if (state == ViewPager.SCROLL_STATE_IDLE && mCurrentMode != Mode.SINGLE && mPagerAdapter != null) {
            // clear the fragments next to the current page
            clearNeighboringFragments();

            if (mPagerAdapter.isAdsEnabled()) {
                mPagerAdapter.setAdsEnabled(false);
                setPagerToCurrentBuzz();
                postUpdateOnCurrentFragment();
            } else if (needUpdateForPage) {
                postUpdateOnCurrentFragment();
            }
            needUpdateForPage = false;
        }
    }

    /**
     * Helper function to get the buzz on the top of the stack
     *
     * @return top buzz on the stack
     */
    private Buzz getTopBuzzOnStack() {
        BuzzState state = BuzzFeedApplication.getState();
        return (state != null) ? state.getTopBuzzOnStack() : null;
    }

    /**
     * Get the FlowList from the parent activity
     *
     * @return FlowList, or null if there is no parent interface
     */
    public FlowList getFlowList() {
        return (mFragmentParentInterFace != null) ? mFragmentParentInterFace.getFlowList() : null;
    }

    /**
     * Pager Adapter to provide Fragments
     *
     */
    public static class BuzzPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * With ads enabled a pager index is used as a flow-list index directly; with ads disabled
         * it is translated through mBuzzOnlyPositions.
         */
        private final String TAG = BuzzPagerAdapter.class.getSimpleName();

        private SparseIntArray mBuzzOnlyPositions = new SparseIntArray();
        private boolean mAdsEnabled = true;
        private ArrayList<Fragment> mFragments;
        private ArrayList<Fragment.SavedState> mSavedState;

        private FlowList flowList = null;

        public BuzzPagerAdapter(FragmentManager fm, FlowList list) {
            super(fm);
            flowList = list;

            // use reflection to get direct access to all fragments held by the FragmentStatePagerAdapter
            try {
                // Reads the superclass's private fragment list by field name, so this depends on
                // FragmentStatePagerAdapter keeping a field called mFragments; on failure the
                // error is logged and mFragments stays null. The list is referenced, not copied,
                // so it shows what the superclass holds per position at any moment.
                Field f = FragmentStatePagerAdapter.class.getDeclaredField("mFragments");
                f.setAccessible(true);
                mFragments = (ArrayList<Fragment>) f.get(this);
            } catch (NoSuchFieldException ex) {
                AppData.logError(TAG, "Error accessing mFragments in FragmentStatePagerAdapter", ex);
            } catch (IllegalAccessException ex) {
                AppData.logError(TAG, "Error accessing mFragments in FragmentStatePagerAdapter", ex);
            }

            // Get a reference to the saved state list so it can be cleared.
            try {
                // Same lookup for the per-position saved states, held so setAdsEnabled can empty
                // them when positions shift.
                Field f = FragmentStatePagerAdapter.class.getDeclaredField("mSavedState");
                f.setAccessible(true);
                mSavedState = (ArrayList<Fragment.SavedState>) f.get(this);
            } catch (NoSuchFieldException ex) {
                AppData.logError(TAG, "Error accessing mSavedState in FragmentStatePagerAdapter", ex);
            } catch (IllegalAccessException ex) {
                AppData.logError(TAG, "Error accessing mSavedState in FragmentStatePagerAdapter", ex);
            }
            remapBuzzOnlyPositions();
        }

        /**
         * Returns a blank page; instantiateItem gives it its buzz.
         */
        @Override
        public Fragment getItem(int position) {
            return new BuzzPageFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass can hand back a fragment it already holds without calling getItem, so
            // the buzz is assigned here on every call.
            BuzzPageFragment frag = (BuzzPageFragment) super.instantiateItem(container, position);

            Buzz b = getBuzzAt(position);
            if (b != null) {
                frag.setBuzz(b);
            } else {
                AppData.logError(TAG, "Buzz was null for adapter position " + position + " , adsEnabled=" + mAdsEnabled);
            }
            return frag;
        }

        /**
         * With ads disabled the position goes through the buzz-only table; SparseIntArray returns
         * 0 for a missing key, so an unknown position reads the first flow item. Returns null when
         * the item is not a buzz.
         */
        public Buzz getBuzzAt(int position) {
            int i = position;
            if (!mAdsEnabled) {
                i = mBuzzOnlyPositions.get(position);
            }
            FlowItem flow = flowList.get(i);

            return (flow != null && flow.isTypeBuzz()) ? (Buzz) flow.getContent() : null;
        }

        public boolean isAdsEnabled() {
            return mAdsEnabled;
        }

        /**
         * Saved states are kept by index, so once ads are removed each index would restore the
         * state of a different page; they are dropped before the indices shift.
         * notifyDataSetChanged then remaps the table.
         */
        public void setAdsEnabled(boolean enabled) {
            if (mAdsEnabled != enabled) {
                // clear out the saved info (so the fragments don't try to restore state from the wrong fragment)
                if (!enabled) {
                    mSavedState.clear();
                }
                mAdsEnabled = enabled;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getItemPosition(Object object) {
            // return this, as we want the FragmentStatePagerAdapter to destroy and re-instantiate the Fragment in case the underlying data loaded in FlowList.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public void notifyDataSetChanged() {
            // The remap runs after the superclass pass, so any fragment that pass keeps is then
            // handed the buzz for its index under the new table.
            super.notifyDataSetChanged();
            remapBuzzOnlyPositions();
        }

        /**
         * Positions out of range, including -1 and one past the end, give null, and entries for
         * destroyed pages can be null too, so callers check the result.
         */
        public BuzzPageFragment getFragment(int pos) {
            return (pos >= 0 && pos < mFragments.size()) ? (BuzzPageFragment) mFragments.get(pos) : null;
        }

        @Override
        public int getCount() {
            return mAdsEnabled ? flowList.size() : mBuzzOnlyPositions.size();
        }

        /**
         * b must not be null. Starts from the flow index; with ads disabled the pager index can
         * only be equal or lower, so the search walks down from there. In [buzz, ad, buzz] the
         * buzz at flow index 2 is pager index 1. A location of -1 skips the loop and is returned
         * as is.
         */
        public int getPositionForBuzz(Buzz b) {
            int position = flowList.getLocationForId(b.getId());
            if (!mAdsEnabled) {
                for (int i = position; i > -1; i--) {
                    if (mBuzzOnlyPositions.get(i) == position) {
                        position = i;
                        break;
                    }
                }
            }
            return position;
        }

        public void setFlowList(FlowList flowList) {
            this.flowList = flowList;
            notifyDataSetChanged();
        }

        /**
         * Rebuilds the pager-index to flow-index table with only items that are buzzes and not
         * ads; each key is the current size, so keys run 0..n-1. For a list [buzz, ad, buzz, buzz]
         * the table is {0->0, 1->2, 2->3}.
         */
        private void remapBuzzOnlyPositions() {
            mBuzzOnlyPositions.clear();
            for (int i = 0; i < flowList.size(); i++) {
                FlowItem flowItem = flowList.get(i);
                if (flowItem.isTypeBuzz() && !flowItem.isTypeAd()) {
                    mBuzzOnlyPositions.append(mBuzzOnlyPositions.size(), i);
                }
            }
            // update the buzzes in each fragment
            for (int i = 0; i < mFragments.size(); i++) {
                BuzzPageFragment bFrag = (BuzzPageFragment) mFragments.get(i);
                Buzz b = getBuzzAt(i);
                if (bFrag != null && b != null) {
                    bFrag.setBuzz(b);
                }
            }
        }
    }

    private static final int INVALID_POSITION = -1;

    /**
     * Share button clicked, inform the parent activity
     */
    private void onShareSelected() {
        if (mFragmentParentInterFace != null) {
            mFragmentParentInterFace.onShareSelected(
                    getTopBuzzOnStack(),
                    getString(R.string.ga_category_floating_action),
                    getString(R.string.ga_action_floating_action_button));
        }
    }

    /**
     * Get whether the BFFragmentActivity is transitioning to the Buzz Page
     * @return True if transitioning
     */
    private boolean isTransitioningToBuzzPage() {
        return (mFragmentParentInterFace != null) ? mFragmentParentInterFace.isTransitioningToBuzzPage() : false;
    }

    /**
     * Set whether the BFFragmentActivity is in the process of transitioning to the Buzz Page
     */
    private void setIsTransitioningToBuzzPage(boolean isTransitioning) {
        if (mFragmentParentInterFace != null) {
            mFragmentParentInterFace.setIsTransitioningToBuzzPage(isTransitioning);
        }
    }

    /**
     * Let the parent Activity of this Fragment see when we change buzzes
     * @param l listener for when buzz is changed
     */
    @Override
    public void setListener(BFViewPagerListener l) {
        listener = l;
    }

}
