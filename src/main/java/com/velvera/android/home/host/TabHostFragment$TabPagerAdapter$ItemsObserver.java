package com.velvera.android.home.host;

import java.util.List;

import pl.a_2;

import tl.l_2;

public final class TabHostFragment$TabPagerAdapter$ItemsObserver extends a_2 {
    public final TabHostFragment.TabPagerAdapter this$0;

    public TabHostFragment$TabPagerAdapter$ItemsObserver(List list, TabHostFragment.TabPagerAdapter tabPagerAdapter) {
        super(list);
        this.this$0 = tabPagerAdapter;
    }

    // Refreshes the pager whenever the tab list is replaced.
    @Override // pl.a_2
    public final void a(l_2 property, Object list, Object list2) {
        // Old and new lists are not compared, so assigning an equal list still refreshes the
        // pager.
        this.this$0.notifyDataSetChanged();
    }
}
