/*
 * A grid fragment contract that adds a scroll target, a hold-position flag and a validity check.
 */
package com.velvera.android.ui;

public interface PagerGridFragment extends GridFragment {
    void setScrollItem(String url, int type);

    void setFragmentType(boolean holdPosition);
    boolean isFragmentValid();
}
