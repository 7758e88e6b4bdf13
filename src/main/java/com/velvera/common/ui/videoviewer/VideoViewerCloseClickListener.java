package com.velvera.common.ui.videoviewer;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * The video viewer's close button (kind 1): the fragment's activity goes back, as the back key
 * would.
 */
public final class VideoViewerCloseClickListener implements View.OnClickListener {
    public final Fragment fragment;
    public final int kind;

    public VideoViewerCloseClickListener(Fragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }
}
