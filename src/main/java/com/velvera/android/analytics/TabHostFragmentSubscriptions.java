package com.velvera.android.analytics;

import events.TabClickEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import modules.BuzzFeedDetailModule;

import reactive.Observable;

import kotlin.jvm.internal.Intrinsics;

import calrolin.QuizTracker;

@StabilityInferred(parameters = 0)
public final class TabHostFragmentSubscriptions extends AnalyticsSubscriptions {
    public final CalrolinV3Client calrolinClient;

    /**
     * The Calrolin client comes from BuzzFeedDetailModule.instance, not from a parameter.
     * BuzzFeedDetailModule.initialize must run before this is constructed, or the constructor
     * throws IllegalStateException.
     */
    public TabHostFragmentSubscriptions(Observable<Object> observable) {
        super(observable);
        BuzzFeedDetailModule buzzFeedDetailModule = BuzzFeedDetailModule.instance;
        if (buzzFeedDetailModule == null) {
            throw new IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize");
        }
        CalrolinV3Client calrolinV3Client = buzzFeedDetailModule.getCalrolinClient();
        Intrinsics.checkNotNullParameter(calrolinV3Client, "calrolinClient");
        this.calrolinClient = calrolinV3Client;
    }

    @Override // com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions
    public void subscribe(Observable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");
        QuizTracker.trackTabClicks(observable.ofType(TabClickEvent.class), this.calrolinClient);
    }
}
