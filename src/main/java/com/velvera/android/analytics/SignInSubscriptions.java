/*
 * Fans one shared event stream out to GA, Firebase and Calrolin for a screen. The constructor
 * keeps one client of each. Each call to subscribe filters the stream by event class and hands
 * each filtered stream to a tracker together with the matching client. Nothing is subscribed
 * unless a ScreenInfo is supplied; when it is, eight trackers are attached, six of them to the
 * Calrolin client.
 */
package com.velvera.android.analytics;

import events.AdEvent;
import events.ArticleEvent;
import events.ArticleReadEvent;
import events.ItemViewEvent;
import events.PageViewEvent;
import events.PollVoteEvent;
import events.QuizProgressEvent;
import events.SignInEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import ga.GaClient;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import firebase.FirebaseAnalyticsClient;

import tracking.FirebaseScreenTracker;
import tracking.GaScreenTracker;

import reactive.Observable;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import calrolin.ArticleTracker;
import calrolin.PollTracker;
import calrolin.QuizTracker;

/**
 * Routes this screen's event stream to GA, Firebase and Calrolin. Each tracker gets its own
 * stream filtered by ofType, so it sees only one event class.
 */
@StabilityInferred(parameters = 0)
public final class SignInSubscriptions extends AnalyticsSubscriptions {
    public final FirebaseAnalyticsClient firebaseAnalyticsClient;
    public final GaClient gaClient;
    public final CalrolinV3Client calrolinClient;

    /**
     * Throws if any argument is null. The stream goes to the superclass and is not stored in a
     * field of this class.
     */
    public SignInSubscriptions(Observable<Object> observable, CalrolinV3Client calrolinClient, GaClient gaClient, FirebaseAnalyticsClient firebaseAnalyticsClient) {
        super(observable);
        Intrinsics.checkNotNullParameter(observable, "observable");
        Intrinsics.checkNotNullParameter(calrolinClient, "calrolinClient");
        Intrinsics.checkNotNullParameter(gaClient, "gaClient");
        Intrinsics.checkNotNullParameter(firebaseAnalyticsClient, "firebaseAnalyticsClient");
        this.calrolinClient = calrolinClient;
        this.gaClient = gaClient;
        this.firebaseAnalyticsClient = firebaseAnalyticsClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");
        // A missing ScreenInfo only logs: no tracker is attached, so no event of any type is sent
        // for this call.
        if (screenInfo == null) {
            Logger.log("ScreenInfo is required");
        } else {
            // screenInfo is passed to the GA page-view tracker alone; the Firebase and Calrolin
            // trackers get only the filtered stream and their client.
            GaScreenTracker.trackPageViews(observable.ofType(PageViewEvent.class), this.gaClient, screenInfo);
            FirebaseScreenTracker.trackSignIns(observable.ofType(SignInEvent.class), this.firebaseAnalyticsClient);
            ArticleTracker.trackArticles(observable.ofType(ArticleEvent.class), this.calrolinClient);
            ArticleTracker.trackAds(observable.ofType(AdEvent.class), this.calrolinClient);
            PollTracker.trackPollVotes(observable.ofType(PollVoteEvent.class), this.calrolinClient);
            QuizTracker.trackItemViews(observable.ofType(ItemViewEvent.class), this.calrolinClient);
            ArticleTracker.trackArticleReads(observable.ofType(ArticleReadEvent.class), this.calrolinClient);
            PollTracker.trackQuizProgress(observable.ofType(QuizProgressEvent.class), this.calrolinClient);
        }
    }
}
