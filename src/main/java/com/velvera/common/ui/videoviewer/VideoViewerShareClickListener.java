package com.velvera.common.ui.videoviewer;

import android.content.Intent;
import android.view.View;

/**
 * The video viewer's share button (kind 1): offers the video to the share targets, the title as
 * the subject and "title url" as the text.
 */
public final class VideoViewerShareClickListener implements View.OnClickListener {
    public final BaseVideoViewerFragment fragment;
    public final int kind;

    public VideoViewerShareClickListener(BaseVideoViewerFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        String title = fragment.getVideoViewerArguments().getTitle();
        Intent share = new Intent(Intent.ACTION_SEND)
                .putExtra(Intent.EXTRA_SUBJECT, title != null ? title : "")
                .putExtra(Intent.EXTRA_TEXT, (title != null ? title + " " : "") + fragment.getVideoViewerArguments().getVideoUrl())
                .setType("text/plain");
        fragment.startActivity(Intent.createChooser(share, null));
    }
}
