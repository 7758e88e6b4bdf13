/*
 * Connects a quiz detail screen's event stream to analytics. Each subscribe call narrows the given
 * observable to one event class with e and hands that stream to a tracker for GA, Nielsen or
 * Calrolin. Page views can reach GA and Nielsen. Quiz, article, ad, item-view, share, reaction,
 * result, progress, answer and slide events all go to the single Calrolin client from the
 * constructor.
 */
package com.velvera.android.detail.quiz;

import events.AdEvent;
import events.ArticleEvent;
import events.ItemViewEvent;
import events.PageViewEvent;
import events.QuizAnswerEvent;
import events.QuizProgressEvent;
import events.QuizResultEvent;
import events.QuizStartEvent;
import events.QuizViewEvent;
import events.ReactionEvent;
import events.ShareEvent;
import events.SlideEvent;

import ga.GaClient;

import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;

import nielsen.NielsenClient;

import tracking.GaScreenTracker;
import tracking.ListTracker;
import tracking.NielsenScreenTracker;
import tracking.ObservableMapper;

import jk.b_2;

import flags.FeatureFlags;

import calrolin.ArticleTracker;
import calrolin.EventMapper;
import calrolin.CalrolinAdapter;
import calrolin.CalrolinAdapterFactory;
import calrolin.PollTracker;
import calrolin.QuizTracker;

import rk.d_2;

public final class QuizSubscriptions extends AnalyticsSubscriptions {
    public final GaClient gaClient;

    public final NielsenClient nielsenClient;

    public final CalrolinV3Client calrolinClient;

    /**
     * The observable goes to the base class, and subscribe is handed an observable of its own, so
     * the three clients are the only state kept here.
     */
    public QuizSubscriptions(CalrolinV3Client calrolinV3Client, GaClient gaClient, NielsenClient nielsenClient, b_2<Object> observable) {
        super(observable);
        this.calrolinClient = calrolinV3Client;
        this.gaClient = gaClient;
        this.nielsenClient = nielsenClient;
    }

    @Override // com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions
    public final void subscribe(b_2<Object> observable, ScreenInfo screenInfo) {
        // Unlike the fallback detail screen, a null ScreenInfo skips only GA; Nielsen and every
        // Calrolin tracker are still subscribed.
        if (screenInfo != null) {
            GaScreenTracker.track(observable.e(PageViewEvent.class), this.gaClient, screenInfo);
        }
        // The flag is read once per subscribe call, so turning it on or off later does not touch a
        // Nielsen stream that is already bound.
        if (!FeatureFlags.disableNielsen.isEnabled()) {
            NielsenScreenTracker.track(observable.e(PageViewEvent.class), this.nielsenClient);
        }
        ArticleTracker.trackArticles(observable.e(ArticleEvent.class), this.calrolinClient);
        ArticleTracker.trackAds(observable.e(AdEvent.class), this.calrolinClient);
        // Quiz views bypass the tracker helpers: the stream is given to g along with a
        // CalrolinAdapter that wraps an EventMapper over the same Calrolin client.
        observable.e(QuizViewEvent.class).g(new d_2<>(new CalrolinAdapter(new EventMapper(this.calrolinClient))));
        QuizTracker.trackItemViews(observable.e(ItemViewEvent.class), this.calrolinClient);
        QuizTracker.trackQuizStarts(observable.e(QuizStartEvent.class), this.calrolinClient);
        ListTracker.trackShares(observable.e(ShareEvent.class), this.calrolinClient);
        ListTracker.trackReactions(observable.e(ReactionEvent.class), this.calrolinClient);
        ArticleTracker.trackQuizResults(observable.e(QuizResultEvent.class), this.calrolinClient);
        PollTracker.trackQuizProgress(observable.e(QuizProgressEvent.class), this.calrolinClient);
        // Quiz answers take the same direct route as quiz views, but through an ObservableMapper
        // built on a CalrolinAdapterFactory for the Calrolin client.
        observable.e(QuizAnswerEvent.class).g(new d_2<>(new ObservableMapper(new CalrolinAdapterFactory(this.calrolinClient), 1)));
        PollTracker.trackSlides(observable.e(SlideEvent.class), this.calrolinClient);
    }
}
