/*
 * Routes one screen's analytics events from a shared stream to two clients. Page views go to the
 * GA client together with the screen info. Article, ad and quiz progress events go to the Calrolin
 * V3 client. Each tracker is handed the stream narrowed to its one event type.
 */
package com.velvera.android.subscriptions;

import events.AdEvent;
import events.ArticleEvent;
import events.PageViewEvent;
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

@StabilityInferred(parameters = 0)
public final class SettingsSubscriptions extends AnalyticsSubscriptions {
    public final CalrolinV3Client calrolinV3Client;
    public final GaClient gaClient;

    public SettingsSubscriptions(Observable<Object> observable, CalrolinV3Client calrolinV3Client, GaClient gaClient) {
        super(observable);
        this.calrolinV3Client = calrolinV3Client;
        this.gaClient = gaClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        // The check comes before any tracker is attached, so a missing screen info only logs an
        // error and attaches nothing, not even the trackers that never use it.
        if (screenInfo == null) {
            Logger.error("ScreenInfo is required");
            return;
        }
        // ofType keeps only events of the given class, so each tracker sees just its own event
        // type.
        GaScreenTracker.track(observable.ofType(PageViewEvent.class), this.gaClient, screenInfo);
        ArticleTracker.track(observable.ofType(ArticleEvent.class), this.calrolinV3Client);
        ArticleTracker.trackAds(observable.ofType(AdEvent.class), this.calrolinV3Client);
        PollTracker.trackQuiz(observable.ofType(QuizProgressEvent.class), this.calrolinV3Client);
    }
}
