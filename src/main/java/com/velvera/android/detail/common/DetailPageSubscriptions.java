/*
 * Wires a detail page's event stream to Firebase and Calrolin. The constructor keeps one client of
 * each, and subscribe, given a ScreenInfo, filters the stream by event class and attaches one
 * handler per class. Page loads are subscribed to directly through a mapper wrapped in an adapter.
 * Screen views and quiz, vote, slide and result events go through helper trackers.
 */
package com.velvera.android.detail.common;

import events.PageLoadEvent;
import events.QuizProgressEvent;
import events.QuizResultEvent;
import events.QuizStartEvent;
import events.ScreenViewEvent;
import events.SlideEvent;
import events.VoteEvent;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import firebase.FirebaseAnalyticsClient;

import tracking.EventMapperAdapter;
import tracking.FirebaseEventMapper;
import tracking.FirebaseScreenTracker;

import reactive.Observable;

import logging.Logger;

import kotlin.jvm.internal.Intrinsics;

import calrolin.ArticleTracker;
import calrolin.PollTracker;
import calrolin.QuizTracker;

import observers.SubscriberWrapper;

/**
 * Sends detail page events to Firebase and Calrolin. Quiz and poll trackers all share the one
 * Calrolin client.
 */
public final class DetailPageSubscriptions extends AnalyticsSubscriptions {
    public final FirebaseAnalyticsClient firebaseAnalyticsClient;
    public final CalrolinV3Client calrolinV3Client;

    /**
     * Throws if either client or the stream is null; the stream is handed to the superclass and
     * not stored in this class.
     */
    public DetailPageSubscriptions(FirebaseAnalyticsClient firebaseAnalyticsClient, CalrolinV3Client calrolinV3Client, Observable<Object> observable) {
        super(observable);
        Intrinsics.checkNotNullParameter(firebaseAnalyticsClient, "firebaseAnalyticsClient");
        Intrinsics.checkNotNullParameter(calrolinV3Client, "pixiedustV3Client");
        Intrinsics.checkNotNullParameter(observable, "observable");
        this.firebaseAnalyticsClient = firebaseAnalyticsClient;
        this.calrolinV3Client = calrolinV3Client;
    }

    @Override // com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions
    public void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");
        // A null ScreenInfo logs and returns before any subscription is made, although none of the
        // handlers below is given it.
        if (screenInfo == null) {
            Logger.log("ScreenInfo is required");
            return;
        }
        Observable pageLoadEvents = observable.ofType(PageLoadEvent.class);
        FirebaseAnalyticsClient firebaseAnalyticsClient = this.firebaseAnalyticsClient;
        Intrinsics.checkNotNullParameter(firebaseAnalyticsClient, "firebaseAnalyticsClient");
        // FirebaseEventMapper is given the filtered page-load stream itself, and that same stream
        // is subscribed to with the mapper wrapped in an EventMapperAdapter and a
        // SubscriberWrapper.
        pageLoadEvents.subscribe(new SubscriberWrapper<>(new EventMapperAdapter(new FirebaseEventMapper(pageLoadEvents, firebaseAnalyticsClient), 0)));
        // Screen views go to Firebase only; everything after this goes to Calrolin only.
        FirebaseScreenTracker.trackScreenViews(observable.ofType(ScreenViewEvent.class), this.firebaseAnalyticsClient);
        // Quiz progress, votes and slides all go through PollTracker, and quiz results go through
        // ArticleTracker, each on its own filtered stream.
        PollTracker.trackQuizProgress(observable.ofType(QuizProgressEvent.class), this.calrolinV3Client);
        PollTracker.trackVotes(observable.ofType(VoteEvent.class), this.calrolinV3Client);
        PollTracker.trackSlides(observable.ofType(SlideEvent.class), this.calrolinV3Client);
        QuizTracker.trackQuizStarts(observable.ofType(QuizStartEvent.class), this.calrolinV3Client);
        ArticleTracker.trackQuizResults(observable.ofType(QuizResultEvent.class), this.calrolinV3Client);
    }
}
