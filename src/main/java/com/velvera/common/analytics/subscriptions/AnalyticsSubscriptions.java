package com.velvera.common.analytics.subscriptions;

import kotlin.Unit;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import disposables.DisposableBag;
import disposables.Event;

import kotlin.jvm.functions.Function1;

import adapters.FunctionAdapter;

import streams.Stream;

import reactive.Observable;

/**
 * Base for screen analytics. bind() attaches the trackers to the wrapped stream and ties their
 * disposal to the owner's lifecycle.
 */
public abstract class AnalyticsSubscriptions implements LifecycleObserver {
    public final Stream stream;
    public DisposableBag disposables;

    public AnalyticsSubscriptions(Observable<Object> observable) {
        // Every subscription made on the stream is collected so it can be disposed on destroy.
        this.stream = new Stream(observable, new FunctionAdapter(new Function1() {
            @Override
            public Object invoke(Object obj) {
                Event event = (Event) obj;
                AnalyticsSubscriptions.this.disposables.add(event);
                return Unit.INSTANCE;
            }
        }, 2), androidx.compose.ui.graphics.colorspace.b_2.c);
        this.disposables = new DisposableBag();
    }

    public abstract void subscribe(Observable<Object> observable, ScreenInfo screenInfo);

    public final void bind(LifecycleOwner source, ScreenInfo screenInfo) {
        Lifecycle lifecycle;
        // A null owner or lifecycle is tolerated, but then nothing calls unSubscribe on destroy
        // and the subscriptions stay live.
        if (source != null && (lifecycle = source.getLifecycle()) != null) {
            lifecycle.addObserver(this);
        }
        // Subclasses get the wrapping stream, not the raw observable, so their subscriptions land
        // in the bag.
        subscribe(this.stream, screenInfo);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void unSubscribe() {
        // The disposed bag is replaced, so subscriptions made later are collected again and
        // disposed on the next destroy.
        this.disposables.dispose();
        this.disposables = new DisposableBag();
    }
}
