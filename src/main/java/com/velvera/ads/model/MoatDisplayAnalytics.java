/*
 * Declares starting display tracking against a view, then stopping it.
 */
package com.velvera.ads.model;

import android.view.View;

public interface MoatDisplayAnalytics {
    void startTrackingMoat(View view);
    void stopTrackingMoat();
}
