/*
 * Base for per-screen analytics routing. It wraps an event stream in an emitter whose subscription
 * events are handed to a disposables holder, and subclasses attach their trackers in subscribe.
 * bind registers the object on the owner's lifecycle and then calls subscribe with the wrapped
 * stream. On ON_DESTROY the holder is unsubscribed and replaced with a new one, so the object can
 * be bound again.
 */
package com.velvera.common.analytics.subscriptions;

import kotlin.Unit;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import events.EventSubscriber;
import events.EventWrapper;

import kotlin.jvm.functions.Function1;

import events.EventEmitter;

import events.EventObservable;

public abstract class AnalyticsSubscriptions implements LifecycleObserver {
    public final EventEmitter<Object> stream;
    public EventSubscriber disposables;

    public AnalyticsSubscriptions(EventObservable<Object> observable) {
        // Every subscription made on the stream is collected so it can be disposed on destroy.
        this.stream = new EventEmitter<>(observable, new Function1() {
            @Override
            public Object invoke(Object value) {
                EventWrapper event = (EventWrapper) value;
                // The field is read on each call, so after unSubscribe swaps in a new holder,
                // later subscriptions are recorded in the new one.
                AnalyticsSubscriptions.this.disposables.onEvent(event);
                return Unit.INSTANCE;
            }
        }, () -> { });
        this.disposables = new EventSubscriber();
    }

    public abstract void subscribe(EventObservable<Object> observable, ScreenInfo screenInfo);

    public final void bind(LifecycleOwner source, ScreenInfo screenInfo) {
        Lifecycle lifecycle;
        // A null owner, or one whose lifecycle is null, is still subscribed, but nothing then
        // calls unSubscribe on destroy.
        if (source != null && (lifecycle = source.getLifecycle()) != null) {
            lifecycle.addObserver(this);
        }
        // Passing the wrapped stream rather than a raw observable is what routes every
        // subscription a subclass makes into the disposables holder.
        subscribe(this.stream, screenInfo);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public final void unSubscribe() {
        this.disposables.unsubscribe();
        // A fresh holder means a later bind collects into it instead of the one just unsubscribed.
        this.disposables = new EventSubscriber();
    }
}
