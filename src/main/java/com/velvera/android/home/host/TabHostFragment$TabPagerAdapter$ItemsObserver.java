package com.velvera.android.home.host;

import java.util.List;

import kotlin.properties.ObservableProperty;
import kotlin.reflect.KProperty;

public final class TabHostFragment$TabPagerAdapter$ItemsObserver extends ObservableProperty {
    public final TabHostFragment.TabPagerAdapter this$0;

    public TabHostFragment$TabPagerAdapter$ItemsObserver(List list, TabHostFragment.TabPagerAdapter tabPagerAdapter) {
        super(list);
        this.this$0 = tabPagerAdapter;
    }

    // Refreshes the pager whenever the tab list is replaced.
    @Override
    public final void afterChange(KProperty property, Object list, Object list2) {
        // Old and new lists are not compared, so assigning an equal list still refreshes the
        // pager.
        this.this$0.notifyDataSetChanged();
    }
}
