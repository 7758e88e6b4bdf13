/*
 * Connects quiz detail analytics messages to their clients. The constructor stores four clients
 * and passes the stream to the base class. For each message class, subscribe derives a stream from
 * the one it is given and hands it, with the matching client, to a shared subscription helper.
 * Screen views reach the calrolin, Google Analytics and Nielsen clients through one helper, and
 * also a Nielsen-only helper when that is enabled in config. Page views, A/B tests, quiz actions
 * and internal text links reach only the v3 client.
 */
package com.velvera.android.detail.quiz;

import com.velvera.android.analytics.googleanalytics.GoogleAnalyticsClient;
import com.velvera.android.analytics.nielsen.NielsenClient;
import com.velvera.android.analytics.calrolin.CalrolinClient;
import com.velvera.android.analytics.subscriptions.NielsenSubscriptions;
import com.velvera.android.analytics.subscriptions.ScreenViewSubscriptions;
import com.velvera.common.analytics.CalrolinV3Client;
import com.velvera.common.analytics.subscriptions.ActionSubscriptions;
import com.velvera.common.analytics.subscriptions.AnalyticsSubscriptions;
import com.velvera.common.analytics.subscriptions.ContentSubscriptions;
import com.velvera.common.analytics.subscriptions.LinkSubscriptions;
import com.velvera.common.analytics.subscriptions.ScreenInfo;
import com.velvera.core.config.NielsenConfig;
import com.velvera.message.framework.messages.ABTest;
import com.velvera.message.framework.messages.PageView;
import com.velvera.message.framework.messages.QuizAction;
import com.velvera.message.framework.messages.ScreenView;
import com.velvera.message.framework.messages.TextInternalLink;

import d.g.b.l;

/**
 * Routes each message type on the shared stream to its analytics clients. The old calrolin client
 * only receives screen views; every other type goes to the v3 client.
 */
public final class QuizDetailSubscriptions extends AnalyticsSubscriptions {

    /**
     * Receives page views, A/B tests, quiz actions and internal text links, each through its own
     * helper.
     */
    private final CalrolinV3Client calrolinV3Client;
    private final CalrolinClient calrolinClient;
    /**
     * Both this and the Nielsen client are handed to the screen-view helper; the Nielsen client
     * also goes to the Nielsen helper when enabled.
     */
    private final GoogleAnalyticsClient gaClient;
    private final NielsenClient nielsenClient;

    /**
     * The stream given here goes to the base class; subscribe works on the stream passed to it,
     * not on a field of this class.
     */
    public QuizDetailSubscriptions(CalrolinV3Client calrolinV3Client,
                                   CalrolinClient calrolinClient,
                                   GoogleAnalyticsClient gaClient,
                                   NielsenClient nielsenClient,
                                   io.a.a_2<Object> observable) {
        super(observable);
        l.d(calrolinV3Client, "pixiedustV3Client");
        l.d(calrolinClient, "calrolinClient");
        l.d(gaClient, "gaClient");
        l.d(nielsenClient, "nielsenClient");
        l.d(observable, "observable");

        this.calrolinV3Client = calrolinV3Client;
        this.calrolinClient = calrolinClient;
        this.gaClient = gaClient;
        this.nielsenClient = nielsenClient;
    }

    @Override
    public void subscribe(io.a.a_2<Object> observable, ScreenInfo screenInfo) {
        l.d(observable, "observable");

        // Without screen info no stream is subscribed at all, including the types below that never
        // use it.
        if (screenInfo == null) {
            g.a.a_2.f("ScreenInfo is required");
            return;
        }

        io.a.a_2<ScreenView> screenViews = observable.b(ScreenView.class);
        l.b(screenViews, "observable.ofType(ScreenView::class.java)");
        // The screen-view helper is the only one that gets the screen info and the only one that
        // gets the older calrolin client.
        ScreenViewSubscriptions.subscribe(screenViews, calrolinClient, gaClient, nielsenClient, screenInfo);

        // When enabled, this adds a second screen-view subscription on its own derived stream,
        // alongside the one above that already receives the Nielsen client.
        if (NielsenConfig.isEnabled()) {
            io.a.a_2<ScreenView> nielsenScreenViews = observable.b(ScreenView.class);
            l.b(nielsenScreenViews, "observable.ofType(ScreenView::class.java)");
            NielsenSubscriptions.subscribe(nielsenScreenViews, nielsenClient);
        }

        // Each remaining type gets a separate derived stream, so every helper below subscribes
        // independently of the others.
        io.a.a_2<PageView> pageViews = observable.b(PageView.class);
        l.b(pageViews, "observable.ofType(PageView::class.java)");
        ContentSubscriptions.subscribePageViews(pageViews, calrolinV3Client);

        io.a.a_2<ABTest> abTests = observable.b(ABTest.class);
        l.b(abTests, "observable.ofType(ABTest::class.java)");
        ContentSubscriptions.subscribeABTests(abTests, calrolinV3Client);

        io.a.a_2<QuizAction> quizActions = observable.b(QuizAction.class);
        l.b(quizActions, "observable.ofType(QuizAction::class.java)");
        ActionSubscriptions.subscribeQuizActions(quizActions, calrolinV3Client);

        io.a.a_2<TextInternalLink> textLinks = observable.b(TextInternalLink.class);
        l.b(textLinks, "observable.ofType(TextInternalLink::class.java)");
        LinkSubscriptions.subscribeTextInternalLinks(textLinks, calrolinV3Client);
    }
}
