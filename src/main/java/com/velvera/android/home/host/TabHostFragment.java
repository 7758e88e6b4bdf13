/*
 * Hosts a tabbed feed pager. onViewCreated gives the view pager a TabPagerAdapter whose tab list
 * comes from TabConfigs, chosen by the subclass's TabType and the view model's edition. Each page
 * is a FeedFragment, or a RecentlyViewedFeedFragment for the recently viewed kind. Tab changes are
 * published as TabSelectedEvent payloads on the fragment's own EventSubject, which the
 * subscriptions bound in onCreate listen to. Routes either switch the pager to a known tab kind or
 * open sign-in, and isInitialLoad decides whether that switch sets the initial position or
 * animates.
 */
package com.velvera.android.home.host;

import app.payloads.PayloadRegistry;
import events.TabSelectedEvent;

import kotlin.Lazy;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.text.StringsKt;

import com.velvera.android.R;
import com.velvera.android.analytics.TabHostFragmentSubscriptions;
import com.velvera.android.home.Shopping;
import com.velvera.android.home.Signin;
import com.velvera.android.home.Tab;
import app.feed4.FeedArgs;
import com.velvera.android.home.feed.FeedFragment;
import com.velvera.android.home.feed.recentlyviewed.RecentlyViewedFeedFragment;
import com.velvera.android.signin.SignInActivity;
import com.velvera.common.analytics.data.ContextPageType;
import com.velvera.common.analytics.data.ItemType;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ContextData;
import com.velvera.common.analytics.subscriptions.ItemData;
import com.velvera.common.analytics.subscriptions.UnitData;
import com.velvera.common.ui.navigation.Route;
import com.velvera.common.ui.views.BuzzFeedViewPager;
import com.google.android.material.tabs.TabLayout;

import app.viewbinding.TabbedPagerBinding;



import app.settings.Edition;

import app.tabs.ListKind;
import app.tabs.TabConfigs;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.jvm.functions.Function1;

import com.velvera.android.AppContainer;

import kotlin.jvm.internal.Reflection;


import app.feed.tabs.FeedTabPagerAdapter;

import unnamed.BadgeSpan;

import events.EventSubject;


@StabilityInferred(parameters = 0)
public abstract class TabHostFragment extends HostFragment<TabbedPagerBinding> implements TabLayout.OnTabSelectedListener {
    /** The tab set of a host: 0 the default (home) tabs, 1 the secondary (quiz) tabs, 2 the gift-guide set, 3 the additional (shopping) tabs; the news host shows the default tabs. */
    public enum TabType { HOME, QUIZ, GIFT_GUIDE, SHOPPING, NEWS }

    /**
     * Set in onViewCreated, and getAdapter throws if it is read earlier, so getContextData,
     * trackTabSelected and navigate need the view to have been created.
     */
    public TabPagerAdapter adapter;
    /**
     * True only between a creation without saved state and the first onResume; a fragment restored
     * from saved state starts false.
     */
    public boolean isInitialLoad;

    public final TabHostFragmentSubscriptions subscriptions;

    public final Lazy viewModel;

    public final TabHostBinder bindingFactory = TabHostBinder.INSTANCE;

    public final EventSubject<Object> observable = new EventSubject<>();
    /**
     * Armed by onTabUnselected and cleared once an event is published, so one event is sent per
     * tab change, and a selection with no unselect before it is not reported.
     */
    public boolean trackPending;
    public boolean shoppingSelected;

    public class TabPagerAdapter extends FeedTabPagerAdapter {
        /**
         * Holds the tab list; it starts as an empty list until onViewCreated stores the configured
         * tabs through setValue.
         */
        public final TabPagerItemsObserver itemsDelegate;

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.itemsDelegate = new TabPagerItemsObserver(new ArrayList(), this);
        }

