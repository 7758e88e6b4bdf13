/*
 * Turns an inflated host-pager layout into a TabbedPagerBinding. It acts as a one-argument Kotlin
 * function reference to TabbedPagerBinding.bind, so it can be passed wherever a Function1 from
 * View to that binding is expected. invoke looks up the app bar, tab layout, toolbar and view
 * pager as children of the root and builds the binding from the root, the tabs and the pager. If a
 * view is missing, it throws a NullPointerException that names that view's resource.
 */
package com.velvera.android.home.host;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.velvera.android.R;
import com.velvera.common.ui.views.BuzzFeedViewPager;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import app.viewbinding.TabbedPagerBinding;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class TabHostBinder extends FunctionReferenceImpl implements Function1 {
    /**
     * A single shared instance, which TabHostFragment stores as its binding factory.
     */
    public static final TabHostBinder INSTANCE = new TabHostBinder();

    public TabHostBinder() {
        super(1, TabbedPagerBinding.class, "bind", "bind(Landroid/view/View;)Lcom/velvera/android/databinding/FragmentHostPagerBinding;", 0);
    }

    @Override
    public final Object invoke(Object o) {
        View root = (View) o;
        // missingId always holds the id being looked up, so the exception names the first missing view
        // in the order appbar, tabs, toolbar, viewpager.
        int missingId = R.id.appbar;
        AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(root, R.id.appbar);
        if (appBarLayout != null) {
            // The root itself must be a CoordinatorLayout; any other root type fails this cast
            // with a ClassCastException instead of the missing-view error.
            CoordinatorLayout coordinatorLayout = (CoordinatorLayout) root;
            missingId = R.id.tabs;
            TabLayout tabLayout = (TabLayout) ViewBindings.findChildViewById(root, R.id.tabs);
            if (tabLayout != null) {
                missingId = R.id.toolbar;
                // The toolbar must be present, but it is not passed to the binding, and neither is
                // the app bar.
                Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(root, R.id.toolbar);
                if (toolbar != null) {
                    missingId = R.id.viewpager;
                    BuzzFeedViewPager buzzFeedViewPager = (BuzzFeedViewPager) ViewBindings.findChildViewById(root, R.id.viewpager);
                    if (buzzFeedViewPager != null) {
                        return new TabbedPagerBinding(coordinatorLayout, tabLayout, buzzFeedViewPager);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }
}
