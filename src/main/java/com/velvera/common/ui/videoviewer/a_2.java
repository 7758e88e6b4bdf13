package com.velvera.common.ui.videoviewer;

/**
 * The video viewer's retry: plays the content already set on the viewer's presenter again.
 */
public final class a_2 implements VideoViewerErrorView.RetryClickListener {
    public final BaseVideoViewerFragment fragment;

    public a_2(BaseVideoViewerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRetryClick() {
        fragment.getVideoPresenter().play();
    }
}
