/*
 * Ties a recycler impression tracker to its fragment's lifecycle. A stop marks the tracker for a
 * reset on the next resume, and every resume reruns the impression check. The recorded impression
 * IDs are moved into the saved-state bundle and put back into the tracker from it.
 */
package app.analytics2;

import android.os.Bundle;

import androidx.compose.runtime.internal.StabilityInferred;
import androidx.fragment.app.Fragment;

import app.feed.impression.RecyclerImpressionTracker;

import com.velvera.common.ui.FragmentVisibilityTracker;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;

@StabilityInferred(parameters = 0)
public final class TrackedImpressionsFragmentCallbacks extends FragmentVisibilityTracker {

  public final RecyclerImpressionTracker impressionTracker;
  /**
   * Set by onFragmentStop; cleared by hide and after the reset in onFragmentResume.
   */
  public boolean wasStopped;

  public TrackedImpressionsFragmentCallbacks(Fragment fragment, RecyclerImpressionTracker impressionTracker) {
    super(fragment);
    this.impressionTracker = impressionTracker;
  }

  @Override
  public void hide() {
    // Clearing the flag here means a stop followed by hide does not reset the tracker on the next
    // resume.
    updateVisibility(false);
    this.wasStopped = false;
  }

  /**
   * Left empty: a visibility change alone neither resets nor rechecks impressions.
   */
  @Override
  public void onVisibilityChanged(boolean visible) {
  }

  @Override
  public void onFragmentResume() {
    super.onFragmentResume();
    if (this.wasStopped) {
      this.impressionTracker.reset();
      this.wasStopped = false;
    }
    // Runs on every resume, whether or not a reset happened.
    this.impressionTracker.resetImpressionCheck();
  }

  @Override
  public void onFragmentStop() {
    super.onFragmentStop();
    this.wasStopped = true;
  }

  @Override
  public void saveState(Bundle outState) {
    Set set = this.impressionTracker.getRecordedIds();
    // The IDs are copied into a list before the set from getRecordedIds is cleared; the other
    // order would save an empty list.
    List impressionIds = CollectionsKt.toList(set);
    set.clear();
    outState.putSerializable("KEY_TRACKED_IMPRESSIONS_V3", (Serializable) impressionIds);
  }

  @Override
  public void restoreState(Bundle savedState) {
    List impressionIds = null;
    if (savedState != null) {
      impressionIds = (List) savedState.getSerializable("KEY_TRACKED_IMPRESSIONS_V3");
    }
    // A null bundle or a missing key leaves the tracker untouched.
    if (impressionIds != null) {
      Set impressionIdSet = CollectionsKt.toSet((Iterable) impressionIds);
      RecyclerImpressionTracker recyclerImpressionTracker = this.impressionTracker;
      recyclerImpressionTracker.getClass();
      // Reset runs first; the saved IDs are then passed to restoreTracked and added to the
      // recorded set.
      recyclerImpressionTracker.reset();
      recyclerImpressionTracker.restoreTracked(impressionIdSet);
      recyclerImpressionTracker.getRecordedIds().addAll(impressionIdSet);
    }
  }
}
