/*
 * Adds Nielsen tracking on top of the shared video viewer subscriptions. The base class attaches
 * its own trackers first. The whole event stream is then also fed to a NielsenEvents subscriber
 * built from the Nielsen client and the country code. That extra subscriber is attached only when
 * the injected tracker is a NielsenClient; any other implementation, or null, gets just the base
 * subscriptions.
 */
package com.velvera.android.video;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.ScreenInfo;
import com.velvera.common.ui.videoviewer.VideoViewerSubscriptions;

import tracking.NielsenEvents;

import reactive.Observable;

import nielsen.NielsenTracker;

import observers.SubscriberWrapper;

import clients.NielsenClient;

import gaclient.GaAnalyticsClient;

import pixiedustclient.CalrolinClient;

@StabilityInferred(parameters = 0)
public final class BuzzFeedVideoViewerSubscriptions extends VideoViewerSubscriptions {
    public final NielsenTracker nielsenClient;
    public final String countryCode;

    public BuzzFeedVideoViewerSubscriptions(Observable<Object> observable, CalrolinClient calrolinClient, CalrolinV3Client calrolinV3Client, GaAnalyticsClient gaClient, NielsenTracker nielsenClient, String countryCode) {
        super(observable, calrolinClient, calrolinV3Client, gaClient);
        this.nielsenClient = nielsenClient;
        this.countryCode = countryCode;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        // Base subscriptions are attached first, whatever happens with Nielsen below.
        super.subscribe(observable, screenInfo);
        NielsenClient nielsenClient;
        // instanceof is false for null, so a null tracker also ends up as null here and skips the
        // Nielsen subscription.
        if (this.nielsenClient instanceof NielsenClient) {
            nielsenClient = (NielsenClient) this.nielsenClient;
        } else {
            nielsenClient = null;
        }
        if (nielsenClient != null) {
            String countryCode = this.countryCode;
            // Unlike the per-type trackers, this subscriber receives the whole stream, not one
            // narrowed with ofType.
            observable.subscribe(new SubscriberWrapper<>(new NielsenEvents(nielsenClient, countryCode)));
        }
    }
}
