/*
 * Connects the match-up launch screen to the Calrolin client. subscribe splits the given
 * observable by event class. Article, ad, quiz progress and quiz result streams use static tracker
 * helpers. Match-up and screen events are wired by hand, each through a tracker built on the same
 * client and wrapped in a consumer and a SubscriberWrapper. The constructor null-checks only the
 * client.
 */
package com.velvera.android.quizhub;

import a8.AdEvent;
import a8.QuizProgressEvent;
import a8.ArticleEvent;
import a8.MatchUpEvent;
import a8.ScreenEvent;
import a8.QuizResultEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import i2.MatchUpLaunchConsumer;

import jk.Observable;

import ml.Intrinsics;

import p5.ArticleTracker;
import p5.MatchUpLaunchTracker;
import p5.PollTracker;
import p5.ResultConsumer;
import p5.ResultTracker;
import rk.SubscriberWrapper;

/**
 * Sends article, ad, quiz progress, match-up, screen and quiz result events to the Calrolin
 * client; screenInfo is never read and may be null.
 */
@StabilityInferred(parameters = 0)
public final class QuizMatchUpLaunchSubscriptions extends AnalyticsSubscriptions {

    public final CalrolinV3Client calrolinClient;

    public QuizMatchUpLaunchSubscriptions(Observable<Object> observable, CalrolinV3Client calrolinClient) {
        super(observable);
        Intrinsics.checkNotNullParameter(calrolinClient, "calrolinClient");
        this.calrolinClient = calrolinClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");

        ArticleTracker.trackArticle(observable.ofType(ArticleEvent.class), this.calrolinClient);
        ArticleTracker.trackAd(observable.ofType(AdEvent.class), this.calrolinClient);

        PollTracker.trackQuizProgress(observable.ofType(QuizProgressEvent.class), this.calrolinClient);

        // MatchUpLaunchConsumer takes the tracker and the integer 1 as given; the wrapper is what
        // subscribe receives.
        observable.ofType(MatchUpEvent.class)
                  .subscribe(new SubscriberWrapper<>(new MatchUpLaunchConsumer(new MatchUpLaunchTracker(this.calrolinClient), 1)));

        // Screen events are reported through a ResultTracker, wrapped in a ResultConsumer that
        // takes no extra argument.
        observable.ofType(ScreenEvent.class)
                  .subscribe(new SubscriberWrapper<>(new ResultConsumer(new ResultTracker(this.calrolinClient))));

        ArticleTracker.trackQuizResult(observable.ofType(QuizResultEvent.class), this.calrolinClient);
    }
}