        /**
         * Each page gets a fresh Bundle wrapped in FeedArgs, holding the tab's kind plus defaults;
         * the recently viewed kind is the only one with its own fragment class.
         */
        public Fragment createFragment(int position) {
            ListKind feedTab = getItems().get(position);
            Bundle bundle = new Bundle();
            FeedArgs feedArguments = new FeedArgs(bundle);
            feedArguments.setFeed(feedTab);
            feedArguments.applyDefaults();
            if (feedTab == ListKind.RECENTLY_VIEWED) {
                RecentlyViewedFeedFragment recentlyViewedFeedFragment = new RecentlyViewedFeedFragment();
                recentlyViewedFeedFragment.setArguments(feedArguments.getBundle());
                return recentlyViewedFeedFragment;
            }
            FeedFragment feedFragment = new FeedFragment();
            feedFragment.setArguments(feedArguments.getBundle());
            return feedFragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            ListKind feedTab = getItems().get(position);
            String title = TabHostFragment.this.getString(feedTab.getTitleRes());
            if (feedTab != ListKind.RECENTLY_VIEWED) {
                return title;
            }
            // When getContext returns null, the plain title is returned without the badge.
            Context context = TabHostFragment.this.getContext();
            if (context != null) {
                Resources resources = context.getResources();
                String newLabel = context.getString(R.string.feed_title_new_label);
                // The "new" label is appended after the title and styled as a badge.
                int labelStart = StringsKt.indexOf(title + "  " + newLabel, newLabel, 0, false);
                // Worked example: the title "Saved" (5 chars) and the label "New" give "Saved
                // New", of length 10, and indexOf returns 7, so both spans cover positions 7 to
                // 10.
                Spannable newSpannable = Spannable.Factory.getInstance().newSpannable(title + "  " + newLabel);
                float radius = resources.getDimension(R.dimen.size_border_radius_4);
                int color = resources.getColor(R.color.color_utility_yellow, context.getTheme());
                int textColor = resources.getColor(R.color.color_black, context.getTheme());
                // Both spans run from labelStart to the end of the text, so only the label is
                // styled.
                newSpannable.setSpan(new TextAppearanceSpan(context, R.style.liquid_body_small_yellowlabel), labelStart, newSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                newSpannable.setSpan(new BadgeSpan(color, textColor, radius), labelStart, newSpannable.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                return newSpannable;
            }
            return title;
        }

        @Override
        public final int getCount() {
            return getItems().size();
        }

        public final List<ListKind> getItems() {
            return (List) this.itemsDelegate.getValue(this, itemsProperties[0]);
        }

        public static final kotlin.reflect.KProperty[] itemsProperties = {Reflection.mutableProperty1(new kotlin.jvm.internal.MutablePropertyReference1Impl(TabPagerAdapter.class, "items", "getItems()Ljava/util/List;", 0))};
    }

    public TabHostFragment() {
        super(R.layout.fragment_host_pager);
        // The view model is created lazily, scoped to this fragment's ViewModelStore and built by
        // the factory from AppContainer; the first getViewModel call creates it.
        this.viewModel = FragmentViewModelLazyKt.createViewModelLazy(this, Reflection.getOrCreateKotlinClass(HomeHostViewModel.class), this::getViewModelStore, this::getDefaultViewModelCreationExtras, () -> AppContainer.get().getViewModelFactory());
        // The subscriptions listen to this fragment's own observable, which is where
        // trackTabSelected publishes.
        this.subscriptions = new TabHostFragmentSubscriptions(this.observable);
    }

    public void trackTabSelected(TabLayout.Tab tab) {
        // A change made while the fragment is not resumed is not reported, but trackPending stays
        // armed, so the next selection made while resumed is reported.
        if (this.trackPending && isResumed()) {
            this.trackPending = false;
            String title = getString(getAdapter().getItems().get(tab.getPosition()).getTitleRes());
            // Lowercasing with Locale.ROOT keeps the event name the same whatever the device
            // locale; the item data uses the same string.
            String lowerCase = title.toLowerCase(Locale.ROOT);
            EventSubject<Object> eventSubject = this.observable;
            // Payloads are added in order: the current page's context, the default unit, and a
            // text item holding the name and the tab position.
            PayloadRegistry tabClickEvent = new TabSelectedEvent(lowerCase);
            tabClickEvent.add(getContextData());
            tabClickEvent.add(UnitData.Companion.getDEFAULT());
            tabClickEvent.add(new ItemData(ItemType.text, lowerCase, tab.getPosition(), null));
            eventSubject.publish(tabClickEvent);
        }
    }

    @Override
    public ContextData getContextData() {
        // The page the pager currently shows decides: a FeedFragment supplies its own context
        // data, and any other fragment falls back to a feed page type with an empty string.
        Fragment item = getAdapter().getItem(getBinding().viewPager.getCurrentItem());
        return item instanceof FeedFragment ? ((FeedFragment) item).getContextData() : new ContextData(ContextPageType.feed, "");
    }

    @Override
    public void navigate(Route route) {
        int indexOf;
        // A route that arrives after state is saved is dropped with a warning, not queued.
        if (isStateSaved()) {
            logging.Logger2.warn("State is saved, route " + route.getClass().getSimpleName() + " skipped");
            return;
        }
        // After recording the flag, the route continues to the checks below, so unless it is also
        // a Tab or Signin it ends at the not-a-tab warning.
        if ((route instanceof Shopping.Main) && ((Shopping.Main) route).isSelected()) {
            this.shoppingSelected = true;
        }
        if (route instanceof Tab) {
            // A tab route acts only if its kind is in the list and not already shown. Example:
            // items [A, B, C], route kind C and current page 0 give indexOf 2, so the pager moves
            // to page 2; kind A does nothing.
            if (getAdapter().getItems().contains(((Tab) route).getKind()) && (indexOf = getAdapter().getItems().indexOf(((Tab) route).getKind())) != getBinding().viewPager.getCurrentItem()) {
                // Before the first onResume the page is set through setInitialPosition; after that
                // the pager scrolls to it with animation.
                if (this.isInitialLoad) {
                    getBinding().viewPager.setInitialPosition(indexOf);
                    return;
                } else {
                    getBinding().viewPager.setCurrentItem(indexOf, true);
                    return;
                }
            }
            return;
        }
        if (!(route instanceof Signin)) {
            logging.Logger2.warn("Attempting to navigate to a " + route + " that is not a tab.");
            return;
        }
        SignInActivity.SignInIntentBuilder signInIntentBuilder = new SignInActivity.SignInIntentBuilder();
        startActivity(signInIntentBuilder.createIntent(requireContext()));
    }

    @Override
    public final void onCreate(Bundle state) {
        super.onCreate(state);
        // Only a creation without saved state counts as the initial load; after recreation, tab
        // routes go straight to setCurrentItem.
        this.isInitialLoad = state == null;
        // No screen info is bound here: the second argument is null.
        this.subscriptions.bind(this, null);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On the first resume after a fresh creation, if the pager still shows page 0, page 0 is
        // set explicitly as the initial position.
        if (this.isInitialLoad) {
            this.isInitialLoad = false;
            if (getBinding().viewPager.getCurrentItem() == 0) {
                getBinding().viewPager.setInitialPosition(0);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        BuzzFeedViewPager viewPager = getBinding().viewPager;
        TabLayout tabLayout = getBinding().tabLayout;
        this.adapter = createAdapter();
        viewPager.addOnPageChangeListener(getAdapter());
        viewPager.setAdapter(getAdapter());
        // 0 and NEWS select the default tabs, 1 the secondary tabs, 2 the gift-guide set and 3
        // the additional tabs. Any other value throws.
        int tabType = getTabType().ordinal();
        List tabs;
        // NEWS has its own ordinal (4), so it needs this explicit comparison to share the default
        // tab set with HOME.
        if (tabType != 0 && getTabType() != TabType.NEWS) {
            if (tabType != 1) {
                if (tabType != 2) {
                    if (tabType != 3) {
                        throw new kotlin.NoWhenBranchMatchedException();
                    }
                    tabs = TabConfigs.INSTANCE.shoppingTabs(getViewModel().getEdition());
                } else {
                    tabs = TabConfigs.INSTANCE.giftGuideTabs(getViewModel().getEdition());
                }
            } else {
                tabs = TabConfigs.INSTANCE.quizTabs(getViewModel().getEdition());
            }
        } else {
            tabs = TabConfigs.INSTANCE.feedTabs(getViewModel().getEdition());
        }
        // getCount, getPageTitle and createFragment all read this list, so the pager has no pages
        // until it is set here, after setAdapter.
        getAdapter().itemsDelegate.setValue(getAdapter(), TabPagerAdapter.itemsProperties[0], tabs);
        // With zero or one tab the bar is hidden and this fragment is not added as
        // listener, so no tab clicks are tracked.
        if (tabs.size() > 1) {
            // setupWithViewPager builds the tabs from the adapter's page titles, which includes
            // the badge on the recently viewed tab.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(this);
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }
    }

    public TabPagerAdapter createAdapter() {
        FragmentManager childFragmentManager = getChildFragmentManager();
        return new TabPagerAdapter(childFragmentManager);
    }

    /**
     * Throws UninitializedPropertyAccessException if called before onViewCreated has set the
     * adapter; the throw null is never reached, because the call before it always throws.
     */
    public final TabPagerAdapter getAdapter() {
        TabPagerAdapter tabPagerAdapter = this.adapter;
        if (tabPagerAdapter != null) {
            return tabPagerAdapter;
        }
        kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("adapter");
        throw null;
    }

    public abstract TabType getTabType();

    public final HomeHostViewModel getViewModel() {
        return (HomeHostViewModel) this.viewModel.getValue();
    }

    // The current tab was picked again.
    @Override
    public final void onTabReselected(TabLayout.Tab tab) {
        // Scrolls the shown feed back to the top (HostFragment.isSelected also re-expands the app bar).
        isSelected();
    }

    // Reports the newly selected tab.
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        trackTabSelected(tab);
    }

    // Arms tracking for the next selection.
    @Override
    public final void onTabUnselected(TabLayout.Tab tab) {
        // Picking another tab dispatches this unselect before onTabSelected, so the flag is
        // already set when that selection is tracked.
        this.trackPending = true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final Function1<View, TabbedPagerBinding> getBindingFactory() {
        return (Function1<View, TabbedPagerBinding>) (Function1) this.bindingFactory;
    }
}
