/*
 * Sets up the app-side analytics module. It keeps the metadata object and publishes itself in the
 * static instance field. It keeps an orientation live value in step with configuration changes,
 * and makes sure CommonAnalyticsModule.instance is set, reusing one that already exists. If the
 * shared module carries a time-spent tracker, it launches a coroutine in GlobalScope that runs
 * eventProcessCollectionCoroutine on that tracker.
 */
package app.analytics2;

import analytics.CommonAnalyticsModule;
import app.timespent.TimeSpentTracker;

import com.velvera.common.analytics.EventProcessCollectionCoroutineKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;

import com.velvera.android.AppContainer;
import com.velvera.android.BuzzFeedApplication;
import com.velvera.android.analytics.calrolin.data.CommonMetadataProperties;
import com.velvera.common.analytics.data.CoreCalrolinProperties;
import com.velvera.common.analytics.data.StandardCalrolinProperties;
import com.velvera.commonutils.OrientationLiveData;

import java.util.ArrayList;
import logging.Logger2;

public final class AnalyticsModule {

  public final Object metadata;
  public static AnalyticsModule instance;

  /**
   * Fallback constructor: metadata becomes an empty ArrayList and the static instance is left
   * unchanged.
   */
  public AnalyticsModule() {
    this.metadata = new ArrayList();
  }

  public AnalyticsModule(BuzzFeedApplication buzzFeedApplication, StandardCalrolinProperties calrolinProperties, CoreCalrolinProperties coreCalrolinProperties, CommonMetadataProperties commonMetadataProperties, AppContainer.ConsentModalActionProvider getConsentModalAction) {
    this.metadata = commonMetadataProperties;
    // Published before the rest of setup runs, so if a later step throws, instance still points at
    // this object.
    instance = this;
    OrientationLiveData orientation = new OrientationLiveData();
    buzzFeedApplication.registerComponentCallbacks(new OrientationLiveData.ConfigurationCallbacks(orientation));
    // The callbacks only push later changes, so seeding from the current configuration gives the
    // live value a starting orientation.
    orientation.setValue(buzzFeedApplication.getResources().getConfiguration().orientation);
    // A module created earlier wins, and the properties passed here are then not used for it.
    if (CommonAnalyticsModule.instance != null) {
      Logger2.info("CommonAnalyticsModule already initialized");
    } else {
      CommonAnalyticsModule.instance = new CommonAnalyticsModule(calrolinProperties, coreCalrolinProperties, getConsentModalAction);
    }
    CommonAnalyticsModule commonAnalyticsModule = CommonAnalyticsModule.instance;
    if (commonAnalyticsModule == null) {
      throw new IllegalStateException("CommonAnalyticsModule must be initialized by calling CommonAnalyticsModule.initialize");
    }
    TimeSpentTracker timeSpentTracker = commonAnalyticsModule.timeSpentTracker;
    if (timeSpentTracker != null) {
      // The coroutine belongs to GlobalScope, not to any lifecycle, and starts at once under
      // CoroutineStart.DEFAULT; with no tracker nothing is launched.
      BuildersKt.launch(GlobalScope.INSTANCE, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
          (scope, continuation) -> EventProcessCollectionCoroutineKt.eventProcessCollectionCoroutine(timeSpentTracker, continuation));
    }
  }
}
