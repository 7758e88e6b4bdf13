/*
 * Connects the match-up flow screen's events to the Calrolin client. subscribe filters the given
 * observable by event class, gives the share and reaction streams to ListTracker helpers, and
 * gives the match-up flow, slide and quiz progress streams to PollTracker helpers. screenInfo is
 * never read.
 */
package com.velvera.android.quizhub;

import a8.ShareEvent;
import a8.ReactionEvent;
import a8.SlideEvent;
import a8.QuizProgressEvent;
import a8.MatchUpFlowEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import i2.ListTracker;

import jk.Observable;

import ml.Intrinsics;

import p5.PollTracker;

/**
 * Unlike the other quiz screens, this one tracks no article or ad events: only share, reaction,
 * match-up flow, slide and quiz progress events go to the Calrolin client.
 */
@StabilityInferred(parameters = 0)
public final class QuizMatchUpFlowSubscriptions extends AnalyticsSubscriptions {

    public final CalrolinV3Client calrolinClient;

    public QuizMatchUpFlowSubscriptions(
            Observable<Object> observable,
            CalrolinV3Client calrolinClient) {
        super(observable);
        // Only the client is null-checked here; observable goes straight to the superclass, and
        // subscribe checks its own argument separately.
        Intrinsics.checkNotNullParameter(calrolinClient, "calrolinClient");
        this.calrolinClient = calrolinClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");

        // Each ofType call yields a view holding only events of that class, so the five trackers
        // never see each other's events.
        ListTracker.trackShare(observable.ofType(ShareEvent.class), this.calrolinClient);
        ListTracker.trackReaction(observable.ofType(ReactionEvent.class), this.calrolinClient);

        PollTracker.trackMatchUpFlow(observable.ofType(MatchUpFlowEvent.class), this.calrolinClient);
        PollTracker.trackSlide(observable.ofType(SlideEvent.class), this.calrolinClient);
        PollTracker.trackQuizProgress(observable.ofType(QuizProgressEvent.class), this.calrolinClient);
    }
}
