/*
 * Shows one slide: onCreate reads the serialized SlideMedia and MediaData from the arguments, and
 * onCreateView inflates an ImageContainerView and hands this fragment to an ImageViewBinder as its
 * view. The contract setters forward to the container, so they need onCreateView to have run,
 * because imageContainer is assigned only there. A link click is resolved, reported to a presenter
 * created lazily, and then opened through UrlOpener or a chooser.
 */
package com.velvera.mediaviewer.imageviewer;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.velvera.analytics.tracker.AnalyticsTracker;
import com.velvera.analytics.tracker.AnalyticsTracker2;
import com.velvera.commonutils.DeviceUtils;
import com.velvera.mediaviewer.R;
import com.velvera.mediaviewer.slideshow.SlideShowPresenterImpl;
import com.velvera.mediaviewer.slideshow.model.SlideMedia;
import com.velvera.toolkit.content.MediaData;
import com.velvera.toolkit.util.Logger;
import com.velvera.toolkit.util.UrlOpener;
import com.velvera.toolkit.util.UrlUtils;

public class ImageViewerFragment extends Fragment implements ImageViewerContract.View {
    public static final String TAG = ImageViewerFragment.class.getSimpleName();

    private ImageContainerView imageContainer;
    private ImageViewerContract.Presenter presenter;
    private SlideMedia imageModel;
    private MediaData mediaData;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set before onCreate; the keys read here are KEY_IMAGE_MODEL and
        // KEY_MEDIA_DATA.
        imageModel = (SlideMedia) getArguments().getSerializable("KEY_IMAGE_MODEL");
        mediaData = (MediaData) getArguments().getSerializable("KEY_MEDIA_DATA");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_image_viewer, container, false);
        imageContainer = (ImageContainerView) rootView.findViewById(R.id.rootContainer);

        // bind runs after imageContainer is assigned, so any contract calls it makes on this
        // fragment reach the container.
        ImageViewBinder viewBinder = new ImageViewBinder(this, rootView.getContext());
        viewBinder.bind(imageModel);

        imageContainer.setLinkClickListener(new LinkOpener());

        return rootView;
    }

    /**
     * Created on first use with the activity attached at that moment, and reused afterwards.
     */
    ImageViewerContract.Presenter getPresenter() {
        if(presenter == null) {
            presenter = new SlideShowPresenterImpl(getActivity(), AnalyticsTracker.getInstance(),
                    AnalyticsTracker2.getInstance(), mediaData);
        }

        return presenter;
    }

    @Override
    public void setDescription(CharSequence description) {
        imageContainer.setDescription(description);
    }

    public boolean isImageZoomed() {
        // This is the only forwarding method that checks for null, and it returns false before the
        // view exists.
        if(imageContainer != null)
            return imageContainer.isImageZoomed();
        return false;
    }

    @Override
    public void setSource(CharSequence source) {
        imageContainer.setSource(source);
    }

    @Override
    public void loadImage(String imageUrl) {
        imageContainer.loadImage(imageUrl);
    }

    @Override
    public void setLinkText(String linkText, String link) {
        imageContainer.setLinkText(linkText, link);
    }

    /**
     * A new opener is made for each view creation, each with its own UrlOpener.
     */
    private class LinkOpener implements ImageContainerView.LinkClickListener {

        UrlOpener linkResolver = new UrlOpener();

        @Override
        public void onLinkClicked(String link) {
            openLink(link);
        }

        private void openLink(String link) {
            String url = UrlUtils.resolveUrl(link);
            Logger.debug(TAG + ".openLink", "Opening link " + url);
            // The click is reported to the presenter before any attempt to open it, so it is
            // reported even when nothing can open the url.
            getPresenter().openLink(url);

            Activity activity = getActivity();
            // When UrlOpener cannot handle the url, a chooser intent is tried, and if none can be
            // built the failure is only logged.
            if (!linkResolver.openUrl(activity, url)) {
                String chooserTitle = activity.getString(R.string.mediaviewer_chooser_dialog_title);
                Intent intent = DeviceUtils.createChooserIntent(activity, Uri.parse(url), chooserTitle);
                if (intent != null)
                    activity.startActivity(intent);
                else
                    Logger.error(TAG, "Cant open url " + url);
            }
        }
    }

    public static class Builder extends BundleBuilder<Builder> {
        /**
         * Returns the bundle built by the inherited BundleBuilder, to be passed to setArguments.
         */
        public Bundle build(){
            return bundle;
        }
    }
}
