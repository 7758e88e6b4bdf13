/*
 * Wraps a media view and an ad unit name as feed ad content, with a shouldLoad flag that tracks
 * whether the view still needs loading. A window-attach listener set in the constructor clears the
 * flag on attach; on detach it tears the view down, drops the reference and sets the flag again.
 * isValid therefore turns false once the view has been detached.
 */
package com.velvera.ads.model;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import com.velvera.toolkit.content.ContentFactory;
import com.velvera.toolkit.content.PublisherAdContent;
import com.google.android.gms.ads.doubleclick.PublisherAdView;


import java.util.UUID;
import logging.Logger2;

import org.json.JSONObject;

/**
 * Publisher ads wrap DoubleClick ad views.
 */
public final class PublisherAd implements GoogleAdContent, PublisherAdContent {

    private View mediaView;
    private final String dfpAdUnit;
    private final UUID uuid;
    private boolean shouldLoad;

    /**
     * The attach listener is only registered when mediaView is non-null here; a view supplied
     * later through setMediaView gets no listener.
     */
    public PublisherAd(View mediaView, String dfpAdUnit) {
        Intrinsics.checkNotNullParameter(dfpAdUnit, "dfpAdUnit");
        this.mediaView = mediaView;
        this.dfpAdUnit = dfpAdUnit;
        this.shouldLoad = true;
        this.uuid = UUID.randomUUID();

        View adView = getMediaView();
        if (adView != null) {
            adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    Intrinsics.checkNotNullParameter(v, "view");
                    setShouldLoad(false);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    Intrinsics.checkNotNullParameter(v, "view");
                    Logger2.debug("Programmatic ad detached from window, destroying WebView for " + getDfpAdUnit());
                    // The listener removes itself, so the teardown below runs at most once for
                    // this view.
                    v.removeOnAttachStateChangeListener(this);

                    // destroy must run before setMediaView(null), because it reads getMediaView();
                    // in the other order it would find null and do nothing.
                    destroy();
                    setMediaView(null);
                    setShouldLoad(true);
                }
            });
        }
    }

    @Override
    public View getMediaView() {
        return mediaView;
    }

    @Override
    public void setMediaView(View mediaView) {
        this.mediaView = mediaView;
    }

    @Override
    public String getDfpAdUnit() {
        return dfpAdUnit;
    }

    @Override
    public boolean getShouldLoad() {
        return this.shouldLoad;
    }

    @Override
    public void setShouldLoad(boolean isOnScreen) {
        this.shouldLoad = isOnScreen;
    }

    /**
     * getId and getFlowId both come from the same UUID fixed at construction, so they return equal
     * strings that stay the same for this instance.
     */
    @Override
    public String getId() {
        return String.valueOf(uuid.getMostSignificantBits());
    }

    @Override
    public String getFlowId() {
        return String.valueOf(uuid.getMostSignificantBits());
    }

    @Override
    public void parse(JSONObject data, ContentFactory contentFactory) {
        /* no-op */
    }

    @Override
    public boolean isValid() {
        return getMediaView() != null && !StringsKt.isBlank(getDfpAdUnit());
    }

    @Override
    public void destroy() {
        final View mediaView = getMediaView();
        if (mediaView != null) {
            // The teardown is posted to the view's queue and runs later, not during the detach
            // callback that calls destroy.
            mediaView.post(new Runnable() {
                @Override
                public final void run() {
                    // The media view captured when the task was posted is used when it runs.
                    PublisherAdView publisherAdView = (mediaView instanceof PublisherAdView ? (PublisherAdView) mediaView : null);
                    // Media views that are not PublisherAdView instances are left as they are.
                    if (publisherAdView != null) {
                        ViewParent adViewParent = publisherAdView.getParent();
                        ViewGroup viewGroup = (ViewGroup)(adViewParent instanceof ViewGroup ? adViewParent : null);
                        // Removal from the parent happens only when that parent is a ViewGroup; a
                        // detached view skips straight to the final call.
                        if (viewGroup != null) {
                            viewGroup.removeView(publisherAdView);
                        }
                        publisherAdView.a();
                    }
                }
            });
        }
    }
}
