/*
 * Connects the quiz room result screen to the Calrolin client. The constructor stores the client
 * after a null check, and subscribe filters the given observable into article, ad, quiz start and
 * quiz result streams, giving each to a static helper in ArticleTracker or QuizTracker.
 */
package com.velvera.android.quizhub;

import a8.AdEvent;
import a8.ArticleEvent;
import a8.QuizResultEvent;
import a8.QuizStartEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import jk.Observable;

import ml.Intrinsics;

import p5.ArticleTracker;
import p5.QuizTracker;

/**
 * Sends article, ad, quiz start and quiz result events to the Calrolin client, with no game-room
 * or tab click streams; screenInfo is never read and may be null.
 */
@StabilityInferred(parameters = 0)
public final class QuizRoomResultSubscriptions extends AnalyticsSubscriptions {

    public final CalrolinV3Client calrolinClient;

    public QuizRoomResultSubscriptions(Observable<Object> observable,
                                       CalrolinV3Client calrolinClient) {
        super(observable);
        Intrinsics.checkNotNullParameter(calrolinClient, "calrolinClient");
        this.calrolinClient = calrolinClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        // Only observable is checked; a null screenInfo passes because nothing below reads it.
        Intrinsics.checkNotNullParameter(observable, "observable");

        ArticleTracker.trackArticle(observable.ofType(ArticleEvent.class), this.calrolinClient);
        ArticleTracker.trackAd(observable.ofType(AdEvent.class), this.calrolinClient);

        // Quiz start goes through QuizTracker, while the other three streams go through
        // ArticleTracker, all on the same client.
        QuizTracker.trackQuizStart(observable.ofType(QuizStartEvent.class), this.calrolinClient);
        ArticleTracker.trackQuizResult(observable.ofType(QuizResultEvent.class), this.calrolinClient);
    }
}
