/*
 * Forwards every received broadcast to a new Google Analytics CampaignTrackingReceiver.
 */
package com.velvera.android.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.analytics.CampaignTrackingReceiver;

public class BFInstallReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(final Context context, final Intent intent) {
        new CampaignTrackingReceiver().onReceive(context, intent);
    }
}
