/*
 * Wires the quiz hub screen's analytics. The constructor keeps the Calrolin client after
 * null-checking both arguments, and subscribe filters the given observable by event class, giving
 * each filtered stream to a static tracker. screenInfo is never read, so null is accepted.
 */
package com.velvera.android.home.quizhub;

import a8.TabClickEvent;
import a8.ArticleEvent;
import a8.AdEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import jk.Observable;

import kotlin.jvm.internal.Intrinsics;

import p5.ArticleTracker;
import p5.QuizTracker;

/**
 * Sends article, ad and tab click events to the Calrolin client; this screen attaches no
 * page-view tracker.
 */
@StabilityInferred(parameters = 0)
public final class QuizHubSubscriptions extends AnalyticsSubscriptions {

    public final CalrolinV3Client calrolinClient;

    public QuizHubSubscriptions(
            Observable<Object> observable,
            CalrolinV3Client calrolinClient
    ) {
        super(observable);
        Intrinsics.checkNotNullParameter(observable, "observable");
        Intrinsics.checkNotNullParameter(calrolinClient, "calrolinClient");
        this.calrolinClient = calrolinClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");

        // ofType keeps only instances of the named class, so each of the three trackers below
        // subscribes to its own filtered view of the same observable.
        ArticleTracker.trackArticle(observable.ofType(ArticleEvent.class), this.calrolinClient);
        ArticleTracker.trackAd(observable.ofType(AdEvent.class), this.calrolinClient);
        QuizTracker.trackTabClick(observable.ofType(TabClickEvent.class), this.calrolinClient);
    }
}
