/*
 * Routes a shared stream of untyped events to analytics clients for one screen. Page views go to
 * the GA client with the screen info, while article and quiz result events go to the Calrolin
 * client. The constructor keeps both clients. subscribe splits the given observable by event class
 * and hands each filtered stream to a static tracker helper.
 */
package com.velvera.android.home.quiz;

import events.PageViewEvent;
import a8.QuizResultEvent;
import a8.ArticleEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import i2.GaScreenTracker;

import jk.Observable;

import kotlin.jvm.internal.Intrinsics;

import p5.ArticleTracker;

import c2.GaClient;

@StabilityInferred(parameters = 0)
public final class QuizResultsFeedSubscriptions extends AnalyticsSubscriptions {
    public final CalrolinV3Client calrolinClient;
    public final GaClient gaClient;

    public QuizResultsFeedSubscriptions(Observable<Object> observable, CalrolinV3Client calrolinV3Client, GaClient gaClient) {
        // The null checks below run only after the superclass constructor has received observable.
        super(observable);
        Intrinsics.checkNotNullParameter(observable, "observable");
        Intrinsics.checkNotNullParameter(calrolinV3Client, "pixiedustV3Client");
        Intrinsics.checkNotNullParameter(gaClient, "gaClient");
        this.calrolinClient = calrolinV3Client;
        this.gaClient = gaClient;
    }

    @Override
    public final void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");
        // Unlike the other quiz screens, a null screenInfo fails here, before any tracker is
        // attached, so no stream is left half wired.
        if (screenInfo == null) {
            throw new IllegalArgumentException("Required value was null.".toString());
        }
        // Page views are the only events sent to gaClient, together with the screen info; the
        // article and quiz result streams below go to calrolinClient.
        GaScreenTracker.trackPageView(observable.ofType(PageViewEvent.class), this.gaClient, screenInfo);
        ArticleTracker.trackArticle(observable.ofType(ArticleEvent.class), this.calrolinClient);
        ArticleTracker.trackQuizResult(observable.ofType(QuizResultEvent.class), this.calrolinClient);
    }
}
