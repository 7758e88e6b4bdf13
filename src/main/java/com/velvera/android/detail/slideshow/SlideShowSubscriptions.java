package com.velvera.android.detail.slideshow;

import events.ScrollDepthEvent;
import events.SlideEvent;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import jk.b_2;

import calrolin.PollTracker;
import calrolin.ScreenTracker;

/**
 * Slideshow screens report only scroll depth and slides to Calrolin. There is no GA or Nielsen
 * tracking, and the ScreenInfo argument is ignored, so null is accepted.
 */
public final class SlideShowSubscriptions extends AnalyticsSubscriptions {
    public final CalrolinV3Client calrolinClient;

    public SlideShowSubscriptions(b_2<Object> observable, CalrolinV3Client calrolinV3Client) {
        super(observable);
        this.calrolinClient = calrolinV3Client;
    }

    @Override // com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions
    public final void subscribe(b_2<Object> observable, ScreenInfo screenInfo) {
        ScreenTracker.trackScrollDepth(observable.e(ScrollDepthEvent.class), this.calrolinClient);
        PollTracker.trackSlides(observable.e(SlideEvent.class), this.calrolinClient);
    }
}
