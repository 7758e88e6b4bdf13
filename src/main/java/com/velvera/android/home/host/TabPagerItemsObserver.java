/*
 * Holds the tab list as an observable property and, after each assignment of a new list, has the
 * tab pager's adapter redraw its pages.
 */
package com.velvera.android.home.host;

import java.util.List;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class TabPagerItemsObserver extends ObservableProperty {
    public final TabHostFragment.TabPagerAdapter adapter;

    public TabPagerItemsObserver(List items, TabHostFragment.TabPagerAdapter tabPagerAdapter) {
        // The starting list only seeds the property; afterChange does not run for it, so the
        // adapter is not notified here.
        super(items);
        this.adapter = tabPagerAdapter;
    }

    // Refreshes the pager whenever the tab list is replaced.
    @Override
    public final void afterChange(KProperty property, Object oldValue, Object newValue) {
        // Runs on every assignment, even of an equal list, since the default beforeChange accepts
        // all values.
        this.adapter.notifyDataSetChanged();
    }
}
