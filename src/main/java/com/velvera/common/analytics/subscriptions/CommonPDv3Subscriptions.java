/*
 * Base for analytics subscriptions built on a Stream that uses the default thread scheduler and
 * passes each subscription event into a DisposableBag. On ON_DESTROY the bag is disposed and
 * replaced with an empty one. Subscriptions made afterwards are collected again and disposed on
 * the next destroy.
 */
package com.velvera.common.analytics.subscriptions;

import kotlin.Unit;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import wrappers.FunctionWrapper;

import disposables.DisposableBag;
import disposables.Event;

import kotlin.jvm.functions.Function1;

import streams.Stream;

import reactive.Observable;

import clients.ThreadScheduler;

public abstract class CommonPDv3Subscriptions implements LifecycleObserver {
    public final Stream stream;
    public DisposableBag disposables;

    public CommonPDv3Subscriptions(Observable<Object> observable) {
        // Every subscription made on the stream is collected so it can be disposed on destroy.
        this.stream = new Stream(observable, new FunctionWrapper(new Function1() {
            @Override
            public Object invoke(Object obj) {
                Event event = (Event) obj;
                // The field is read on each call, so events after unSubscribe go into the
                // replacement bag.
                CommonPDv3Subscriptions.this.disposables.add(event);
                return Unit.INSTANCE;
            }
        }, 1), ThreadScheduler.DEFAULT);
        this.disposables = new DisposableBag();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void unSubscribe() {
        this.disposables.dispose();
        this.disposables = new DisposableBag();
    }
}
