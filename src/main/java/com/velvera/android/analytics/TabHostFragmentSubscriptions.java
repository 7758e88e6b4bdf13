/*
 * Sends one screen's tab selections to Calrolin as clicks, using a client pulled from the detail
 * module's shared dependencies when the instance is built.
 */
package com.velvera.android.analytics;

import calrolin.CalrolinScreenEvents;
import events.TabSelectedEvent;

import androidx.compose.runtime.internal.StabilityInferred;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import detail.BuzzFeedDetailModule;

import events.EventObservable;

import kotlin.jvm.internal.Intrinsics;


@StabilityInferred(parameters = 0)
public final class TabHostFragmentSubscriptions extends AnalyticsSubscriptions {
    /**
     * Fixed at construction from the module's dependencies, so a later change to those
     * dependencies does not reach an instance that already exists.
     */
    public final CalrolinV3Client calrolinClient;

    /**
     * The Calrolin client comes from BuzzFeedDetailModule.instance, not from a parameter.
     * BuzzFeedDetailModule.initialize must run before this is constructed, or the constructor
     * throws IllegalStateException.
     */
    public TabHostFragmentSubscriptions(EventObservable<Object> observable) {
        super(observable);
        BuzzFeedDetailModule buzzFeedDetailModule = BuzzFeedDetailModule.instance;
        if (buzzFeedDetailModule == null) {
            throw new IllegalStateException("BuzzFeedDetailModule must be initialized by calling BuzzFeedDetailModule.initialize");
        }
        CalrolinV3Client calrolinV3Client = buzzFeedDetailModule.getDependencies().getCalrolinV3Client();
        // The module's client must also be non-null; a null throws here even after the instance
        // check has passed.
        Intrinsics.checkNotNullParameter(calrolinV3Client, "calrolinClient");
        this.calrolinClient = calrolinV3Client;
    }

    /**
     * Attaches one subscriber for TabSelectedEvent. screenInfo is never read, so this still
     * subscribes when it is null.
     */
    @Override
    public void subscribe(EventObservable<Object> observable, ScreenInfo screenInfo) {
        Intrinsics.checkNotNullParameter(observable, "observable");
        CalrolinScreenEvents.sendClicks(observable.ofType(TabSelectedEvent.class), this.calrolinClient);
    }
}
