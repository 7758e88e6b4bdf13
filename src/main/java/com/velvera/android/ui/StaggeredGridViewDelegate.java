/*
 * Lets pull-to-refresh start on a StaggeredGridView only while the grid reports being scrolled to
 * the top, wherever the touch lands.
 */
package com.velvera.android.ui;

import android.view.View;

import uk.co.senab.actionbarpulltorefresh.library.viewdelegates.ViewDelegate;

/**
 * A pull-to-refresh delegate for {@link StaggeredGridView}
 */
public class StaggeredGridViewDelegate implements ViewDelegate {
    public boolean isReadyForPull(View view, float x, float y) {
        StaggeredGridView gridView = (StaggeredGridView) view;
        return gridView.isAtTop();
    }
}
