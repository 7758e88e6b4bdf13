package com.velvera.android.subscriptions;

import events.AdEvent;
import events.ArticleEvent;
import events.PageViewEvent;
import events.PollEvent;
import events.QuizProgressEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import ga.GaClient;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import tracking.GaScreenTracker;

import reactive.Observable;

import logging.Logger;

import calrolin.ArticleTracker;
import calrolin.PollTracker;

/**
 * Routes this screen's analytics events from the shared stream to GA and the Calrolin V3 client.
 */
@StabilityInferred(parameters = 0)
public final class ProfileSubscriptions extends AnalyticsSubscriptions {
    public final CalrolinV3Client calrolinV3Client;
    public final GaClient gaClient;

    public ProfileSubscriptions(Observable<Object> observable, CalrolinV3Client calrolinV3Client, GaClient gaClient) {
        super(observable);
        this.calrolinV3Client = calrolinV3Client;
        this.gaClient = gaClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        // Without screen info no tracker is attached at all, so the screen's events go unreported
        // rather than partly tracked.
        if (screenInfo == null) {
            Logger.error("ScreenInfo is required");
            return;
        }
        // Each tracker receives the stream narrowed to its one event type. Only page views go to
        // GA; the rest go to the Calrolin V3 client.
        GaScreenTracker.track(observable.ofType(PageViewEvent.class), this.gaClient, screenInfo);
        ArticleTracker.track(observable.ofType(ArticleEvent.class), this.calrolinV3Client);
        ArticleTracker.trackAds(observable.ofType(AdEvent.class), this.calrolinV3Client);
        PollTracker.trackQuiz(observable.ofType(QuizProgressEvent.class), this.calrolinV3Client);
        PollTracker.trackPoll(observable.ofType(PollEvent.class), this.calrolinV3Client);
    }
}
