package com.velvera.common.ui.videoviewer;

/**
 * The video viewer's retry: plays the content already set on the viewer's presenter again.
 */
public final class VideoViewerRetryListener implements VideoViewerErrorView.RetryClickListener {
    public final BaseVideoViewerFragment fragment;

    public VideoViewerRetryListener(BaseVideoViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.getVideoPresenter().play();
    }
}
