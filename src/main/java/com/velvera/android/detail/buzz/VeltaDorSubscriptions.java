/*
 * Connects a detail screen's event stream to GA, Nielsen and Calrolin. The constructor keeps one
 * client of each, and subscribe filters the stream by event class and attaches a tracker or
 * subscriber for each class. Page views go to GA and, unless a feature flag says to skip it, to
 * Nielsen. The remaining event classes go to Calrolin, some through helper trackers and some
 * through handlers that are wrapped in an adapter and a SubscriberWrapper and subscribed directly.
 */
package com.velvera.android.detail.buzz;

import events.ArticleEvent;
import events.AdEvent;
import events.EngagementEvent;
import app.payloads.ImpressionEvent;
import events.ItemViewEvent;
import events.DetailLoadEvent;
import events.PageViewEvent;
import events.PollEvent;
import events.QuizStartEvent;
import events.ReadEvent;
import events.ScrollDepthEvent;

import ga.GaClient;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import nielsen.NielsenClient;

import tracking.GaScreenTracker;
import tracking.NielsenScreenTracker;

import reactive.Observable;

import logging.Logger;

import config.FeatureFlags;

import kotlin.jvm.internal.Intrinsics;

import calrolin.ArticleTracker;
import calrolin.DetailLoadHandler;
import calrolin.EngagementAdapter;
import calrolin.EngagementHandler;
import calrolin.ImpressionHandler;
import calrolin.PollTracker;
import calrolin.QuizTracker;
import calrolin.ReadAdapter;
import calrolin.ReadHandler;
import calrolin.ScreenTracker;

import observers.SubscriberWrapper;

import adapters.ImpressionAdapter;

import wrappers.TrackerAdapter;

/**
 * Routes the detail screen's events to GA, Nielsen and Calrolin. Every subscription is made on
 * each call to subscribe.
 */
public final class VeltaDorSubscriptions extends AnalyticsSubscriptions {
    /**
     * Each client is fixed at construction; subscribe only reads these fields.
     */
    public final GaClient gaClient;
    public final NielsenClient nielsenClient;
    public final CalrolinV3Client calrolinClient;

    /**
     * Clients come first and the stream last, and each must be non-null; the stream is handed to
     * the superclass and not stored here.
     */
    public VeltaDorSubscriptions(CalrolinV3Client calrolinV3Client, GaClient gaClient, NielsenClient nielsenClient, Observable<Object> observable) {
        super(observable);
        Intrinsics.checkNotNullParameter(calrolinV3Client, "pixiedustV3Client");
        Intrinsics.checkNotNullParameter(gaClient, "gaClient");
        Intrinsics.checkNotNullParameter(nielsenClient, "nielsenClient");
        Intrinsics.checkNotNullParameter(observable, "observable");
        this.calrolinClient = calrolinV3Client;
        this.gaClient = gaClient;
        this.nielsenClient = nielsenClient;
    }

    @Override // com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions
    public void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");
        // Without a ScreenInfo nothing is attached, including the Calrolin subscriptions that
        // never use it.
        if (screenInfo == null) {
            Logger.log("ScreenInfo is required");
            return;
        }
        GaScreenTracker.trackPageViews(observable.ofType(PageViewEvent.class), this.gaClient, screenInfo);
        // The flag is read on each subscribe call, so a change to it affects only later calls.
        if (!FeatureFlags.skipNielsen.isOn()) {
            // Nielsen gets its own PageViewEvent filter, separate from the one given to GA.
            NielsenScreenTracker.trackPageViews(observable.ofType(PageViewEvent.class), this.nielsenClient);
        }
        ArticleTracker.trackArticles(observable.ofType(ArticleEvent.class), this.calrolinClient);
        ArticleTracker.trackAds(observable.ofType(AdEvent.class), this.calrolinClient);
        Observable detailLoadEvents = observable.ofType(DetailLoadEvent.class);
        Intrinsics.checkNotNullParameter(this.calrolinClient, "calrolinClient");
        // DetailLoadHandler receives the filtered stream as well as the client, and that same
        // stream is then subscribed to with the wrapped handler.
        detailLoadEvents.subscribe(new SubscriberWrapper<>(new TrackerAdapter(new DetailLoadHandler(detailLoadEvents, this.calrolinClient), 1)));
        QuizTracker.trackItemViews(observable.ofType(ItemViewEvent.class), this.calrolinClient);
        QuizTracker.trackQuizStarts(observable.ofType(QuizStartEvent.class), this.calrolinClient);
        ScreenTracker.trackScrollDepth(observable.ofType(ScrollDepthEvent.class), this.calrolinClient);
        PollTracker.trackPolls(observable.ofType(PollEvent.class), this.calrolinClient);
        Observable engagementEvents = observable.ofType(EngagementEvent.class);
        Intrinsics.checkNotNullParameter(this.calrolinClient, "calrolinClient");
        // Engagement, impression and read events follow the same pattern without a helper tracker:
        // a Calrolin handler is wrapped in an adapter and a SubscriberWrapper and subscribed to
        // the filtered stream.
        engagementEvents.subscribe(new SubscriberWrapper<>(new EngagementAdapter(new EngagementHandler(this.calrolinClient))));
        Observable impressionEvents = observable.ofType(ImpressionEvent.class);
        Intrinsics.checkNotNullParameter(this.calrolinClient, "calrolinClient");
        impressionEvents.subscribe(new SubscriberWrapper<>(new ImpressionAdapter(new ImpressionHandler(this.calrolinClient), 1)));
        Observable readEvents = observable.ofType(ReadEvent.class);
        Intrinsics.checkNotNullParameter(this.calrolinClient, "calrolinClient");
        readEvents.subscribe(new SubscriberWrapper<>(new ReadAdapter(new ReadHandler(this.calrolinClient))));
    }
}
