package app.detail.fallback

import app.analytics3.ScreenViewTracker
import app.analytics4.ScreenSubscriptionObserver
import logging.Logger
import app.events.Observable
import app.experiments2.OrientationLiveData
import app.nielsen.NielsenClient
import app.payloads.CellItems
import app.payloads.ClickEvent
import app.payloads.FlagIdPayload
import app.payloads.ImpressionEvent
import app.payloads.MediaPayload
import app.relay.RelayObservable
import com.velvera.common.analytics.CalrolinV3Client
import com.velvera.common.analytics.subscriptions.ScreenInfo
import com.google.android.gms.internal.ads.mn0
import com.google.android.gms.internal.play_billing.s6_2

class FallbackAnalyticsObserver(
    private val calrolinV3Client: CalrolinV3Client,
    private val gaClient: ScreenViewTracker,
    observable: RelayObservable,
    private val nielsenClient: NielsenClient,
) : ScreenSubscriptionObserver(observable) {
    public override fun onScreenChanged(
        observable: Observable,
        screenInfo: ScreenInfo?,
    ) {
        // Without screen info, none of the trackers below is wired for this change.
        if (screenInfo == null) {
            Logger.warn("ScreenInfo is required")
            return
        }
        // Google Analytics
        s6_2.a(observable.ofType(CellItems::class.java), gaClient, screenInfo)
        // Nielsen
        if (!OrientationLiveData.isInPortraitMode()) {
            mn0.q(observable.ofType(CellItems::class.java), nielsenClient)
        }
        // CalrolinV3
        com.google.ads.interactivemedia.v3.impl.y_2.f(observable.ofType(ClickEvent::class.java), calrolinV3Client)
        com.google.ads.interactivemedia.v3.impl.y_2.d(observable.ofType(ImpressionEvent::class.java), calrolinV3Client)
        calrolin.CalrolinSubscriptions.subscribe(observable.ofType(MediaPayload::class.java), calrolinV3Client)
        kotlin.jvm.internal.c_2.g(observable.ofType(FlagIdPayload::class.java), calrolinV3Client)
    }
}
