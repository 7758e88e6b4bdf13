/*
 * Connects the quiz game room screen to the Calrolin client. The constructor stores the client,
 * and subscribe attaches one subscription per event class on the given observable. Five streams
 * use static helpers from ArticleTracker and QuizTracker, while the game-room stream is wired by
 * hand through a consumer that wraps a GameRoomTracker.
 */
package com.velvera.android.quizhub;

import a8.AdEvent;
import a8.GameRoomEvent;
import a8.ArticleEvent;
import a8.QuizResultEvent;
import a8.QuizStartEvent;
import a8.TabClickEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import d4.GameRoomConsumer;

import jk.Observable;

import ml.Intrinsics;

import p5.ArticleTracker;
import p5.GameRoomTracker;
import p5.QuizTracker;
import rk.SubscriberWrapper;

/**
 * Sends article, ad, game-room, quiz start, tab click and quiz result events to the Calrolin
 * client; screenInfo is never read and may be null.
 */
@StabilityInferred(parameters = 0)
public final class QuizGameRoomSubscriptions extends AnalyticsSubscriptions {

    /**
     * The only state; every stream subscribed below reports to this one client.
     */
    public final CalrolinV3Client calrolinClient;

    public QuizGameRoomSubscriptions(
            Observable<Object> observable,
            CalrolinV3Client calrolinClient) {
        super(observable);
        Intrinsics.checkNotNullParameter(observable, "observable");
        Intrinsics.checkNotNullParameter(calrolinClient, "calrolinClient");
        this.calrolinClient = calrolinClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");

        ArticleTracker.trackArticle(observable.ofType(ArticleEvent.class), this.calrolinClient);

        ArticleTracker.trackAd(observable.ofType(AdEvent.class), this.calrolinClient);

        // Game-room events get a tracker built here around the same client. It is wrapped first in
        // a GameRoomConsumer, which also takes the integer 1 as given, and then in a
        // SubscriberWrapper that is passed to subscribe.
        observable.ofType(GameRoomEvent.class)
                .subscribe(new SubscriberWrapper<>(new GameRoomConsumer(new GameRoomTracker(this.calrolinClient), 1)));

        QuizTracker.trackQuizStart(observable.ofType(QuizStartEvent.class), this.calrolinClient);
        QuizTracker.trackTabClick(observable.ofType(TabClickEvent.class), this.calrolinClient);

        ArticleTracker.trackQuizResult(observable.ofType(QuizResultEvent.class), this.calrolinClient);
    }
}
