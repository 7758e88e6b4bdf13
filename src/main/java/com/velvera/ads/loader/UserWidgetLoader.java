package com.velvera.ads.loader;

import android.content.Context;

import com.velvera.ads.data.AdServiceHelper;
import com.velvera.ads.listener.AdListener;
import com.velvera.ads.model.NativeInlineAd;
import com.velvera.toolkit.util.callback.StringResponseCallback;
import com.velvera.toolkit.util.ErrorUtils;
import com.velvera.toolkit.util.NetworkError;
import com.google.android.gms.ads.formats.NativeCustomTemplateAd;

import http.Call;
import http.Response;

import util.logging.AdLogger;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the JSON payload behind a DFP post ad and builds a {@link NativeInlineAd} from it.
 * <p></p>
 * This class handles the async nature of the request and will hand off the callback once
 * it is received.
 *
 */

public class UserWidgetLoader {

    // Several scenarios require this request and the construction of the Ad Object, so we
    // handle it here.
    public void load(NativeCustomTemplateAd nativeAd, Context context,
                     String adUnit, AdListener listener, String adCallBody) {
        // This is the same "ad_buzz_url" asset that GoogleNativeAdLoader reads for its payload.
        String adUrl = (String) nativeAd.getText("ad_buzz_url");

        final NativeCustomTemplateAd ad = nativeAd;
        final String storyUnit = adUnit;
        final String adUrlCallBody = adCallBody;
        StringResponseCallback callback = new StringResponseCallback() {
            @Override
            public void onStringResponse(String jsonResponse) {
                // The ad is handed on without an isValid check. adUnit becomes the
                // NativeInlineAd's ID, and the call body becomes its full ad unit.
                try {
                    NativeInlineAd inlineAd = buildNativeInlineAd(adUrlCallBody, storyUnit, ad,
                            new JSONObject(jsonResponse));

                    listener.onAdLoaded(inlineAd);
                } catch (JSONException ex) {
                    // On parse, network or transport failure the ad is destroyed and the listener
                    // is told the ad failed.
                    ad.destroy();
                    listener.onAdFailed();
                    AdLogger.debug(ex, "Unable to parse ad: ");
                }
            }

            @Override
            protected void onNetworkError(Call<ResponseBody> call, Response<ResponseBody> response) {
                NetworkError error = ErrorUtils.parseError(response);
                ad.destroy();
                listener.onAdFailed();
                AdLogger.debug(error, "Network Response Error: " + response.code());
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
               ad.destroy();
               listener.onAdFailed();
               AdLogger.debug(t, "User widget ad load failed: ");
            }
        };

        // A new AdServiceHelper is built for each load.
        AdServiceHelper adServiceHelper = new AdServiceHelper(context);
        adServiceHelper.loadAdUrl(adUrl, callback);
    }

    private NativeInlineAd buildNativeInlineAd(String adCallBody, String currentAdId,
                   NativeCustomTemplateAd nativeAd, JSONObject jsonObject) throws JSONException {
        NativeInlineAd inlineAd = new NativeInlineAd(currentAdId);
        inlineAd.setNativeAd(nativeAd);
        inlineAd.setFullAdUnit(adCallBody);
        inlineAd.loadAdFromJSON(jsonObject);

        return inlineAd;
    }
}
