/*
 * Sends a video ad impression URL through AdServiceHelper.loadAdUrl and only logs what comes back.
 * Success, network error and failure each reach a separate callback branch, and none of them
 * return anything to the caller or retry.
 */
package com.velvera.ads.tracking;

import com.velvera.ads.data.AdServiceHelper;
import com.velvera.toolkit.util.Logger;
import com.velvera.toolkit.util.network.StringCallback;

import g.b_2;
import g.l;

import okhttp3.ResponseBody;

public class VideoImpressionTracker {
    private static final String TAG = VideoImpressionTracker.class.getSimpleName();

    private final AdServiceHelper mAdServiceHelper;

    public VideoImpressionTracker(AdServiceHelper adServiceHelper) {
        mAdServiceHelper = adServiceHelper;
    }

    public void trackUrl(String impressionUrl) {
        mAdServiceHelper.loadAdUrl(impressionUrl, new StringCallback() {
            @Override
            public void onStringResponse(String response) {
                Logger.debug(TAG, "Impression Url tracking response: " + response);
            }

            @Override
            protected void onNetworkError(b_2<ResponseBody> call, l<ResponseBody> response) {
                Logger.error(TAG, "Network Error while tracking video ad impression: " + response.b());
            }

            @Override
            public void onFailure(b_2<ResponseBody> call, Throwable t) {
                Logger.exception(TAG, "Impression Url tracking Failure: ", t);
            }
        });
        // This is logged once loadAdUrl returns, whichever callback fires, so it does not show
        // that the impression succeeded.
        Logger.debug(TAG, "Impression Url tracked for video ad: " + impressionUrl);
    }
}
