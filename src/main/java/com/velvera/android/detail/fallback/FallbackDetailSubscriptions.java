package com.velvera.android.detail.fallback;

import events.AdEvent;
import events.ArticleEvent;
import events.ItemViewEvent;
import events.PageViewEvent;
import events.ScrollDepthEvent;

import ga.GaClient;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import nielsen.NielsenClient;

import tracking.GaScreenTracker;
import tracking.NielsenScreenTracker;

import jk.b_2;

import kp.a_2;

import flags.FeatureFlags;

import calrolin.ArticleTracker;
import calrolin.QuizTracker;
import calrolin.ScreenTracker;

/**
 * Analytics wiring for the fallback detail screen. Page views go to GA and, unless the flag
 * disables it, to Nielsen. Article, ad, scroll-depth and item-view events go to Calrolin.
 */
public final class FallbackDetailSubscriptions extends AnalyticsSubscriptions {
    public final GaClient gaClient;

    public final NielsenClient nielsenClient;

    public final CalrolinV3Client calrolinClient;

    public FallbackDetailSubscriptions(CalrolinV3Client calrolinV3Client, GaClient gaClient, NielsenClient nielsenClient, b_2<Object> observable) {
        super(observable);
        this.calrolinClient = calrolinV3Client;
        this.gaClient = gaClient;
        this.nielsenClient = nielsenClient;
    }

    @Override // com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions
    public final void subscribe(b_2<Object> observable, ScreenInfo screenInfo) {
        // Without screen info nothing is subscribed, not even the Calrolin trackers that don't
        // use it.
        if (screenInfo == null) {
            a_2.k("ScreenInfo is required");
            return;
        }
        GaScreenTracker.track(observable.e(PageViewEvent.class), this.gaClient, screenInfo);
        // Read once at subscribe time, so changing the flag later neither adds nor removes Nielsen
        // tracking.
        if (!FeatureFlags.disableNielsen.isEnabled()) {
            NielsenScreenTracker.track(observable.e(PageViewEvent.class), this.nielsenClient);
        }
        ArticleTracker.trackArticles(observable.e(ArticleEvent.class), this.calrolinClient);
        ArticleTracker.trackAds(observable.e(AdEvent.class), this.calrolinClient);
        ScreenTracker.trackScrollDepth(observable.e(ScrollDepthEvent.class), this.calrolinClient);
        QuizTracker.trackItemViews(observable.e(ItemViewEvent.class), this.calrolinClient);
    }
}
